/*
 * Builds the teacher-list call from the stored request object and passes it to
 * JsonReplyRepository.postRows with a null first key and the keys id and title, the same arguments
 * SectionRepository uses.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the teacher choices ("teacher_list") and publishes each as an id/title map.
 */
public class TeacherRepository extends JsonReplyRepository {

    /**
     * Takes the Application as its context, not an activity.
     */
    public TeacherRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getTeacherListStatus() {
        return postRows(RetrofitInstance.getInstance().getApi().doTeacherList(requestBody()),
                null, "id", "title");
    }
}
