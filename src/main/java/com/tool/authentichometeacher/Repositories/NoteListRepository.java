/*
 * Posts the constructor's JSON to the doGetNoteBook endpoint and expects a top-level JSON array of
 * notes. Each note becomes its own string map with id, serialid, title, description, file_name and
 * subject, and is published through one LiveData, so the LiveData keeps only the last note while
 * active observers are notified for each. Helper.cancelLoader runs on every exit path, though no
 * loader is shown in this class.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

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

public class NoteListRepository {

    JSONObject reqJsonObj;
    MutableLiveData<HashMap<String, String>> success;
    /**
     * Only reqJsonObj is kept; the Application argument is not stored.
     */
    public NoteListRepository(Application application, JSONObject reqJsonObj) {
        this.reqJsonObj = reqJsonObj;
        Log.e("json req--->", "RegistrationRepository: " + reqJsonObj.length());
    }

    /**
     * success is created on the first call and reused; the method returns it at once and the
     * request fills it later.
     */
    public LiveData<HashMap<String, String>> getNoteStatus() {
        Log.e("RESPO____>", "BAL ");
        if (success == null) {
            success = new MutableLiveData<>();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doGetNoteBook(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    Helper.cancelLoader();
                    return;
                }
                Log.e("respoclass-->", "onResponse: " + response.body().toString());

                try {
                    String jsonData = response.body().string();
                    // The body must be an array at the top level; an object reply throws
                    // JSONException and publishes nothing.
                    JSONArray jsonArray = new JSONArray(jsonData);
                    Log.e("classlistsize", String.valueOf(jsonArray.length()));
                    // With an empty array the loop never runs, so the loader is dismissed here and
                    // the LiveData gets no value.
                    if (jsonArray.length() == 0){
                        Helper.cancelLoader();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each note gets its own map, so a published value is not changed by later
                        // notes.
                        HashMap<String, String> noteMap = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        // Zero-based: the first note gets "0", the third "2".
                        String serialid = String.valueOf(i);
                        String title = jsonObject.getString("title");
                        String description = jsonObject.getString("description");
                        String file_name = jsonObject.getString("file_name");
                        String subject = jsonObject.getString("subject");
                        noteMap.put("id", id);
                        noteMap.put("serialid", serialid);
                        noteMap.put("title", title);
                        noteMap.put("description", description);
                        noteMap.put("file_name", file_name);
                        noteMap.put("subject", subject);
                        // setValue runs once per note, and cancelLoader is called each time too.
                        success.setValue(noteMap);
                        Helper.cancelLoader();
                    }

                } catch (JSONException e) {
                    // A missing field in any note stops the loop; notes before it were already
                    // published.
                    e.printStackTrace();
                    Helper.cancelLoader();
                    Log.e("RESPO____>", "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Helper.cancelLoader();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure publishes nothing and only dismisses the loader.
                Helper.cancelLoader();
            }
        });
        return success;
    }
}
