/*
 * Each getCommentList call posts the stored request and emits every comment as its own map,
 * counted from 0 under serialid. For example, the third comment gets "2".
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.CommentHere;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the teacher's comments with their replies ("comment") and publishes each as its own map.
 */
public class CommentListRepository extends JsonReplyRepository {

    public CommentListRepository(CommentHere activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getCommentList() {
        // Every row must hold all seven keys. The first row lacking one ends publishing.
        return postRows(RetrofitInstance.getInstance().getApi().doComment(requestBody()),
                "serialid", "id", "comment", "comment_date", "teacher_id", "reply", "replyer_id", "reply_date");
    }
}
