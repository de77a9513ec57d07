/*
 * Supplies filtered syllabus list results to the syllabus list screen as a LiveData map of
 * strings, taken from a repository built out of the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.FilterSyllabusListRepository;
import com.tool.authentichometeacher.View.Syllabus_List;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The repository exists only after initialize, which must run before getSyllabusListStatus.
 */
public class FilterSyllabusListViewModel extends AndroidViewModel {
    /**
     * Each initialize call overwrites this field, so getSyllabusListStatus reads from the
     * repository created last.
     */
    private FilterSyllabusListRepository  filterSyllabusListRepository;

    public FilterSyllabusListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getSyllabusListStatus() {
        return filterSyllabusListRepository.getSyllabusListStatus();
    }

    public void initialize(Syllabus_List activity, JSONObject reqJsonObj) {
        // The request is logged in full first, and a null request throws NullPointerException
        // before the field is assigned.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        filterSyllabusListRepository = new FilterSyllabusListRepository(activity, reqJsonObj);
    }
}
