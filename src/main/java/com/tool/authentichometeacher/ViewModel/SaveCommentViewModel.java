/*
 * Reports the result of saving a comment to the comment screen as a LiveData map of strings, taken
 * from a repository built from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.SaveCommentRepository;
import com.tool.authentichometeacher.View.CommentHere;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveCommentViewModel extends AndroidViewModel {
    /**
     * Null until initialize, and getStatus dereferences it without a check.
     */
    private SaveCommentRepository saveCommentRepository;

    public SaveCommentViewModel(Application application) {
        super(application);
    }

    /**
     * Calls the repository's getSaveCommentStatus, and throws NullPointerException before
     * initialize.
     */
    public LiveData<HashMap<String, String>> getStatus() {
        return saveCommentRepository.getSaveCommentStatus();
    }

    public void initialize(CommentHere activity, JSONObject reqjsonobj) {
        // The request is logged with toString, so it must be non-null.
        Log.e("init--->", "initialize: " + reqjsonobj.toString());
        saveCommentRepository = new SaveCommentRepository(activity, reqjsonobj);
    }
}
