package com.tool.authentichometeacher.Repositories;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.LibraryBookSearch;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One page of library books for LibraryBookSearch: a request with a book_name searches by title
 * ("library_book_search"); one without it, or with an empty name, pages the whole library
 * ("all_library_book", sent {current_page} only) as PaginationLibraryBookListRepository does.
 */
public class FilterLibraryBookListRepository extends PaginationLibraryBookListRepository {

    public FilterLibraryBookListRepository(LibraryBookSearch activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    @Override
    public LiveData<HashMap<String, String>> getBookListStatus() {
        // optString gives "" for a missing key, so an absent name and an empty one both page the
        // whole library.
        if (reqJsonObj.optString("book_name").isEmpty()) {
            // Removing the key changes the stored request itself, so later calls on this
            // repository also leave book_name out.
            reqJsonObj.remove("book_name");
            return super.getBookListStatus();
        }
        return postLibraryBooks(RetrofitInstance.getInstance().getApi().doLibraryBookSearch(requestBody()));
    }
}
