/*
 * Posts the stored request each time getNoticeStatus runs. Each notice of the reply array is
 * emitted as a separate map of id, notice_title, full_notice and created_at, in reply order.
 */
package com.tool.authentichometeacher.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.DashboardActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the general notices ("general_notice") and publishes each notice as its own map.
 */
public class NoticeRepository extends JsonReplyRepository {

    public NoticeRepository(DashboardActivity activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * This package-private constructor lets code in this package build the repository from any
     * Context, not only DashboardActivity.
     */
    NoticeRepository(Context context, JSONObject reqJsonObj) {
        super(context, reqJsonObj);
    }

    public LiveData<HashMap<String, String>> getNoticeStatus() {
        return postRows(RetrofitInstance.getInstance().getApi().doGetGeneralNotices(requestBody()),
                null, "id", "notice_title", "full_notice", "created_at");
    }
}
