package com.tool.authentichometeacher.Repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.Helper;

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

/**
 * The steps the repositories share: the request object is stored by the constructor and sent as a
 * UTF-8 JSON body each time a getter runs; the reply is parsed with org.json and published as flat
 * string maps, either one map per row of a bare JSON array or one map for a whole JSON object.
 */
abstract class JsonReplyRepository {
    JSONObject reqJsonObj;
    /**
     * Created on the first call and then kept, so every getter of one repository publishes on the
     * same LiveData. A new observer also gets the last value.
     */
    MutableLiveData<HashMap<String, String>> success;
    Context context;

    JsonReplyRepository(Context context, JSONObject reqJsonObj) {
        this.context = context;
        this.reqJsonObj = reqJsonObj;
        Log.e("json req--->", "RegistrationRepository: " + reqJsonObj.length());
    }

    RequestBody requestBody() {
        // Built from reqJsonObj at each call, so changes to that object reach the next request.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonObj.toString());
    }

    /**
     * Sends the call and publishes one fresh map per element of the bare array that comes back,
     * holding the given keys. When counterKey is set, each row also gets its position under that
     * key: "srlno" counts from 1, "serialid" from 0.
     */
    LiveData<HashMap<String, String>> postRows(Call<ResponseBody> call, final String counterKey, final String... keys) {
        return post(call, body -> {
            // The reply must be a bare array. An object throws JSONException, which is logged, and
            // nothing is published.
            JSONArray jsonArray = new JSONArray(body);
            Log.e("listsize", String.valueOf(jsonArray.length()));
            // Called before any row is published, including for zero rows.
            onListSize(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                if (counterKey != null) {
                    // Row 0 gets srlno "1" but serialid "0".
                    map.put(counterKey, String.valueOf(counterKey.equals("srlno") ? i + 1 : i));
                }
                for (String key : keys) {
                    // getString throws on a missing key. The loop ends there, and rows already
                    // published stay published.
                    map.put(key, jsonObject.getString(key));
                }
                // One setValue per row: the screens append one row per emission.
                success.setValue(map);
            }
        });
    }

    /**
     * Called with the number of rows before they are published. Repositories whose screen shows
     * a loader that only its observer cancels override it to cancel the loader on an empty list,
     * since no row will reach the observer.
     */
    void onListSize(int size) {
    }

    /**
     * Sends the call and publishes the reply object once, as a map of those of the given keys
     * that the reply holds.
     */
    LiveData<HashMap<String, String>> postObject(Call<ResponseBody> call, final String... keys) {
        return post(call, body -> {
            JSONObject jsonObject = new JSONObject(body);
            HashMap<String, String> map = new HashMap<>();
            for (String key : keys) {
                // Absent keys are skipped, so an observer must not assume that every key is
                // present.
                if (jsonObject.has(key)) {
                    map.put(key, jsonObject.getString(key));
                }
            }
            success.setValue(map);
        });
    }

    /** Reads the text of a reply and publishes what it holds. */
    private interface Reply {
        void read(String body) throws JSONException;
    }

    private LiveData<HashMap<String, String>> post(Call<ResponseBody> call, final Reply reply) {
        if (success == null) {
            success = new MutableLiveData<>();
        }
        // On Android, Retrofit runs these callbacks on the main thread, which setValue requires.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // A reply with an error status has no body: nothing is published, and the loader
                // a screen showed for the call is taken down, as for a failed call.
                if (response.body() == null) {
                    Helper.cancelLoader();
                    return;
                }
                try {
                    reply.read(response.body().string());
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
                Helper.cancelLoader();
            }
        });
        // Returned at once; values arrive later through the callback.
        return success;
    }
}
