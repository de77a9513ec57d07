package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.UpdateResultRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends changed marks for MarksEntry, the twin of InsertResultViewModel; getStatus sends the request
 * built in initialize.
 */
public class UpdateResultViewModel extends AndroidViewModel {
    private UpdateResultRepository updateResultRepository;

    public UpdateResultViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getStatus() {
        return updateResultRepository.getStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        updateResultRepository = new UpdateResultRepository(application, reqJsonObj);
    }
}
