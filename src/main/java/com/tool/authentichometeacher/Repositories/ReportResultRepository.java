/*
 * Posts a stored JSON request to one of three result endpoints, chosen by Utils.examid, and turns
 * the JSON reply into a map of four lists for a result screen. getResultStatus returns the
 * LiveData at once. The enqueued callback later parses the reply and calls setValue only when the
 * reply has a body and parses without an exception. The parse walks the subject columns, the
 * student details, the per-subject marks of the last student read and a summary block, and it also
 * rewrites the shared static Utils.totalmarks. Later calls reuse the same LiveData, so each new
 * result replaces the last for its observers.
 */
package com.tool.authentichometeacher.Repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.View.ViewResult;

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

public class ReportResultRepository {
    /**
     * Request payload given to the constructor. It is serialized again on each getResultStatus
     * call, so any change made to this object is sent by the next call.
     */
    JSONObject reqJsonObj;
    /**
     * Created once here and handed back by every getResultStatus call, so all requests publish
     * into this one LiveData.
     */
    MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> success = new MutableLiveData<>();
    /**
     * Holds the most recently built request and is overwritten on each call.
     */
    Call<ResponseBody> call;


    /**
     * The activity argument is not stored; only the request object is kept, and the log shows how
     * many top-level keys it has.
     */
    public ReportResultRepository(ViewResult activity, JSONObject reqobj) {
        this.reqJsonObj = reqobj;
        Log.e("json req--->", "RegistrationRepository: "+reqobj.length());
    }

    /**
     * Starts the request and returns the LiveData straight away, before any reply. The value
     * arrives later from onResponse. A failed call, an error status or a parse error leaves the
     * previous value untouched.
     */
    public MutableLiveData<HashMap<String, ArrayList<HashMap<String, String>>>> getResultStatus() {
        Log.e("RESPO____>","BAL ");
        if (success == null){
            success = new MutableLiveData<>();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,reqJsonObj.toString());
        // Utils.examid picks the endpoint: 3 uses the annual report, 4 the pretest result, and any
        // other value the first term result. The same examid is read again in onResponse to choose
        // how the reply is parsed, so it must not change while a call is in flight.
        if(Utils.examid ==3){
            call = RetrofitInstance.getInstance().getApi().doGenerateAnnualReport(requestBody);
        }else if(Utils.examid ==4){
            call = RetrofitInstance.getInstance().getApi().doGeneratePretestResult(requestBody);

        }else{
            call = RetrofitInstance.getInstance().getApi().doFirstTermResult(requestBody);
        }


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Output map. Its four lists are filled below and stored in it only once the whole
                // reply has been parsed.
                HashMap<String, ArrayList<HashMap<String, String>>> map = new HashMap<>();

                HashMap<String, String> studentinfomap = new HashMap<>();
                ArrayList<HashMap<String, String>> studentlist = new ArrayList<>();

                HashMap<String, String> subjectexpandmap = new HashMap<>();
                ArrayList<HashMap<String, String>> subjectexpandlist = new ArrayList<>();

                ArrayList<HashMap<String, String>> resultList = new ArrayList<>();

                HashMap<String, String> summary_info = new HashMap<>();
                ArrayList<HashMap<String, String>> summary_info_list = new ArrayList<>();

                Log.e("repsonse",response.toString());

                // response.body() is null for non-2xx replies, which never reach the LiveData.
                if (response.body() == null) {
                    return;
                }
                // toString here describes the body object without reading it, so the stream is
                // still unread for the string() call below.
                Log.e("respoclass-->","onResponse: "+response.body().toString());
                try {

                    // ResponseBody.string() reads and consumes the body, so this is the one place
                    // its text is taken.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("repsonseallavlue",jsonObject.toString());
                    // current_exam is required: if it is missing, getString throws JSONException
                    // and nothing is published.
                    String currentexam = jsonObject.getString("current_exam");
                    Log.e("currentexam",currentexam);

                    // Each key of the subjects object becomes a column, mapped to its text value;
                    // for example {"k1":"A"} gives k1 -> A. The same keys are later read from
                    // every subject's mark entry.
                    JSONObject jsonObjectsubjectexpandableinfo = jsonObject.getJSONObject("subjects");

                    Iterator<String> keys = jsonObjectsubjectexpandableinfo.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        Log.e("key",key);
                        String value = jsonObjectsubjectexpandableinfo.getString(key);
                        subjectexpandmap.put(key, value);
                    }

                    // The subject column map travels as a one-element list so it fits the
                    // list-valued shape of the output map.
                    subjectexpandlist.add(subjectexpandmap);

                    JSONObject studentResult = null;
                    // For examid 3 the reply carries a single exam_result object; otherwise it
                    // carries a result array, which the loop below walks in full.
                    if(Utils.examid ==3){
                        studentResult = jsonObject.getJSONObject("exam_result");
                        String student_name = studentResult.getString("student_name");
                        String student_id = studentResult.getString("student_id");
                        String class_name = studentResult.getString("class_name");
                        String class_roll = studentResult.getString("class_roll");
                        String section_title = studentResult.getString("section_title");
                        String house = studentResult.getString("house");

                        // Reply keys are renamed for the screen, for example student_name is
                        // stored as studentname and student_id as studentid.
                        studentinfomap.put("currentexam",currentexam);
                        studentinfomap.put("studentname",student_name);
                        studentinfomap.put("studentid",student_id);
                        studentinfomap.put("class_name",class_name);
                        studentinfomap.put("class_roll",class_roll);
                        studentinfomap.put("section_title",section_title);
                        studentinfomap.put("house",house);

                        Log.e("studentname",class_name+student_name);

                        studentlist.add(studentinfomap);

                    }else{
                        // studentResult is reassigned on each pass, so after the loop it points at
                        // the last array element. The marks and the summary below come from that
                        // student only.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for(int i=0; i<jsonArray.length(); i++) {
                            studentResult = jsonArray.getJSONObject(i);
                            String student_name = studentResult.getString("student_name");
                            String student_id = studentResult.getString("student_id");
                            String class_name = studentResult.getString("class_name");
                            String class_roll = studentResult.getString("class_roll");
                            String section_title = studentResult.getString("section_title");
                            String house = studentResult.getString("house");

                            studentinfomap.put("currentexam",currentexam);
                            studentinfomap.put("studentname",student_name);
                            studentinfomap.put("studentid",student_id);
                            studentinfomap.put("class_name",class_name);
                            studentinfomap.put("class_roll",class_roll);
                            studentinfomap.put("section_title",section_title);
                            studentinfomap.put("house",house);

                            Log.e("studentname",class_name+student_name);

                            studentlist.add(studentinfomap);
                        }

                    }



                    // studentResult is whatever was assigned last. With an empty "result" array
                    // it stays null: there is no student to show, so nothing is published.
                    if (studentResult == null) {
                        return;
                    }
                    Log.e("jsonojb",studentResult.toString());


                    // results is the per-subject list. Each element becomes one map in resultList,
                    // in reply order.
                    JSONArray resultArray = studentResult.getJSONArray("results");
                    Log.e("arratkustsize",String.valueOf(resultArray.length()));
                    // Utils.totalmarks is static and shared, so it is reset before summing. It
                    // ends as the sum of full_mark over all subjects; for example, full marks 100,
                    // 100 and 50 give 250.0.
                    Utils.totalmarks =0.0;
                    for(int i=0; i<resultArray.length(); i++) {
                        HashMap<String, String> map_mark = new HashMap<>();
                        JSONObject jsonObjectmark = resultArray.getJSONObject(i);
                        String subject_name = jsonObjectmark.getString("subject_name");
                        String full_mark = jsonObjectmark.getString("full_mark");
                        Utils.totalmarks = Utils.totalmarks + Double.parseDouble(full_mark);
                        String creative = jsonObjectmark.getString("creative");
                        String mcq = jsonObjectmark.getString("mcq");

                        String prictical = jsonObjectmark.getString("practical");
                        String half_yearly_total = jsonObjectmark.getString("half_yearly_total");
                        String yearly_total = jsonObjectmark.getString("yearly_total");
                        String half_yearly_grand_total = jsonObjectmark.getString("half_yearly_grand_total");
                        String yearly_grand_total = jsonObjectmark.getString("yearly_grand_total");
                        String half_yearly_gp = jsonObjectmark.getString("half_yearly_gp");
                        String half_yearly_lg = jsonObjectmark.getString("half_yearly_lg");
                        String yearly_gp = jsonObjectmark.getString("yearly_gp");
                        String yearly_lg = jsonObjectmark.getString("yearly_lg");
                        String final_gp = jsonObjectmark.getString("final_gp");
                        String final_lg = jsonObjectmark.getString("final_lg");

                        // student_id comes from the first entry of studentlist, not from the
                        // current mark entry, so every subject row carries the same id.
                        String student_id = studentlist.get(0).get("studentid");

                        String others = jsonObjectmark.getString("others");

                        String position = jsonObjectmark.getString("position");

                        // hmark is a nested object holding the class highest marks, and it is
                        // required in every subject entry.
                        JSONObject jsonObjecthmark = jsonObjectmark.getJSONObject("hmark");
                        String half_yearly_class_highest = jsonObjecthmark.getString("half_yearly_class_highest");
                        String yearly_class_highest = jsonObjecthmark.getString("yearly_class_highest");

                        map_mark.put("subject_name",subject_name);
                        map_mark.put("full_mark",full_mark);
                        map_mark.put("creative",creative);
                        map_mark.put("mcq",mcq);
                        map_mark.put("practical",prictical);
                        map_mark.put("half_yearly_total",half_yearly_total);
                        map_mark.put("yearly_total",yearly_total);

                        map_mark.put("half_yearly_grand_total",half_yearly_grand_total);
                        map_mark.put("yearly_grand_total",yearly_grand_total);
                        map_mark.put("half_yearly_gp",half_yearly_gp);
                        map_mark.put("half_yearly_lg",half_yearly_lg);
                        map_mark.put("yearly_gp",yearly_gp);
                        map_mark.put("yearly_lg",yearly_lg);

                        map_mark.put("final_gp",final_gp);
                        map_mark.put("final_lg",final_lg);
                        map_mark.put("others",others);
                        map_mark.put("position",position);
                        map_mark.put("student_id",student_id);

                        // Annual reports (examid 3) add five more per-subject fields. For other
                        // exams these keys are absent from the row map.
                        if(Utils.examid ==3){
                            String half_yearly_mks =jsonObjectmark.getString("half_yearly_mks");
                            String final_avg_mks =jsonObjectmark.getString("final_avg_mks");
                            String annual_class_highest_avg =jsonObjectmark.getString("annual_class_highest_avg");
                            String annual_gp =jsonObjectmark.getString("annual_gp");
                            String annual_lg =jsonObjectmark.getString("annual_lg");

                            map_mark.put("half_yearly_mks",half_yearly_mks);
                            map_mark.put("final_avg_mks",final_avg_mks);
                            map_mark.put("annual_class_highest_avg",annual_class_highest_avg);
                            map_mark.put("annual_gp",annual_gp);
                            map_mark.put("annual_lg",annual_lg);
                        }

                        map_mark.put("yearly_class_highest",yearly_class_highest);
                        map_mark.put("half_yearly_class_highest",half_yearly_class_highest);
                        // Copies one value per subject column key from this mark entry. Every
                        // column named in subjects must be present in each entry, or getString
                        // throws and the whole result is dropped.
                        Set<String> keys_value = subjectexpandmap.keySet();
                        for (Iterator<String> i_exp = keys_value.iterator(); i_exp.hasNext();) {
                            String key_s = i_exp.next();
                            map_mark.put(key_s, jsonObjectmark.getString(key_s));
                        }

                        // full_mark_optional is the one per-subject field that may be missing, and
                        // it is stored only when present.
                        if(jsonObjectmark.has("full_mark_optional")){
                            String full_mark_optional = jsonObjectmark.getString("full_mark_optional");
                            Log.e("full_mark_optional",full_mark_optional);
                            map_mark.put("full_mark_optional",full_mark_optional);
                        }

                        resultList.add(map_mark);

                    }


                    // The summary position is optional, unlike the per-subject position read
                    // above, which every entry must have.
                    if (studentResult.has("position")){
                        String position =studentResult.getString("position");
                        summary_info.put("position",position);
                    }


                    // total_mks and scale_matrix are required objects on the student. A missing
                    // one throws and nothing is published, even though the marks were already
                    // parsed.
                    JSONObject jsonObjecttotalmks = studentResult.getJSONObject("total_mks");
                    String halftotal_mks = jsonObjecttotalmks.getString("total_mks_half_yearly");
                    String yearltotal_mks = jsonObjecttotalmks.getString("total_mks_yearly");

                    Log.e("total_mks_half_yearly",halftotal_mks);

                    JSONObject jsonObjectscalemetric = studentResult.getJSONObject("scale_matrix");
                    String weight = jsonObjectscalemetric.getString("weight");
                    String title = jsonObjectscalemetric.getString("title");

                    Log.e("total_mks_half_yearly",halftotal_mks);

                    summary_info.put("total_mks_half_yearly",halftotal_mks);
                    summary_info.put("total_mks_yearly",yearltotal_mks);
                    summary_info.put("weight",weight);
                    summary_info.put("title",title);


                    // The summary is a single map wrapped in a one-element list, like the subject
                    // columns.
                    summary_info_list.add(summary_info);

                    // These are the keys under which the screen finds each list. result_info holds
                    // one row per subject and student_info the student rows; summary_info and
                    // subject_expandle_list_info hold one map each.
                    map.put("result_info",resultList);
                    map.put("student_info",studentlist);
                    map.put("summary_info",summary_info_list);
                    map.put("subject_expandle_list_info",subjectexpandlist);


                    // Published only after every step above succeeds. The LiveData then holds this
                    // full map until the next successful reply.
                    success.setValue(map);

                } catch (JSONException e) {
                    // A parse error is logged and swallowed, so the observer keeps its previous
                    // value, or none on a first call.
                    e.printStackTrace();
                    Log.e("esxecption",e.getMessage());

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // A network failure publishes nothing and logs nothing.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

        // Returned before the reply arrives, so callers must observe it rather than read its value
        // right away.
        return success;
    }

}
