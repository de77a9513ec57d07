package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.ClassRoutineRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Routine image of one class and section; getStatus sends the request built in initialize.
 */
public class ClassRoutineViewModel extends AndroidViewModel {
    private ClassRoutineRepository classRoutineRepository;

    public ClassRoutineViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getStatus() {
        return classRoutineRepository.getRoutineStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        classRoutineRepository = new ClassRoutineRepository(application, reqJsonObj);
    }
}
