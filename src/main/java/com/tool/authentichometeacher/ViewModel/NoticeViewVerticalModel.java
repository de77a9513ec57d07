/*
 * Supplies notice data to the see-more screen as a LiveData map of strings, through a vertical
 * notice repository built in initialize from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.NoticeVerticalRepository;
import com.tool.authentichometeacher.View.Seemore;

import java.util.HashMap;

import org.json.JSONObject;

public class NoticeViewVerticalModel extends AndroidViewModel {
    /**
     * Declared with the vertical repository type, and null until initialize assigns it.
     */
    private NoticeVerticalRepository noticeRepository;

    public NoticeViewVerticalModel(Application application) {
        super(application);
    }

    /**
     * Throws NullPointerException when called before initialize.
     */
    public LiveData<HashMap<String,String >> getNoticeStatusValue() {
        return noticeRepository.getNoticeStatus();
    }


    public void initialize(Seemore activity, JSONObject reqJsonObj) {
        // The full request is written to the log before the repository is built.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        noticeRepository = new NoticeVerticalRepository(activity, reqJsonObj);
    }
}
