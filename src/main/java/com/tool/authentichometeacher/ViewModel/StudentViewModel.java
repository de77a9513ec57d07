package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.StudentRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One student's profile for StudentProfile; getProfileStatus sends the request built in initialize.
 */
public class StudentViewModel extends AndroidViewModel {
    private StudentRepository studentRepository;

    public StudentViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getProfileStatus() {
        return studentRepository.getProfileStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        studentRepository = new StudentRepository(application, reqJsonObj);
    }
}
