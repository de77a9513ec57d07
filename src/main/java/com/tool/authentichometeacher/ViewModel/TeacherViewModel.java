package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.TeacherRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Teacher choices for TeacherList; getTeacherListStatus sends the request built in initialize.
 */
public class TeacherViewModel extends AndroidViewModel {
    private TeacherRepository teacherRepository;

    public TeacherViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getTeacherListStatus() {
        return teacherRepository.getTeacherListStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        teacherRepository = new TeacherRepository(application, reqJsonObj);
    }
}
