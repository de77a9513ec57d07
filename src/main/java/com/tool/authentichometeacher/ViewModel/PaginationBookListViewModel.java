/*
 * Gives the book list screen paged library book data as a LiveData map of strings, taken from a
 * repository constructed with the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.PaginationLibraryBookListRepository;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The pagination repository is created in initialize, so getBookListStatus must come after it.
 */
public class PaginationBookListViewModel extends AndroidViewModel {
    /**
     * Reassigned on every initialize call, so a new request for another page replaces the
     * repository that was built before.
     */
    private PaginationLibraryBookListRepository paginationLibraryBookListRepository;

    public PaginationBookListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        // Returns the LiveData of the current repository, and observers attached earlier keep the
        // instance they already received.
        return paginationLibraryBookListRepository.getBookListStatus();
    }

    public void initialize(BookList activity, JSONObject reqJsonObj) {
        // A null request makes toString throw, so the field keeps its previous value.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        paginationLibraryBookListRepository = new PaginationLibraryBookListRepository(activity, reqJsonObj);
    }
}
