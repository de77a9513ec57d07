/*
 * Posts the stored request each time getBookListStatus runs. Each loan is emitted as a separate
 * map of book_name, writer_name, book_status and create_at, with no counter key added.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.LibraryBookHistory;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the teacher's library loans ("library_book_list") and publishes each book as its own map.
 */
public class LibraryBookListRepository extends JsonReplyRepository {

    public LibraryBookListRepository(LibraryBookHistory activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        // Rows arrive one emission each, in reply order.
        return postRows(RetrofitInstance.getInstance().getApi().doLibraryBookList(requestBody()),
                null, "book_name", "writer_name", "book_status", "create_at");
    }
}
