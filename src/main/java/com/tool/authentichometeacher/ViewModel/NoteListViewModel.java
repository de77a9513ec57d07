package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.NoteListRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Notes of a class for NoteList; getStatus sends the request built in initialize.
 */
public class NoteListViewModel extends AndroidViewModel {
    private NoteListRepository noteListRepository;

    public NoteListViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getStatus() {
        return noteListRepository.getNoteStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        noteListRepository = new NoteListRepository(application, reqJsonObj);
    }
}
