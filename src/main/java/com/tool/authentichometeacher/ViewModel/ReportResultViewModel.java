/*
 * Exposes report results to the view result screen as a MutableLiveData that maps string keys to
 * lists of string maps, taken from a repository built from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Repositories.ReportResultRepository;
import com.tool.authentichometeacher.View.ViewResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ReportResultViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize runs.
     */
    private ReportResultRepository reportResultRepository;

    public ReportResultViewModel(Application application) {
        super(application);
    }

    /**
     * Each key maps to a list of rows, and each row is a map of string fields. The repository's
     * MutableLiveData is returned as is.
     */
    public MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> getReportStatus() {
        return reportResultRepository.getResultStatus();
    }

    public void initialize(ViewResult activity, JSONObject reqJsonObj) {
        // A null request throws before the repository is constructed.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        reportResultRepository = new ReportResultRepository(activity, reqJsonObj);
    }
}
