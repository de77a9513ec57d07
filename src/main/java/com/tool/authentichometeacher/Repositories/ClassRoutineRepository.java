package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the routine of one class and section ("get_class_routine") and publishes one map, holding
 * image_link when the class has a routine image (an empty map otherwise, so the loader still closes).
 */
public class ClassRoutineRepository extends JsonReplyRepository {

    public ClassRoutineRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    /**
     * The map is published even when it is empty, so the observer runs and can close the loader
     * either way.
     */
    public LiveData<HashMap<String, String>> getRoutineStatus() {
        return postObject(RetrofitInstance.getInstance().getApi().doClassRoutine(requestBody()),
                "image_link");
    }
}
