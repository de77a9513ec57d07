/*
 * Gives the academic calendar screen a LiveData map of strings from a repository constructed with
 * that screen and its JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.AcademicCalenderRepository;
import com.tool.authentichometeacher.View.AcademicCalender;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Wraps a single repository that is created in initialize; getViewPdf depends on that having
 * run first.
 */
public class AcademicCalenderViewModel extends AndroidViewModel {
    /**
     * This field is reassigned on each initialize call, so getViewPdf reads from whichever
     * repository was built most recently.
     */
    private AcademicCalenderRepository academicCalenderRepository;

    public AcademicCalenderViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getViewPdf() {
        return academicCalenderRepository.getViewPDF();
    }
    public void initialize(AcademicCalender activity, JSONObject reqJsonObj) {
        // The whole request is logged before the repository is built. A null request throws
        // NullPointerException here, which leaves the field unchanged.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        academicCalenderRepository = new AcademicCalenderRepository(activity, reqJsonObj);
    }
}
