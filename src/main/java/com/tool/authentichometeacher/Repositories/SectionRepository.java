/*
 * Builds the section call from the stored request object and passes it to
 * JsonReplyRepository.postRows with a null first key and the keys id and title. It overrides the
 * onListSize hook so that an empty reply closes the shared loader dialog.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the sections of one class ("section") and publishes each as an id/title map.
 */
public class SectionRepository extends JsonReplyRepository {

    public SectionRepository(Application application, JSONObject reqJsonObj) {
        super(application, reqJsonObj);
    }

    /**
     * With zero sections Helper.cancelLoader closes any loader still showing; with one or more the
     * loader is left alone here.
     */
    @Override
    void onListSize(int size) {
        if (size == 0) {
            Helper.cancelLoader();
        }
    }

    public LiveData<HashMap<String, String>> getSectionStatus() {
        return postRows(RetrofitInstance.getInstance().getApi().doSection(requestBody()),
                null, "id", "title");
    }
}
