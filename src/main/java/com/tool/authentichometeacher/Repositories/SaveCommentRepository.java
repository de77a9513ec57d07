/*
 * Builds the comment call from the stored request object and hands it to
 * JsonReplyRepository.postObject with the keys status and message.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.CommentHere;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a comment ("post_comment") and publishes the reply status ("1" = saved).
 */
public class SaveCommentRepository extends JsonReplyRepository {

    /**
     * The activity goes up as the context JsonReplyRepository works with.
     */
    public SaveCommentRepository(CommentHere activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Each call builds a new Retrofit call from the same stored request object.
     */
    public LiveData<HashMap<String, String>> getSaveCommentStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doPostComment(requestBody()),
                "status", "message");
    }
}
