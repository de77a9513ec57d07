/*
 * Sends the request JSON given at construction to the doGetDownload endpoint and turns the reply
 * into one flat string map published through LiveData. The reply must be a JSON object with
 * school_info, book_list and class_info; school_info fills reporttitle, address1 and address2,
 * then each book writes its fields into the same map and publishes it again. The call is
 * asynchronous, so getDownloadStatus returns the LiveData before any value exists and observers
 * receive data later.
 */
package com.tool.authentichometeacher.Repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.BookList;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDownloadRepository {

    JSONObject reqJsonObj;
    MutableLiveData<HashMap<String, String>> success;
    Context context;

    /**
     * Only the activity, held as a Context, and the request object are kept; the log call reads
     * reqJsonObj, so a null request fails here with a NullPointerException.
     */
    public GetDownloadRepository(BookList activity, JSONObject reqJsonObj) {
        this.reqJsonObj = reqJsonObj;
        this.context = activity;
        Log.e("json req--->", "RegistrationRepository: " + reqJsonObj.length());
    }

    /**
     * success is created on the first call and reused, so repeated calls send fresh requests but
     * share one LiveData whose latest value wins.
     */
    public LiveData<HashMap<String, String>> getDownloadStatus() {
        Log.e("RESPO____>", "BAL ");
        if (success == null) {
            success = new MutableLiveData<>();
        }
        // The constructor's JSON is sent verbatim; its keys are not checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doGetDownload(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    return;
                }
                Log.e("respo-->", "onResponse: "+response.body().toString());
                try {
                    // One map collects the school fields and then the book fields; keys are fixed,
                    // so later entries replace earlier ones.
                    HashMap<String, String> bookList = new HashMap<>();

                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONObject schoolObj = jsonObject.getJSONObject("school_info");
                    String reporttitle = schoolObj.getString("name");
                    String address1 = schoolObj.getString("address1");
                    String address2 = schoolObj.getString("address2");

                    bookList.put("reporttitle",reporttitle);
                    bookList.put("address1",address1);
                    bookList.put("address2",address2);


                    JSONArray bookarray = jsonObject.getJSONArray("book_list");
                    Log.e("bookslistsize", String.valueOf(bookarray.length()));
                    // Every book overwrites srlno, title, link and writer_name in the same map and
                    // calls setValue again. For three books the map is published three times and
                    // ends holding the third book with srlno "3".
                    for (int i = 0; i < bookarray.length(); i++) {
                        JSONObject bookobj = bookarray.getJSONObject(i);
                        String title = bookobj.getString("title");
                        String link = bookobj.getString("link");
                        // serial numbers shown to the user start at 1
                        String srlno = String.valueOf(i + 1);
                        String writername =  bookobj.getString("writer_name");
                        bookList.put("srlno", srlno);
                        bookList.put("title", title);
                        bookList.put("link", link);
                        bookList.put("writer_name", writername);
                        Log.e("titleforsearch", title);
                        Log.e("responseasize", String.valueOf(bookList.size()));
                        success.setValue(bookList);
                    }

                    // Read after the book loop; each class title replaces classtitle in the same
                    // map, so with several classes only the last title remains, and no further
                    // setValue follows.
                    JSONArray classarray = jsonObject.getJSONArray("class_info");
                    for (int i=0;i<classarray.length();i++)
                    {
                        JSONObject classobj = classarray.getJSONObject(i);
                        String classtitle = classobj.getString("title");
                        bookList.put("classtitle", classtitle);
                        Log.e("classsname", classobj.getString("title"));
                    }

                } catch (JSONException e) {
                    // A missing key or wrong type stops parsing here; values already published for
                    // earlier books stay in the LiveData.
                    e.printStackTrace();
                    Log.e("RESPO____>", "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        return success;
    }
}
