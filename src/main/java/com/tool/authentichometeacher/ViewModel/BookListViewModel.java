/*
 * Feeds the book list screen a LiveData map of strings taken from a repository that is built in
 * initialize from the screen and its JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.BookListRepository;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import org.json.JSONObject;

public class BookListViewModel extends AndroidViewModel {
    /**
     * Stays null until initialize runs, which makes initialize a required first call.
     */
    private BookListRepository bookListRepository;

    public BookListViewModel(Application application) {
        super(application);
    }

    /**
     * Hands back the repository's LiveData as is, and throws NullPointerException if no repository
     * exists yet.
     */
    public LiveData<HashMap<String, String>> getBookListStatus() {
        return bookListRepository.getBookListStatus();
    }

    public void initialize(BookList activity, JSONObject reqJsonObj) {
        // A null request fails on toString before any repository is created.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        bookListRepository = new BookListRepository(activity, reqJsonObj);
    }
}
