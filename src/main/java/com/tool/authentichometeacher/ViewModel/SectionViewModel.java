package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.SectionRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sections of one class; getSectionStatus sends the request built in initialize.
 */
public class SectionViewModel extends AndroidViewModel {
    private SectionRepository sectionRepository;

    public SectionViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getSectionStatus() {
        return sectionRepository.getSectionStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        sectionRepository = new SectionRepository(application, reqJsonObj);
    }
}
