/*
 * Posts the request stored at construction each time getViewPDF runs and publishes one map per
 * reply, with pdf_link only if the reply holds it.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.AcademicCalender;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the academic calendar link to show ("academic_calendar") and publishes it as pdf_link.
 */
public class AcademicCalenderRepository extends JsonReplyRepository {

    public AcademicCalenderRepository(AcademicCalender activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * A reply that is not a JSON object is logged and publishes nothing.
     */
    public LiveData<HashMap<String, String>> getViewPDF() {
        return postObject(RetrofitInstance.getInstance().getApi().doAcademicCalendar(requestBody()),
                "pdf_link");
    }
}
