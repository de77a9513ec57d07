/*
 * Lets a teacher pick a class and then a section from two spinners, and then lists the class
 * activities for that section. A chain of three asynchronous requests drives it, and each request
 * carries the stored teacher id. The first request fills the class spinner. A class pick requests
 * that class's sections, and a section pick requests the activity list. Class and section ids are
 * kept in lists parallel to the name lists, so one spinner position indexes both. The chosen class
 * is held in class_id so the section listener can send it together with the section id.
 */
package com.tool.authentichometeacher.View;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tool.authentichometeacher.Adapter.ClassActivityAdepter;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;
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

public class ClassActivity extends AppCompatActivity {
    private ImageView backImg;
    private Spinner classSP,sectionSP;
    private RecyclerView classActivityRecycleView;
    /**
     * Rows of the activity list, one map per activity with the keys id, title, home_work_title and
     * lesson_plan_file_name; getList clears and refills it before each new adapter is built.
     */
    public ArrayList<HashMap<String, String>> classActivityList = null;
    private ClassActivityAdepter adepter;
    /**
     * Each id list runs parallel to its name list on the next line: entry i of the ids belongs to
     * entry i of the names and to spinner position i, so both must always be added to in pairs.
     */
    private ArrayList<String> classIdList,sectionIdList;
    private ArrayList<String> classNameList,sectionNameList;
    /**
     * Written while the classes are parsed and then overwritten by each class pick; its value at
     * the time of a section pick is the class sent with the activity request.
     */
    String class_id = "";
    String class_name,section_name;
    String section_id = "";
    // The latest section request; replies to earlier ones are dropped.
    Call<ResponseBody> sectionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);

        backImg  = findViewById(R.id.backImg);
        classSP  = findViewById(R.id.classSP);
        sectionSP  = findViewById(R.id.sectionSP);

        classActivityRecycleView  = findViewById(R.id.classActivityRecycleView);
        classActivityList = new ArrayList<HashMap<String, String>>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        classActivityRecycleView.setLayoutManager(linearLayoutManager);

        classIdList = new ArrayList<>();
        classNameList = new ArrayList<>();
        sectionIdList = new ArrayList<>();
        sectionNameList = new ArrayList<>();

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first request body is a JSON object holding only the teacher id read from
        // preferences.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", PreferenceMangement.getPreference(this, "teacher_id"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Log.e("classActivity", "onCreate: "+ PreferenceMangement.getPreference(this, "teacher_id"));
        Call<ResponseBody> classList = RetrofitInstance.getInstance().getApi().doGenerateGrid(body);
        classList.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The outer catch takes what the inner ones do not, such as the
                // NullPointerException from calling string() on the null body Retrofit returns for
                // an error status.
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONArray classArray = jsonObject.getJSONArray("class");
                        // A reply without a "section" key throws here, before any class is added,
                        // so both spinners are left without adapters and no listener is set.
                        JSONArray section = jsonObject.getJSONArray("section");

                        Log.e("avcdef", "onResponse: "+jsonObject.toString() );
                        Log.e("class_section.length()", "onResponse: "+classArray.length() );
                        Log.e("class_section.length()", "onResponse: "+section.length() );

                        // A class missing "id" or "title" throws out of the whole loop to the
                        // catch below, so the adapters and listener after it are never set.
                        for (int i = 0; i < classArray.length(); i++) {
                            JSONObject classObj = classArray.getJSONObject(i);
                            class_id = classObj.getString("id");
                            class_name = classObj.getString("title");
                            Log.e("TAG", "onResponse: " + class_id);

                            classIdList.add(class_id);
                            classNameList.add(class_name);
                        }
                        Log.e("classActivityName", "onResponse: " + classNameList);

                        // The class spinner has no placeholder, so position i maps straight to
                        // classIdList.get(i). Once laid out, a Spinner reports its first item as
                        // selected, which loads the first class's sections without a tap.
                        ArrayAdapter arrayAdapterClass = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text, classNameList);
                        arrayAdapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        classSP.setAdapter(arrayAdapterClass);

                        // Until the sections of a class arrive, the section spinner shows only
                        // this placeholder and has no listener, so touching it requests nothing.
                        sectionNameList.add("Select Section");
                        ArrayAdapter arrayAdapterSec = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text, sectionNameList);
                        arrayAdapterSec.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        sectionSP.setAdapter(arrayAdapterSec);


                        classSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i is valid in classIdList because that list and the
                                // adapter's classNameList were filled in the same order.
                                class_id = String.valueOf(classIdList.get(i));
                                Log.e("class_id", "onItemSelected: "+class_id );
                                // Both section lists are cleared before the new request starts.
                                // Only the reply to the latest pick fills them, so picking classes
                                // quickly cannot mix sections of two classes.
                                sectionIdList.clear();
                                sectionNameList.clear();
                                // The section request sends the teacher id together with the class
                                // just picked.
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("teacher_id", PreferenceMangement.getPreference(ClassActivity.this, "teacher_id"));
                                jsonObject.addProperty("class_id",class_id);
                                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
                                // Assigned before enqueue, so when any reply is handled
                                // sectionCall already names the newest request.
                                Call<ResponseBody> sectionList = sectionCall = RetrofitInstance.getInstance().getApi().getSectionList(body);
                                sectionList.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // A reply to an earlier pick, or an error status with no
                                        // body, changes nothing.
                                        if (call != sectionCall || response.body() == null) {
                                            return;
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            Log.e("avcdef", "onResponse: "+jsonObject );
                                            JSONArray jsonArray = jsonObject.getJSONArray("section");
                                            Log.e("section.length()", "onResponse: "+jsonArray.length() );

                                            // Each entry is parsed in its own try, so an entry
                                            // missing "id" or "title" is skipped while the rest
                                            // load; both adds come after both reads, which keeps
                                            // the id and name lists aligned.
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                try {
                                                    JSONObject c = jsonArray.getJSONObject(j);
                                                    section_id = c.getString("id");
                                                    section_name = c.getString("title");

                                                    sectionIdList.add(section_id);
                                                    sectionNameList.add(section_name);
                                                    Log.e("section_id", "onResponse: "+section_id );
                                                    Log.e("section_id", "onResponse: "+section_name );

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Log.e("classActivityName", "onResponse: " + sectionNameList);


                                            // A fresh adapter and listener are set each time
                                            // sections arrive, replacing those of the previously
                                            // picked class.
                                            ArrayAdapter arrayAdapterSec = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text, sectionNameList);
                                            arrayAdapterSec.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                                            sectionSP.setAdapter(arrayAdapterSec);


                                            sectionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    // Example: if the sections arrive as A with id 7 and
                                                    // B with id 9, picking B (position 1) sends
                                                    // section_id 9 along with the class currently held
                                                    // in class_id.
                                                    section_id = String.valueOf(sectionIdList.get(i));
                                                    Log.e("secAbcs", "onItemSelected: "+section_id );
                                                    getList(class_id,section_id);
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });



                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    }
                                });

                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });

                    } catch (JSONException e) {
                        // Only a parse error in the first reply reaches this point; the class list
                        // may already hold the entries parsed before the error.
                        e.printStackTrace();
                        Helper.cancelLoader();
                        Log.e("RESPO____>", "BAL " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e("getLocalizedMessage", "onResponse: "+ e.getLocalizedMessage() );
                }
            }

            // If the first request fails, nothing is shown, and both spinners stay without
            // adapters or listeners.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }



    /**
     * Posts the class, section and teacher ids to the activities endpoint, then rebuilds the list
     * from the "list" array of the reply. A reply without a body, such as an error status, is
     * ignored, and the rows shown before stay in place.
     */
    private void getList(String class_id, String section_id) {
        Log.e("ssss", "getList: "+class_id+" " +section_id );
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("class_id", class_id);
        jsonObject.addProperty("section_id", section_id);
        jsonObject.addProperty("teacher_id", PreferenceMangement.getPreference(this,"teacher_id"));
        Log.e("bodu", "getList: "+ jsonObject.toString() );

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> classActivities = RetrofitInstance.getInstance().getApi().getClassActivities(body);
        ArrayList<String> teacherStringList = new ArrayList<>();
        classActivities.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("classResposns", "onResponse: "+jsonObject );
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    Log.e("list.length()", "onResponse: "+jsonArray.length() );
                    // Clearing happens only after the reply has parsed and holds a "list" array,
                    // so a malformed reply leaves the current rows and adapter untouched.
                    classActivityList.clear();
                    // Each row needs all four keys; a row missing any of them is logged and
                    // skipped, and the other rows still load.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String id             = c.getString("id");
                            String title          = c.getString("title");
                            String home_work_title          = c.getString("home_work_title");
                            String lessonPlan_file_name    = c.getString("lesson_plan_file_name");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id",id);
                            map.put("title",title);
                            map.put("home_work_title",home_work_title);
                            map.put("lesson_plan_file_name",lessonPlan_file_name);

                            classActivityList.add(map);
                            Log.e("classActivityList", "onResponse: "+map );


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("error", "onResponse: "+ e.getLocalizedMessage());
                        }
                        catch (Exception e){
                            Log.e("error", "onResponse: "+ e.getLocalizedMessage());

                        }
                    }
                    Log.e("classActivityListID", "onResponse: "+classActivityList );

                    // A new adapter is attached on every successful reply instead of notifying the
                    // old one that classActivityList changed.
                    adepter = new ClassActivityAdepter(getApplicationContext(),classActivityList);
                    classActivityRecycleView.setAdapter(adepter);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the message is only logged, and the list shown before stays
                // on screen.
                Log.e("failed", "onFailure: "+t.getLocalizedMessage() );

            }
        });
    }

}
