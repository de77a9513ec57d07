package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Seemore;

import org.json.JSONObject;

/**
 * The notices of NoticeRepository, for the full list on Seemore.
 */
public class NoticeVerticalRepository extends NoticeRepository {

    /**
     * Adds nothing to NoticeRepository; the type only ties the constructor to a Seemore screen.
     */
    public NoticeVerticalRepository(Seemore activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }
}
