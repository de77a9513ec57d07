/*
 * Loads the marks-entry grid for a class. The stored request goes to the edit-grid or the
 * insert-grid endpoint, chosen by Utils.isupdate, and the reply becomes a map of the grid's field
 * names and one map per student. The callback reads the field names from the first element's
 * form_fields object, then walks every element for each student's name, id and roll. In update
 * mode each student map also carries the result sheet id and the stored value of every field, so
 * the screen can fill in existing marks. Nothing is published on a failed call, an error status or
 * a parse error.
 */
package com.tool.authentichometeacher.Repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.View.MarksEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentMarksEntryRepository {
    JSONObject reqJsonObj;
    /**
     * Created on the first getEntryStatus call and reused by later calls.
     */
    MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> success;
    HashMap<String, String> formfield = new HashMap<>();
    /**
     * Holds the latest request and is replaced on each call.
     */
    Call<ResponseBody> call;
    Context context;

    public StudentMarksEntryRepository(MarksEntry activity, JSONObject reqobj) {
        this.reqJsonObj = reqobj;
        context = activity;
        Log.e("json req--->", "RegistrationRepository: "+reqobj.length());
    }

    public MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> getEntryStatus() {
        Log.e("RESPO____>","BAL ");
        if (success == null){
            success = new MutableLiveData<>();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,reqJsonObj.toString());

        // Utils.isupdate is read here and again in onResponse, and the two reads must agree. The
        // parse expects result_sheet_id and field values only when it is true.
        if (Utils.isupdate){
            call = RetrofitInstance.getInstance().getApi().doGenerateEditGrid(requestBody);
        }
        else
            {
                call = RetrofitInstance.getInstance().getApi().doInsertGrid(requestBody);
            }




        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonseAll",response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    return;
                }

                Log.e("respo-->","onResponse: "+response.body().toString());
                try {
                    HashMap<String, ArrayList<HashMap<String, String>>> map = new HashMap<>();
                    ArrayList<HashMap<String, String>> field_detailsangrid = new ArrayList<>();
                    ArrayList<HashMap<String, String>> student_details = new ArrayList<>();
                    HashMap<String, String> formFieldNames = new HashMap<>();

                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("form_elements");

                    // With an empty form_elements array, the loader is cancelled here.
                    // getJSONObject(0) below then throws JSONException, so nothing is published.
                    if(jsonArray.length()==0){
                        Helper.cancelLoader();
                    }
                    JSONObject mark_sheet = jsonArray.getJSONObject(0);
                    // Only the first element's form_fields define the grid columns. Each key is
                    // stored as both key and value, and only the key set is used later.
                    JSONObject jsonObjectform_feilds = mark_sheet.getJSONObject("form_fields");

                    Log.e("jsonobj", jsonObjectform_feilds.toString());

                    Iterator<String> keys = jsonObjectform_feilds.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        Log.e("key",key);
                        formFieldNames.put(key, key);
                    }

                    // Wrapped in a one-element list so it fits the list-valued map;
                    // field_detailsangrid.get(0) below reads it back.
                    field_detailsangrid.add(formFieldNames);

                    for(int i=0; i<jsonArray.length(); i++) {
                        HashMap<String, String> map_stduentrecord = new HashMap<>();
                        JSONObject jsonObjectstudent = jsonArray.getJSONObject(i);
                        String student_name = jsonObjectstudent.getString("student_name");
                        String student_id = jsonObjectstudent.getString("student_id");
                        String class_roll = jsonObjectstudent.getString("class_roll");
                        Log.e("studentname",student_name);

                        map_stduentrecord.put("student_name",student_name);
                        map_stduentrecord.put("student_id",student_id);
                        map_stduentrecord.put("class_roll",class_roll);

                        // In update mode every field key must exist on each student element, or
                        // getString throws and the whole grid is dropped. For example, form_fields
                        // with keys k1 and k2 give each student map k1 and k2 holding that
                        // student's values.
                        if (Utils.isupdate){
                            String result_sheet_id = jsonObjectstudent.getString("result_sheet_id");

                            map_stduentrecord.put("result_sheet_id",result_sheet_id);

                            Set<String> keys_field = field_detailsangrid.get(0).keySet();

                            for (Iterator<String> i_field = keys_field.iterator(); i_field.hasNext();) {
                                String key_s = i_field.next();
                                map_stduentrecord.put(key_s,jsonObjectstudent.getString(key_s));
                            }

                        }

                        student_details.add(map_stduentrecord);

                    }

                    // The screen finds the field names under form_element and the student rows, in
                    // reply order, under student_arry.
                    map.put("form_element",field_detailsangrid);
                    map.put("student_arry",student_details);
                    success.setValue(map);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("RESPO____>","BAL "+e.getMessage());

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

        return success;
    }

}
