package com.tool.authentichometeacher.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.BookList;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fetches one page of the whole library ("all_library_book", request {current_page}) and
 * publishes each book as its own map, with the page counts of the reply.
 */
public class PaginationLibraryBookListRepository extends JsonReplyRepository {

    public PaginationLibraryBookListRepository(BookList activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Package-private and taking any Context, so other classes of this package can use
     * postLibraryBooks without a BookList screen.
     */
    PaginationLibraryBookListRepository(Context context, JSONObject reqJsonObj) {
        super(context, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getBookListStatus() {
        return postLibraryBooks(RetrofitInstance.getInstance().getApi().doLibraryBookPagination(requestBody()));
    }

    /**
     * The keys are fixed here, whatever the call; each book's map carries the page counts
     * total_page and current_page with it.
     */
    LiveData<HashMap<String, String>> postLibraryBooks(Call<ResponseBody> call) {
        return postRows(call, null, "book_title", "writer_name", "book_status", "create_at", "total_page", "current_page");
    }
}
