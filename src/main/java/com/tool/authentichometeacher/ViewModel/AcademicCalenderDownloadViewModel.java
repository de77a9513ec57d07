/*
 * Connects the academic calendar screen to a download repository built from that screen and a JSON
 * request. The repository's LiveData map of strings is passed back for the screen to observe.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.AcademicCalenderDownloadRepository;
import com.tool.authentichometeacher.View.AcademicCalender;

import java.util.HashMap;

import org.json.JSONObject;

public class AcademicCalenderDownloadViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize assigns it, and getDownloadpdf reads through it on every call.
     */
    private AcademicCalenderDownloadRepository academicCalenderDownloadRepository;

    public AcademicCalenderDownloadViewModel(Application application) {
        super(application);
    }
    /**
     * Returns the repository's LiveData directly and does not wrap it, so calling it before
     * initialize throws NullPointerException.
     */
    public LiveData<HashMap<String, String>> getDownloadpdf() {
        return academicCalenderDownloadRepository.getDownloadPDF();
    }
    public void initialize(AcademicCalender activity, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        // Calling initialize again replaces the repository, and later getter calls read from the
        // new one.
        academicCalenderDownloadRepository = new AcademicCalenderDownloadRepository(activity, reqJsonObj);
    }
}
