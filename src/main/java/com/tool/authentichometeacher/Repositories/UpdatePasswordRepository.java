/*
 * Builds the change-password call from the stored request object and passes it to
 * JsonReplyRepository.postObject with the keys status and message.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.ChangePassword;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Changes the password ("change_password") and publishes the reply status ("1" = changed) and message.
 */
public class UpdatePasswordRepository extends JsonReplyRepository {

    public UpdatePasswordRepository(ChangePassword activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Each invocation builds a new Retrofit call from the same stored request object.
     */
    public LiveData<HashMap<String, String>> getUpdatePasswordStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doChangePassword(requestBody()),
                "status", "message");
    }
}
