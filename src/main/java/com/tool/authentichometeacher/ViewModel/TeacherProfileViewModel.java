package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.TeacherProfileRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The teacher's own profile; getProfileStatus sends the request built in initialize.
 */
public class TeacherProfileViewModel extends AndroidViewModel {
    private TeacherProfileRepository teacherProfileRepository;

    public TeacherProfileViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getProfileStatus() {
        return teacherProfileRepository.getProfileStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        teacherProfileRepository = new TeacherProfileRepository(application, reqJsonObj);
    }
}
