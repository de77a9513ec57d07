/*
 * Fetches one student's profile and attendance figures and publishes them as a single flat string
 * map. getProfileStatus posts the stored JSON request and returns the LiveData at once. The
 * callback reads three attendance counts from the top level of the reply and the student's details
 * from its st_info object. Every field is required, so one missing key throws JSONException and
 * nothing is published.
 */
package com.tool.authentichometeacher.Repositories;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentRepository {
    JSONObject reqJsonObj;
    /**
     * Created on first use and reused by later calls, so a newer profile replaces the older value.
     */
    MutableLiveData<HashMap<String, String>> success;

    /**
     * The application argument is not kept; only the request object is stored.
     */
    public StudentRepository(Application application, JSONObject reqobj) {
        this.reqJsonObj = reqobj;
        Log.e("json req--->", "RegistrationRepository: "+reqobj.length());
    }

    public LiveData<HashMap<String, String>> getProfileStatus() {
        Log.e("RESPO____>","BAL ");
        if (success == null){
            success = new MutableLiveData<>();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doGetStudentProfile(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse",response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    return;
                }

                Log.e("respo-->","onResponse: "+response.body().toString());
                try {

                    HashMap<String, String> map = new HashMap<>();

                    // Consumes the body; the toString call above does not read it.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Top-level attendance counts, each of which must be present.
                    String working_days = jsonObject.getString("working_days");
                    String total_attendance = jsonObject.getString("total_attendance");
                    String total_adsence = jsonObject.getString("total_adsence");

                    // st_info holds the student details; a missing object or field throws and
                    // nothing is published.
                    JSONObject jsonObjectstudnetinfo = jsonObject.getJSONObject("st_info");
                    String full_name = jsonObjectstudnetinfo.getString("full_name");
                    String student_number = jsonObjectstudnetinfo.getString("student_number");
                    String version = jsonObjectstudnetinfo.getString("version");
                    String student_class = jsonObjectstudnetinfo.getString("class");
                    String section = jsonObjectstudnetinfo.getString("section");
                    String class_roll = jsonObjectstudnetinfo.getString("class_roll");
                    String gender = jsonObjectstudnetinfo.getString("gender");
                    String mobile =jsonObjectstudnetinfo.getString("mobile");
                    String dob =jsonObjectstudnetinfo.getString("dob");
                    String file_name =jsonObjectstudnetinfo.getString("file_name");
                    String father_name =jsonObjectstudnetinfo.getString("father_name");
                    String mother_name =jsonObjectstudnetinfo.getString("mother_name");
                    // mobile is read a second time, so the mobile and mobileno entries always hold
                    // the same value.
                    String mobileno =jsonObjectstudnetinfo.getString("mobile");

                    Log.e("logdata", working_days + "studentnumber" + student_number);
                    // Several keys are renamed for the screen: total_adsence becomes totalabsence,
                    // full_name becomes fullname and class becomes classname.
                    map.put("working_days",working_days);
                    map.put("totalattendance",total_attendance);
                    map.put("totalabsence",total_adsence);

                    map.put("fullname",full_name);
                    map.put("student_number",student_number);
                    map.put("version",version);
                    map.put("classname",student_class);
                    map.put("section",section);
                    map.put("class_roll",class_roll);
                    map.put("gender",gender);
                    map.put("mobile",mobile);
                    map.put("dob",dob);
                    map.put("filename",file_name);
                    map.put("fathersname",father_name);
                    map.put("mothersname",mother_name);
                    map.put("mobileno",mobileno);

                    // Published in one step after all fields are read, so observers never see a
                    // partial profile.
                    success.setValue(map);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("RESPO____>","BAL "+e.getMessage());

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // A network failure publishes nothing.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

        return success;
    }

}
