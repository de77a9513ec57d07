/*
 * Each getBookListStatus call posts the stored request. Every book in the reply array reaches
 * observers as a separate emission, numbered from 1 under srlno.
 */
package com.tool.authentichometeacher.Repositories;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fetches the teacher's books ("book_list") and publishes each book as its own map with its srlno.
 */
public class BookListRepository extends JsonReplyRepository {

    public BookListRepository(BookList activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        return postBooks(RetrofitInstance.getInstance().getApi().doBookList(requestBody()));
    }

    /**
     * Both book endpoints give the same keys through this method. A row missing one of them
     * throws, and no later rows are published.
     */
    LiveData<HashMap<String, String>> postBooks(Call<ResponseBody> call) {
        return postRows(call, "srlno", "title", "link", "writer_name");
    }
}
