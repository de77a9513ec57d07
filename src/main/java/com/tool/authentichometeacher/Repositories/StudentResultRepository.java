package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Results;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the students of a class, section and exam that have results ("student_result") and
 * publishes each as its own map.
 */
public class StudentResultRepository extends JsonReplyRepository {

    public StudentResultRepository(Results activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Observers read rows by these eight keys; a key renamed in the reply must be renamed here and
     * in the screen.
     */
    public LiveData<HashMap<String, String>> getStudentList() {
        return postRows(RetrofitInstance.getInstance().getApi().doStudentResult(requestBody()),
                "serialid", "student_id", "student_number", "first_name", "last_name", "class_roll", "section_id", "class_id");
    }
}
