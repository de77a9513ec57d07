/*
 * Posts the stored request each time getClassStatus runs. Each class in the reply array is emitted
 * as its own map with no counter key.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the classes ("class_routine") and publishes each as an id/title map.
 */
public class ClassRepository extends JsonReplyRepository {

    public ClassRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    @Override
    void onListSize(int size) {
        // An empty list publishes nothing, so the loader is cancelled here rather than by an
        // observer.
        if (size == 0) {
            Helper.cancelLoader();
        }
    }

    public LiveData<HashMap<String, String>> getClassStatus() {
        return postRows(RetrofitInstance.getInstance().getApi().doClass(requestBody()),
                null, "id", "title");
    }
}
