/*
 * Sends the stored request each time getDownloadPDF runs. The one map it publishes holds pdf_link
 * only when the reply object carries it.
 */
package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.AcademicCalender;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the academic calendar link to save ("academic_calendar_download") and publishes it as
 * pdf_link.
 */
public class AcademicCalenderDownloadRepository extends JsonReplyRepository {

    public AcademicCalenderDownloadRepository(AcademicCalender activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Repeated calls return the same LiveData, so one observer sees every reply.
     */
    public LiveData<HashMap<String, String>> getDownloadPDF() {
        return postObject(RetrofitInstance.getInstance().getApi().doAcademicCalendarDownload(requestBody()),
                "pdf_link");
    }
}
