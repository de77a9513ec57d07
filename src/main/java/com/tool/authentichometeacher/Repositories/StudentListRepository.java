/*
 * Fetches a list of students for a profile screen and publishes them one at a time through
 * LiveData while a loader is shown. getStudentList posts the stored JSON request and shows the
 * loader. Its callback then parses a JSON array reply, sets the recycler view's visibility from
 * whether the list is empty, and calls setValue once per student map. Network failures, error
 * replies and empty lists hide the recycler view.
 */
package com.tool.authentichometeacher.Repositories;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.ViewStudentProfile;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListRepository {
    /**
     * Request payload, serialized again on each call.
     */
    JSONObject reqJsonObj;
    /**
     * Created on the first getStudentList call and reused by later calls.
     */
    MutableLiveData<HashMap<String, String>> success;
    Context context;
    /**
     * Shown or hidden from the callback, depending on whether any students arrived.
     */
    RecyclerView recyclerView;

    /**
     * Keeps the activity as the context for the loader, along with the recycler view whose
     * visibility the reply controls.
     */
    public StudentListRepository(ViewStudentProfile activity, JSONObject reqobj, RecyclerView recyclerView_student) {
        this.reqJsonObj = reqobj;
        context = activity;
        recyclerView = recyclerView_student;
        Log.e("json req--->", "RegistrationRepository: "+reqobj.length());
    }

    /**
     * Shows a loader before the call. The loader is cancelled when the list is empty, a row is
     * published, or the call fails, the reply has an error status or it cannot be read.
     */
    public LiveData<HashMap<String, String>> getStudentList() {
        Log.e("RESPO____>","BAL ");
        if (success == null){
            success = new MutableLiveData<>();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doGetStudentList(requestBody);

        Helper.showLoader(context,"");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse",response.toString());
                // A reply with an error status has no body and is shown as an empty list.
                if (response.body() == null) {
                    Helper.cancelLoader();
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                Log.e("respoclass-->","onResponse: "+response.body().toString());
                try {


                    // The reply must be a top-level JSON array; an object or malformed text throws
                    // JSONException, which is caught below.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    Log.e("classlistsize",String.valueOf(jsonArray.length()));
                    if (jsonArray.length()==0){
                        Helper.cancelLoader();
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // A missing field throws and ends the loop. Students before the bad entry are
                    // already published, and those after it are not.
                    for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();

                        String id = jsonObject.getString("id");
                        // serialid is the student's position in the reply as a string, so the
                        // first student gets "0".
                        String serialid = String.valueOf(i);
                        String studentno = jsonObject.getString("student_number");
                        String first_name = jsonObject.getString("first_name");
                        String last_name = jsonObject.getString("last_name");
                        String gender = jsonObject.getString("gender");
                        String mobile = jsonObject.getString("mobile");
                        String classname = jsonObject.getString("class");
                        String class_roll = jsonObject.getString("class_roll");
                        String section = jsonObject.getString("section");
                        String photo = jsonObject.getString("photo");

                        map.put("id",id);
                        map.put("serialid",serialid);
                        map.put("studentno",studentno);
                        map.put("first_name",first_name);
                        map.put("last_name",last_name);
                        map.put("gender",gender);
                        map.put("mobile",mobile);
                        map.put("classname",classname);
                        map.put("class_roll",class_roll);
                        map.put("section",section);
                        map.put("photo",photo);


                        Log.e("json", jsonObject.toString());

                        // setValue runs once per student, so an active observer receives each map
                        // in turn, while one that becomes active later sees only the last student.
                        success.setValue(map);
                        Helper.cancelLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Helper.cancelLoader();
                    Log.e("RESPO____>","BAL "+e.getMessage());

                } catch (IOException e) {
                    e.printStackTrace();
                    Helper.cancelLoader();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Helper.cancelLoader();
                recyclerView.setVisibility(View.GONE);
            }
        });

        return success;
    }

}
