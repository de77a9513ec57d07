package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.ResultRepository;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class and exam pick lists for Results; getClassStatus sends the request built in initialize.
 */
public class ResultViewModel extends AndroidViewModel {
    private ResultRepository resultRepository;

    public ResultViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, ArrayList<String>>> getClassStatus() {
        return resultRepository.getClassStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        resultRepository = new ResultRepository(application, reqJsonObj);
    }
}
