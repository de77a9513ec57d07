package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Syllabus_List;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the link to save a syllabus file ("syllabus_download") and publishes it as pdf_link.
 */
public class DownloadPdfRepository extends JsonReplyRepository {

    public DownloadPdfRepository(Syllabus_List activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * The map lacks pdf_link when the reply has none, so check for it before use.
     */
    public LiveData<HashMap<String, String>> getDownloadPDF() {
        return postObject(RetrofitInstance.getInstance().getApi().doGetDownloadSyllabus(requestBody()),
                "pdf_link");
    }
}
