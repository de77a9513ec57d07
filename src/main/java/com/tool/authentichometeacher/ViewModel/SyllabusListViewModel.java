/*
 * Gives the syllabus list screen a LiveData map of strings from a repository constructed with that
 * screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.SyllabusListRepository;
import com.tool.authentichometeacher.View.Syllabus_List;

import java.util.HashMap;

import org.json.JSONObject;

public class SyllabusListViewModel extends AndroidViewModel {
    /**
     * Null until initialize assigns it.
     */
    private SyllabusListRepository syllabusListRepository;

    public SyllabusListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getSyllabusListStatus() {
        // Returns the repository's LiveData directly, and throws NullPointerException if
        // initialize has not run.
        return syllabusListRepository.getSyllabusListStatus();
    }

    public void initialize(Syllabus_List activity, JSONObject reqJsonObj) {
        // The request must be non-null, because its toString is called before the repository is
        // built.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        syllabusListRepository = new SyllabusListRepository(activity, reqJsonObj);
    }
}
