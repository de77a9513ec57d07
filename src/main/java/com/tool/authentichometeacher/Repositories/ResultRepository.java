/*
 * Posts the stored request object to the results-list endpoint, turns the reply's "class" and
 * "exam" arrays into four lists in one map, and sets that map on a LiveData the caller observes.
 * getClassStatus creates that LiveData on first use and keeps it, so each later call sends a fresh
 * request but reports through the same object. putPairs does the work for each array, keeping id
 * and title lists at matching indices. A reply that cannot be parsed, or a call that fails in
 * transit, leaves the LiveData unchanged.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * Fetches the class and exam pick lists of the results screen ("result") and publishes them once,
 * as index-aligned id and name lists in one map.
 */
public class ResultRepository {
    /**
     * Sent as the JSON body of every request; the constructor only keeps it.
     */
    JSONObject reqJsonObj;
    /**
     * Created by getClassStatus on its first call and shared by all later calls; holds the last
     * map published.
     */
    MutableLiveData<HashMap<String, ArrayList<String>>> success;

    public ResultRepository(Application application, JSONObject reqJsonObj) {
        this.reqJsonObj = reqJsonObj;
        Log.e("json req--->", "RegistrationRepository: " + reqJsonObj.length());
    }

    public LiveData<HashMap<String, ArrayList<String>>> getClassStatus() {
        if (success == null) {
            success = new MutableLiveData<>();
        }
        // The object is serialised when the call is made, so changes made to reqJsonObj after
        // construction are sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doResultList(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    HashMap<String, ArrayList<String>> successMap = new HashMap<>();
                    // If either "class" or "exam" is missing, getJSONArray throws and nothing is
                    // published, not even the pair of lists already built.
                    putPairs(successMap, jsonObject.getJSONArray("class"), "classidlist", "classnamelist");
                    putPairs(successMap, jsonObject.getJSONArray("exam"), "examidlist", "examnamelist");
                    // setValue needs the main thread; RetrofitInstance posts the callbacks there.
                    success.setValue(successMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("RESPO____>", "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("RESPO____>", "BAL " + t.getMessage());
            }
        });
        return success;
    }

    /**
     * Stores the ids and titles of the array's {id, title} objects as two lists whose indices
     * match.
     */
    private static void putPairs(HashMap<String, ArrayList<String>> map, JSONArray array, String idKey, String nameKey)
            throws JSONException {
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        // Example: [{"id":"7","title":"Six"},{"id":"9","title":"Seven"}] gives idList ["7","9"]
        // and nameList ["Six","Seven"], so index 1 of either list belongs to the same entry.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // getString throws for an entry without id or title, which drops the whole map.
            idList.add(obj.getString("id"));
            nameList.add(obj.getString("title"));
        }
        map.put(idKey, idList);
        map.put(nameKey, nameList);
    }
}
