/*
 * Builds the result-update call from the stored request object and passes it to
 * JsonReplyRepository.postObject with the single key status.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends changed marks ("update_result") and publishes the status text of the reply.
 */
public class UpdateResultRepository extends JsonReplyRepository {

    public UpdateResultRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    /**
     * Only the one key status is passed, unlike the status-and-message calls of the password and
     * comment repositories.
     */
    public LiveData<HashMap<String, String>> getStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doUpdate(requestBody()),
                "status");
    }
}
