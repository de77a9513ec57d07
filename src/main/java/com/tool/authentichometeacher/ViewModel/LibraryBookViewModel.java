/*
 * Gives the library book history screen a LiveData map of strings from a book list repository
 * built in initialize with that screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.LibraryBookListRepository;
import com.tool.authentichometeacher.View.LibraryBookHistory;

import java.util.HashMap;

import org.json.JSONObject;

public class LibraryBookViewModel extends AndroidViewModel {
    /**
     * Null until initialize runs. getBookListStatus uses it without a check.
     */
    private LibraryBookListRepository booklistRepository;

    public LibraryBookViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        // Throws NullPointerException if called before initialize.
        return booklistRepository.getBookListStatus();
    }

    public void initialize(LibraryBookHistory activity, JSONObject reqJsonObj) {
        // Each call builds a new repository that replaces the old one.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        booklistRepository = new LibraryBookListRepository(activity, reqJsonObj);
    }
}
