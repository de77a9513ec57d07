/*
 * Backs the marks entry screen with class, section and subject data that one shared repository
 * supplies. initialize must build that repository before any getter is used. Each getter returns a
 * MutableLiveData map from string keys to string lists.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Repositories.MarksEntryRepository;
import com.tool.authentichometeacher.View.MarksEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MarksEntryViewModel extends AndroidViewModel {
    /**
     * Shared by all three getters, and null until initialize sets it.
     */
    private MarksEntryRepository marksEntryRepository;

    public MarksEntryViewModel(Application application) {
        super(application);
    }
    /**
     * Returns the repository's MutableLiveData for class data. Because it is mutable, the caller
     * could also post values into it.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getClassStatus() {
        Log.e("apicall", "getClassStatus: ");
        // The getter name here differs from the repository method it calls, so a search for
        // getClassStatus will not reach the repository.
        return marksEntryRepository.getGridStatus();
    }
    /**
     * classid is not checked here, so a null or empty id is passed to the repository exactly as
     * given.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getSectionStatus(String classid) {
        Log.e("apicall", "getSectionStatus: ");
        return marksEntryRepository.getSecStatus(classid);
    }
    /**
     * Needs both the class id and the section id, in that argument order, and throws
     * NullPointerException before initialize.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getSubjectStatus(String classid,String sectionid) {
        Log.e("apicall", "getSubjectStatus: ");
        return marksEntryRepository.getSubStatus(classid,sectionid);
    }
    public void initialize(MarksEntry activity, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        // Replacing the repository affects all three getters at once.
        marksEntryRepository = new MarksEntryRepository(activity, reqJsonObj);
    }
}
