package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.FilterLibraryBookListRepository;
import com.tool.authentichometeacher.View.LibraryBookSearch;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Library books page by page for LibraryBookSearch; getBookListStatus sends the request built in
 * initialize.
 */
public class FilterLibraryBookListViewModel extends AndroidViewModel {
    private FilterLibraryBookListRepository filterLibraryBookListRepository;

    public FilterLibraryBookListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        return filterLibraryBookListRepository.getBookListStatus();
    }

    public void initialize(LibraryBookSearch activity, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        filterLibraryBookListRepository = new FilterLibraryBookListRepository(activity, reqJsonObj);
    }
}
