/*
 * Serves the syllabus list screen a LiveData map of strings for a PDF download, taken from a
 * repository built in initialize with the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.DownloadPdfRepository;
import com.tool.authentichometeacher.View.Syllabus_List;

import java.util.HashMap;

import org.json.JSONObject;

public class DownloadPdfViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize, and getDownloadpdf dereferences it without checking.
     */
    private DownloadPdfRepository downloadPdfRepository;

    public DownloadPdfViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getDownloadpdf() {
        // Calling this before initialize throws NullPointerException.
        return downloadPdfRepository.getDownloadPDF();
    }
    public void initialize(Syllabus_List activity, JSONObject reqJsonObj) {
        // The request must be non-null, because its toString runs before the repository is
        // constructed.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        downloadPdfRepository = new DownloadPdfRepository(activity, reqJsonObj);
    }
}
