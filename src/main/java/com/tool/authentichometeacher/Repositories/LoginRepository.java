package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Checks a username and password ("check_login") and publishes one map: status ("success" or not),
 * message, and teacher_id when the log-in succeeded.
 */
public class LoginRepository extends JsonReplyRepository {

    public LoginRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getLoginStatus() {
        // teacher_id is in the map only when the reply holds it.
        return postObject(RetrofitInstance.getInstance().getApi().doLogin(requestBody()),
                "status", "message", "teacher_id");
    }
}
