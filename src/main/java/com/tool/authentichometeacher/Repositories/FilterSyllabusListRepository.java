/*
 * Posts the stored request each time getSyllabusListStatus runs. Each syllabus entry of the reply
 * array is emitted separately, with srlno counting from 1 and title and syllabus_image copied as
 * strings.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Syllabus_List;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the syllabus files of one class ("get_class_wise_syllabus") and publishes each row with its
 * srlno.
 */
public class FilterSyllabusListRepository extends JsonReplyRepository {

    public FilterSyllabusListRepository(Syllabus_List activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getSyllabusListStatus() {
        // A row lacking title or syllabus_image stops publishing at that row.
        return postRows(RetrofitInstance.getInstance().getApi().doGetDownloadClasswiseSyllabus(requestBody()),
                "srlno", "title", "syllabus_image");
    }
}
