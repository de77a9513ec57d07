package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.ClassRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The teacher's classes; getClassStatus sends the request built in initialize.
 */
public class ClassViewModel extends AndroidViewModel {
    private ClassRepository classRepository;

    public ClassViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getClassStatus() {
        return classRepository.getClassStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        classRepository = new ClassRepository(application, reqJsonObj);
    }
}
