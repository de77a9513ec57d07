/*
 * Exposes a download status map to the book list screen through LiveData, using a repository
 * created from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.GetDownloadRepository;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The download repository is created in initialize and must exist before getDownloadStatus is
 * called.
 */
public class GetDownloadViewModel extends AndroidViewModel {
    /**
     * Each initialize call replaces this field, so getDownloadStatus reads from the latest
     * repository.
     */
    private GetDownloadRepository getDownloadRepository;

    public GetDownloadViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getDownloadStatus() {
        return getDownloadRepository.getDownloadStatus();
    }
    public void initialize(BookList activity, JSONObject reqJsonObj) {
        // A null request makes toString throw here, and in that case no repository is assigned.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        getDownloadRepository = new GetDownloadRepository(activity, reqJsonObj);
    }
}
