/*
 * Reports the status of inserting results back to the marks entry screen as a LiveData map of
 * strings, taken from a repository built from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.InsertResultRepository;
import com.tool.authentichometeacher.View.MarksEntry;

import java.util.HashMap;

import org.json.JSONObject;

public class InsertResultViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize assigns it.
     */
    private InsertResultRepository insertResultRepository;

    public InsertResultViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getStatus() {
        // Returns the repository's LiveData directly, and throws NullPointerException before
        // initialize.
        return insertResultRepository.getStatus();
    }
    public void initialize(MarksEntry activity, JSONObject reqJsonObj) {
        // The request must be non-null, because it is logged with toString before the repository
        // is constructed.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        insertResultRepository = new InsertResultRepository(activity, reqJsonObj);
    }
}
