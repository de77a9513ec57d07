/*
 * Hands the syllabus list screen a LiveData map of strings for viewing a PDF, taken from a
 * repository built out of the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.ViewPdfRepository;
import com.tool.authentichometeacher.View.Syllabus_List;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The view PDF repository is created in initialize, so getViewPdf depends on that call.
 */
public class ViewPdfViewModel extends AndroidViewModel {
    /**
     * Each initialize call overwrites this field, so getViewPdf reads from the repository created
     * last.
     */
    private ViewPdfRepository viewPdfRepository;
    public ViewPdfViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getViewPdf() {
        return viewPdfRepository.getViewPDF();
    }
    public void initialize(Syllabus_List activity, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        // A null request throws on toString in the log line above, so no repository is assigned.
        viewPdfRepository = new ViewPdfRepository(activity, reqJsonObj);
    }
}
