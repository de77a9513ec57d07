package com.tool.authentichometeacher.Repositories;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the books of one class ("get_book_list") in the rows of BookListRepository. A class with
 * no books hides the list, which is shown again when books arrive.
 */
public class FilterBookListRepository extends BookListRepository {
    RecyclerView recyclerView;
    int position;

    public FilterBookListRepository(BookList activity, JSONObject reqJsonObj, RecyclerView recyclerView, int position) {
        super(activity, reqJsonObj);
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public LiveData<HashMap<String, String>> getBookListStatus() {
        // Only the endpoint differs; the rows carry the same keys and srlno counter as the whole
        // book list.
        return postBooks(RetrofitInstance.getInstance().getApi().doGetBookList(requestBody()));
    }

    @Override
    void onListSize(int size) {
        // Runs before any row is published, so the list is visible again before the new rows are
        // added.
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
    }
}
