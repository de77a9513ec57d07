/*
 * Gives the marks entry screen a MutableLiveData of student entries, keyed by string with lists of
 * string maps as values, taken from a repository built from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Repositories.StudentMarksEntryRepository;
import com.tool.authentichometeacher.View.MarksEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentMarksEntryViewModel extends AndroidViewModel {
    /**
     * Null until initialize creates the repository.
     */
    private StudentMarksEntryRepository studentMarksEntryRepository;

    public StudentMarksEntryViewModel(Application application) {
        super(application);
    }

    /**
     * Hands out the repository's MutableLiveData directly, so the caller can also change its
     * value. Throws NullPointerException before initialize.
     */
    public MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> getStatus() {
        return studentMarksEntryRepository.getEntryStatus();
    }
    public void initialize(MarksEntry activity, JSONObject reqJsonObj) {
        // A null request fails on toString before the field is assigned.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        studentMarksEntryRepository = new StudentMarksEntryRepository(activity, reqJsonObj);
    }
}
