package com.tool.authentichometeacher.Repositories;

import com.tool.authentichometeacher.View.Syllabus_List;

import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the link to read a syllabus file ("syllabus_view") and publishes it as pdf_link.
 */
public class ViewPdfRepository extends JsonReplyRepository {

    public ViewPdfRepository(Syllabus_List activity, JSONObject reqJsonObj) {
        super(activity, reqJsonObj);
    }

    /**
     * Only pdf_link is taken from the reply; a new call is made for every file asked for.
     */
    public LiveData<HashMap<String, String>> getViewPDF() {
        return postObject(RetrofitInstance.getInstance().getApi().doGetSyllabusView(requestBody()),
                "pdf_link");
    }
}
