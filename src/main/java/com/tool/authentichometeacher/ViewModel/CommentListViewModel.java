/*
 * Relays comment list data to the comment screen by building a repository from the screen and a
 * JSON request, then exposing that repository's LiveData map.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.CommentListRepository;
import com.tool.authentichometeacher.View.CommentHere;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The comment list repository is set only in initialize, which must precede getCommentListStatus.
 */
public class CommentListViewModel extends AndroidViewModel {
    private CommentListRepository commentListRepository;

    public CommentListViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getCommentListStatus() {
        // Maps onto the repository's getCommentList and returns its LiveData without changing it.
        return commentListRepository.getCommentList();
    }
    public void initialize(CommentHere activity, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        // Each call builds a fresh repository, so observers attached earlier keep watching the
        // LiveData that came from the previous repository.
        commentListRepository = new CommentListRepository(activity, reqJsonObj);
    }
}
