/*
 * Builds a filtering book list repository from the book list screen, a JSON request, a
 * RecyclerView and a position, then exposes the repository's LiveData map of strings.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Repositories.FilterBookListRepository;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import org.json.JSONObject;

public class FilterBookListViewModel extends AndroidViewModel {
    /**
     * Set only by initialize, so it is null until then.
     */
    private FilterBookListRepository filterbooklistRepository;

    public FilterBookListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        // Returns the repository's LiveData directly, and throws NullPointerException before
        // initialize.
        return filterbooklistRepository.getBookListStatus();
    }

    /**
     * The RecyclerView and position are not kept here. They go straight to the repository together
     * with the activity and request.
     */
    public void initialize(BookList activity, JSONObject reqJsonObj, RecyclerView recyclerView,int pos) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        filterbooklistRepository = new FilterBookListRepository(activity, reqJsonObj, recyclerView, pos);
    }
}
