/*
 * Loads the pick lists for a marks-entry screen and publishes them as one map of named string
 * lists through a single LiveData. getGridStatus must run first: its reply reads the class,
 * section, exam and subject arrays and creates the section and subject lists and successMap.
 * getSecStatus and getSubStatus then fetch sections again for a class, or subjects for a class and
 * section, clear and refill those same list objects in place and publish the same map again. Every
 * request is asynchronous, so each method returns the LiveData at once and values arrive through
 * it.
 */
package com.tool.authentichometeacher.Repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.View.MarksEntry;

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

public class MarksEntryRepository {
    JSONObject reqJsonObj;
    /**
     * One LiveData shared by all three requests, so the observer receives the same map shape
     * whichever call answered last.
     */
    MutableLiveData<HashMap<String, ArrayList<String>>> success;
    Context context;
    /**
     * Scratch lists reused for classes and exams; after each group is stored in successMap they
     * are replaced by new lists so the stored ones are not altered.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    String class_id = "";

    /**
     * Created by getGridStatus's reply and later cleared and refilled by getSubStatus; successMap
     * holds these very objects.
     */
    ArrayList<String> subjectnameList;
    ArrayList<String> subjectidList;
    String class_name;
    /**
     * Same ownership as the subject lists, but refilled by getSecStatus.
     */
    ArrayList<String> sectionidList;
    ArrayList<String> sectionnameList;
    ArrayList<String> examList;
    ArrayList<String> examNameList;
    /**
     * Built fresh on each getGridStatus reply; the two later methods update it in place and
     * publish it again, so they need that reply to have arrived first or they throw a
     * NullPointerException.
     */
    HashMap<String, ArrayList<String>> successMap;

    public MarksEntryRepository(MarksEntry activity, JSONObject reqJsonObj) {
        // Created eagerly, so every method returns this one instance.
        this.success = new MutableLiveData<>();
        this.reqJsonObj = reqJsonObj;
        this.context = activity;
        Log.e("json req--->", "RegistrationRepository: " + reqJsonObj.length());
    }

    /**
     * Builds every pick list from a single response. The loader is shown before the call and is
     * dismissed when the reply or a failure arrives.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getGridStatus() {
        Log.e("RESPO____>", "Test ");
        if (success == null) {
            success = new MutableLiveData<>();
        }
        // The body is the constructor's JSON sent unchanged.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqJsonObj.toString());
        JsonObject jsonObject = new JsonObject();
        Log.e("abc", "getGridStatus: " + reqJsonObj.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().doGenerateGrid(body);
        // Each exit path of the callback below ends in Helper.cancelLoader, including the
        // parse-error branches.
        Helper.showLoader(context, "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // A reply with an error status has no body and publishes nothing.
                if (response.body() == null) {
                    Helper.cancelLoader();
                    return;
                }
                Log.e("respoclass-->", "onResponse: " + response.body().toString());
                HashMap<String, ArrayList<String>> classMap = new HashMap<>();
                // A new map per reply; it replaces any map built by an earlier call.
                successMap = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // All four arrays are read before any list is filled, so if one key is missing
                    // a JSONException skips the whole parse and nothing is published.
                    JSONArray classarray = jsonObject.getJSONArray("class");
                    JSONArray sectionarray = jsonObject.getJSONArray("section");
                    JSONArray examarray = jsonObject.getJSONArray("exam");
                    JSONArray subjectarray = jsonObject.getJSONArray("subject");

                    Log.e("examistsize", String.valueOf(examarray.length()));
                    // Example: class [{"id":"5","title":"Six"}] yields classidlist ["5"] and
                    // classnamelist ["Six"]; ids and titles stay index-aligned.
                    for (int i = 0; i < classarray.length(); i++) {
                        JSONObject classObj = classarray.getJSONObject(i);
                        String id = classObj.getString("id");
                        String title = classObj.getString("title");
                        idList.add(id);
                        nameList.add(title);
                    }
                    Log.e("idList", "onResponse: " + idList);
                    successMap.put("classidlist", idList);
                    successMap.put("classnamelist", nameList);
                    // On the first reply these section fields are still null; the entries are
                    // overwritten once the section array is read below.
                    successMap.put("sectionidlist", sectionidList);
                    successMap.put("sectionnamelist", sectionnameList);
                    // Fresh lists leave the class lists in successMap untouched while the field
                    // names are reused for exams.
                    idList = new ArrayList<>();
                    nameList = new ArrayList<>();
                    sectionidList = new ArrayList<>();
                    sectionnameList = new ArrayList<>();
                    sectionnameList.clear();
                    sectionidList.clear();
                    // MarksEntry's section spinner skips position 0: "Select Section" goes first.
                    sectionidList.add("0");
                    sectionnameList.add("Select Section");
                    // With two sections in the reply, sectionidList becomes ["0", id1, id2] and
                    // sectionnamelist holds the three matching titles.
                    for (int i = 0; i < sectionarray.length(); i++) {
                        JSONObject sectionObj = sectionarray.getJSONObject(i);
                        String id = sectionObj.getString("id");
                        String title = sectionObj.getString("title");
                        sectionidList.add(id);
                        sectionnameList.add(title);
                    }
                    Log.e("idList", "onResponse: " + sectionidList);
                    successMap.put("sectionidlist", sectionidList);
                    successMap.put("sectionnamelist", sectionnameList);
                    idList = new ArrayList<>();
                    nameList = new ArrayList<>();
                    // Exam ids and titles reuse the idList and nameList fields, which are swapped
                    // for new lists again after storing.
                    for (int i = 0; i < examarray.length(); i++) {
                        JSONObject examobj = examarray.getJSONObject(i);
                        Log.e("jsonexam", examobj.toString());
                        String id = examobj.getString("id");
                        String title = examobj.getString("title");
                        idList.add(id);
                        nameList.add(title);
                        Log.e("id_title", "onResponse: " + id + " " + title);
                    }
                    Log.e("id_title", "onResponse: " + idList);
                    successMap.put("examidlist", idList);
                    successMap.put("examnamelist", nameList);
                    idList = new ArrayList<>();
                    nameList = new ArrayList<>();
                    // These new subject lists are the objects getSubStatus later clears and
                    // refills.
                    subjectidList = new ArrayList<>();
                    subjectnameList = new ArrayList<>();
                    for (int i = 0; i < subjectarray.length(); i++) {
                        JSONObject subobj = subjectarray.getJSONObject(i);
                        Log.e("jsonexam", jsonObject.toString());
                        String id = subobj.getString("id");
                        String title = subobj.getString("title");
                        subjectidList.add(id);
                        subjectnameList.add(title);
                    }

                    successMap.put("subjectidlist", subjectidList);
                    // The name list is stored under the key "subjectamelist"; readers must use
                    // that exact spelling, and getSubStatus writes the same key.
                    successMap.put("subjectamelist", subjectnameList);

                    // One setValue publishes all lists together, only after every array has been
                    // parsed.
                    success.setValue(successMap);

                    Helper.cancelLoader();

                } catch (JSONException e) {
                    // Lists already added to successMap are not published when parsing fails
                    // partway.
                    e.printStackTrace();
                    Helper.cancelLoader();
                    Log.e("RESPO____>", "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Helper.cancelLoader();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure publishes nothing; the LiveData keeps its previous value.
                Helper.cancelLoader();
            }
        });
        return success;
    }

    /**
     * Fetches the sections for one class, refills the section lists inside the shared map and
     * publishes the map again, so the screen can tell the spinners' adapters.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getSecStatus(String classID) {
        // The request carries the stored teacher id and the chosen class id.
        JSONObject jsonObject = new JSONObject();
        try {
            // A null teacher id would drop the key from the request, since org.json's put removes
            // a name mapped to null.
            jsonObject.put("teacher_id", PreferenceMangement.getPreference(context.getApplicationContext(), "teacher_id"));
            jsonObject.put("class_id", classID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("secjsonObject", "getAllSectionData: " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().getSectionList(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply with an error status has no body and leaves the lists as they are.
                if (response.body() == null) {
                    return;
                }
                // These lists are null until getGridStatus's reply has created them, so a reply
                // handled before that throws a NullPointerException here.
                sectionnameList.clear();
                sectionidList.clear();
                // The "0" placeholder is restored at index 0 after every refill, keeping ids
                // aligned with the names list.
                sectionidList.add("0");
                sectionnameList.add("Select Section");
                try {
                    JSONObject replyObject = new JSONObject(response.body().string());
                    JSONArray sectionarray = replyObject.getJSONArray("section");
                    Log.e("secSize", "onResponse: " + sectionarray.length());
                    for (int i = 0; i < sectionarray.length(); i++) {
                        JSONObject sectionObj = sectionarray.getJSONObject(i);
                        String id = sectionObj.getString("id");
                        String title = sectionObj.getString("title");
                        Log.e("details", "onResponse: " + id + " " + title);
                        sectionidList.add(id);
                        sectionnameList.add(title);
                    }
                    // Putting the same objects again is harmless, since the map already references
                    // them.
                    successMap.put("sectionidlist", sectionidList);
                    successMap.put("sectionnamelist", sectionnameList);
                    // Publishing the same map instance again lets observers reread every list,
                    // with only the section entries changed.
                    success.setValue(successMap);

                } catch (JSONException e) {
                    // A parse error leaves the lists cleared down to the placeholder entry and
                    // publishes nothing.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure only logs; lists and LiveData keep their previous contents.
                Log.e("failed", "onFailure: " + t.getLocalizedMessage());
            }
        });
        return success;
    }

    /**
     * Same flow as getSecStatus, but for subjects, keyed by both class and section. The lists stay
     * as they are until the reply refills them, since the subject spinner shows them.
     */
    public MutableLiveData<HashMap<String, ArrayList<String>>> getSubStatus(String classID, String secID) {
        // Like getSecStatus, but adds section_id so subjects are filtered by both ids.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", PreferenceMangement.getPreference(context.getApplicationContext(), "teacher_id"));
            jsonObject.put("class_id", classID);
            jsonObject.put("section_id", secID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("subJsonObject", "getAllSectionData: " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = RetrofitInstance.getInstance().getApi().getSubjectList(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply with an error status has no body and leaves the lists as they are.
                if (response.body() == null) {
                    return;
                }
                // The lists are cleared when the response arrives and refilled at once.
                subjectidList.clear();
                subjectnameList.clear();
                try {
                    // Unlike sections, no placeholder entry is added, so subject index 0 is a real
                    // subject.
                    JSONObject replyObject = new JSONObject(response.body().string());
                    JSONArray subjectarray = replyObject.getJSONArray("subject");
                    Log.e("secSize", "onResponse: " + subjectarray.length());
                    for (int i = 0; i < subjectarray.length(); i++) {
                        JSONObject subjectObj = subjectarray.getJSONObject(i);
                        String id = subjectObj.getString("id");
                        String title = subjectObj.getString("title");
                        Log.e("sub_details", "onResponse: " + id + " " + title);
                        subjectidList.add(id);
                        subjectnameList.add(title);
                    }
                    // Same list objects and same key names as getGridStatus, including
                    // "subjectamelist".
                    successMap.put("subjectidlist", subjectidList);
                    successMap.put("subjectamelist", subjectnameList);
                    success.setValue(successMap);

                } catch (JSONException e) {
                    // On a parse error the subject lists are left empty and the map is not
                    // published again.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Failure publishes nothing and leaves the subject lists untouched.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        return success;
    }
}
