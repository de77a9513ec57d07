package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.TeacherList;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the phone numbers of one teacher, or of all for teacher_id "0" ("teacher_mobile_numer"),
 * and publishes each teacher as its own map.
 */
public class FilterTeacherListRepository extends JsonReplyRepository {

    public FilterTeacherListRepository(TeacherList activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getTeacherListStatus() {
        // Teacher id "0" in the request returns every teacher. mobile_no carries the phone number.
        return postRows(RetrofitInstance.getInstance().getApi().doTeacherMobileno(requestBody()),
                null, "id", "name", "mobile_no");
    }
}
