/*
 * Passes student result data to the results screen as a LiveData map of strings, taken from a
 * repository built in initialize with the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.StudentResultRepository;
import com.tool.authentichometeacher.View.Results;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentResultViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize runs.
     */
    private StudentResultRepository studentResultRepository;

    public StudentResultViewModel(Application application) {
        super(application);
    }

    /**
     * Reads the repository's getStudentList result under a result-specific name, and throws
     * NullPointerException before initialize.
     */
    public LiveData<HashMap<String, String>> getStudentResultStatus() {
        return studentResultRepository.getStudentList();
    }


    public void initialize(Results activity, JSONObject reqJsonObj) {
        // Each call replaces the repository with a new one.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        studentResultRepository = new StudentResultRepository(activity, reqJsonObj);
    }
}
