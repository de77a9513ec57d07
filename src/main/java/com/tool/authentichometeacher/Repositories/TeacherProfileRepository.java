/*
 * Builds the profile call from the stored request object and passes it to
 * JsonReplyRepository.postObject with the eleven profile field names as keys.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the teacher's own profile ("myprofile") and publishes it as one flat map.
 */
public class TeacherProfileRepository extends JsonReplyRepository {

    public TeacherProfileRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    /**
     * The key list runs from teacher_name to img_url; a field left off this list is not passed
     * along.
     */
    public LiveData<HashMap<String, String>> getProfileStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doProfile(requestBody()),
                "teacher_name", "designation", "dob", "gender", "blood_group", "religion", "address",
                "mobile_no", "email", "subject", "img_url");
    }
}
