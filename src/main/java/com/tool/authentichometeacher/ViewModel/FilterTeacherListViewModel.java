/*
 * Passes filtered teacher list data to the teacher list screen, using a repository that initialize
 * builds from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.FilterTeacherListRepository;
import com.tool.authentichometeacher.View.TeacherList;

import java.util.HashMap;

import org.json.JSONObject;

public class FilterTeacherListViewModel extends AndroidViewModel {
    /**
     * Holds null until initialize creates the repository.
     */
    private FilterTeacherListRepository filterTeacherListRepository;

    public FilterTeacherListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getTeacherListStatus() {
        // Gives the caller the repository's LiveData map unchanged, and fails with
        // NullPointerException if initialize has not run.
        return filterTeacherListRepository.getTeacherListStatus();
    }

    public void initialize(TeacherList activity, JSONObject reqJsonObj) {
        // A second call replaces the repository, so values observed earlier came from the previous
        // one.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        filterTeacherListRepository = new FilterTeacherListRepository(activity, reqJsonObj);
    }
}
