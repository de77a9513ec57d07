/*
 * Delivers notice data to the dashboard as a LiveData map of strings, taken from a repository
 * built from the dashboard activity and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.NoticeRepository;
import com.tool.authentichometeacher.View.DashboardActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class NoticeViewModel extends AndroidViewModel {
    /**
     * Holds null until initialize creates the repository.
     */
    private NoticeRepository noticeRepository;

    public NoticeViewModel(Application application) {
        super(application);
    }

    /**
     * Returns the repository's LiveData directly, and throws NullPointerException if initialize
     * has not run.
     */
    public LiveData<HashMap<String,String >> getNoticeStatusValue() {
        return noticeRepository.getNoticeStatus();
    }


    public void initialize(DashboardActivity activity, JSONObject reqJsonObj) {
        // A null request throws on toString, and in that case no repository is created.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        noticeRepository = new NoticeRepository(activity, reqJsonObj);
    }
}
