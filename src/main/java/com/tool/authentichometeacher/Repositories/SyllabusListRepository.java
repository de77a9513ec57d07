/*
 * Builds the syllabus-list call from the stored request object and passes it to
 * JsonReplyRepository.postRows with the keys srlno, id and title.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Syllabus_List;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the teacher's syllabus list ("syllabus_list") and publishes each row with its srlno.
 */
public class SyllabusListRepository extends JsonReplyRepository {

    public SyllabusListRepository(Syllabus_List activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Unlike the section and teacher lists, the first key here is "srlno" rather than null.
     */
    public LiveData<HashMap<String, String>> getSyllabusListStatus() {
        return postRows(RetrofitInstance.getInstance().getApi().doGetSyllabusList(requestBody()),
                "srlno", "id", "title");
    }
}
