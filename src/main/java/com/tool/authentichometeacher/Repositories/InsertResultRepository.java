/*
 * Each getStatus call posts the stored marks request and emits one map. That map is empty when the
 * reply object has no status key.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.MarksEntry;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends newly entered marks ("insert_result") and publishes the status text of the reply.
 */
public class InsertResultRepository extends JsonReplyRepository {

    public InsertResultRepository(MarksEntry activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * A failed call, or a reply without a body, publishes nothing and cancels the loader.
     */
    public LiveData<HashMap<String, String>> getStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doInsertResult(requestBody()),
                "status");
    }
}
