/*
 * Shows a form where a teacher chooses a class, a section and a subject from three linked
 * spinners, types class work and home work, can pick an image from the device, and posts it all to
 * the server as one JSON body. onCreate binds the views and starts the class request. Each server
 * reply fills a pair of id and name lists and sets a spinner over the names. Each spinner
 * selection writes an id into a shared string field and, for class and section, starts the request
 * for the next level. The submit handler reads those id fields as they stand at the moment of the
 * tap, so the ids sent depend on which replies have arrived and which picks have been made.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Repositories.MarksEntryRepository;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RetrofitInstance;
import com.tool.authentichometeacher.prefs.ImagePreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUploadClassActivity extends AppCompatActivity {
    private ImageView backImgID;
    private  EditText ETClassWorkID;
    private  EditText ETHomeWorkID;
    private  Spinner SPSubjectID;
    private  ImageView IVUploadHomeWorkID;
    /**
     * Content URI from the last successful image pick; set in onActivityResult and otherwise only
     * used to load the image view.
     */
    private  Uri imageUrl;
    private  Button BTNUploadID;
    private  Button BTNSubmitID;
    private Spinner classSP,sectionSP;
    /**
     * Selection state shared by the reply loops, the spinner listeners and the submit handler; all
     * start as null, so a submit made before any reply sends null ids.
     */
    String class_name,class_id,section_name,section_id, subject_name, subject_id;
    MarksEntryRepository marksEntryRepository;
    /**
     * Id and name lists are filled in pairs by the reply loops, so spinner position i is turned
     * into an id with the id list's get(i).
     */
    ArrayList<String>  sectionIdList;
    ArrayList<String>  sectionNameList;
    ArrayList<String>  classIdList;
    ArrayList<String>  classNameList;
    ArrayList<String>  subIdList;
    ArrayList<String>  subNameList;
    // The latest section request; replies to earlier ones are dropped.
    Call<ResponseBody> sectionCall;



    /**
     * Keeps the most recent Base64 attachment string, written on every submit tap.
     */
    ImagePreference imagePreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_upload_class);
        backImgID = findViewById(R.id.backImgID);
        ETClassWorkID = findViewById(R.id.ETClassWorkID);
        ETHomeWorkID = findViewById(R.id.ETHomeWorkID);
        SPSubjectID = findViewById(R.id.SPSubjectID);
        IVUploadHomeWorkID = findViewById(R.id.IVUploadHomeWorkID);
        BTNUploadID = findViewById(R.id.BTNUploadID);
        BTNSubmitID = findViewById(R.id.BTNSubmitID);
        classSP = findViewById(R.id.SPClassID);
        sectionSP = findViewById(R.id.SPSectionID);
        imagePreference = new ImagePreference(this);
        // The lists must exist before getClassSpinnerValue runs, because its asynchronous reply
        // appends to them.
        classIdList = new ArrayList<>();
        classNameList = new ArrayList<>();
        sectionNameList = new ArrayList<>();
        sectionIdList = new ArrayList<>();
        subNameList = new ArrayList<>();
        subIdList = new ArrayList<>();

        // Starts the first request of the chain; the class, section and subject spinners stay
        // empty until the reply is handled.
        getClassSpinnerValue();

        backImgID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without sending anything; typed text and picked image are
                // discarded.
                finish();
            }
        });

        BTNUploadID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker; the chosen image comes back through onActivityResult.
                imageChooser();
            }
        });

        BTNSubmitID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit reads the current form state; no field is checked for being empty before
                // sending.
                String class_work = ETClassWorkID.getText().toString();
                String home_work = ETHomeWorkID.getText().toString();
                // The drawing cache holds what the image view renders right now, the layout's own
                // image or the picked one, so the attachment is those on-screen pixels rather than
                // the original file's bytes.
                IVUploadHomeWorkID.buildDrawingCache();
                Bitmap bitmap = IVUploadHomeWorkID.getDrawingCache();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
                // Base64.DEFAULT inserts line breaks into long output. The server receives the
                // attachment string with those breaks included.
                String img_str = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                Log.e("img_str", "onClick: "+ img_str );
                // Gson body with seven keys; the three id properties take whatever the spinner
                // listeners last stored.
                JsonObject object = new JsonObject();
                object.addProperty("teacher_id", PreferenceMangement.getPreference(NewUploadClassActivity.this, "teacher_id"));
                object.addProperty("class_work", class_work);
                object.addProperty("home_work", home_work);
                object.addProperty("class_id", class_id);
                object.addProperty("section_id", section_id);
                object.addProperty("subject_id", subject_id);
                object.addProperty("attachment", img_str);

                Log.e("gfgf", "onClick: "+object.toString());
                // The string is stored before the request is sent, so it is kept even when the
                // upload later fails.
                imagePreference.setImage(img_str);
                // OkHttp 3 form of create, with the media type first and the JSON text second.
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

                Call<ResponseBody> apiCall = RetrofitInstance.getInstance().getApi().save_class_activities(body);
                // enqueue runs the request off the main thread; Retrofit on Android delivers the
                // callback on the main thread, so the Toast can be shown directly.
                apiCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 2xx status shows a message; any other status returns silently.
                        if(response.isSuccessful()){
                            Toast.makeText(getApplicationContext(), "Successful", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or conversion failures are only logged; the user sees nothing.
                        Log.e("Failed", "onFailure: " + t.getLocalizedMessage());
                    }
                });
            }
        });

    }

    /**
     * Only logs the three ids it is given; it sends no request and changes no field.
     */
    private void submitdData(String class_id, String section_id, String subject_id) {
        Log.e("cssID", "submitdData: classID: "+class_id+" secID: "+section_id + " subID: "+subject_id);
    }

    /**
     * The request code 100 passed here is the value onActivityResult checks for.
     */
    private void imageChooser(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so the image view keeps what
        // it showed before.
        if (resultCode == RESULT_OK && requestCode == 100){
            Log.e("imageData", "onActivityResult: " + data.getData());
            imageUrl = data.getData( );
            Log.e("imageUrl", "onActivityResult: "+ imageUrl);
            // A null URI also leaves the current image in place.
            if (imageUrl != null){
                IVUploadHomeWorkID.setImageURI(imageUrl);
            }

        }
    }



    // Loads the teacher's classes; picking a class loads its sections, picking a section loads its subjects.
    private void getClassSpinnerValue(){
        // The class request body carries only the teacher id from preferences.
        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", PreferenceMangement.getPreference(this, "teacher_id"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        Log.e("classActivity", "onCreate: "+PreferenceMangement.getPreference(NewUploadClassActivity.this, "teacher_id") );
        Call<ResponseBody> apiCall = RetrofitInstance.getInstance().getApi().upload_class_activites(body);
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The outer try catches anything the inner catches miss, such as a
                // NullPointerException when an error status leaves response.body() null.
                try {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body().string());
                        Log.e("avcdef", "onResponse: "+jsonObject1);
                        // If the reply has no "class" array, getJSONArray throws, the
                        // JSONException branch runs, and no spinner gets an adapter.
                        JSONArray jsonArray = jsonObject1.getJSONArray("class");
                        Log.e("class_section.length()", "onResponse: "+jsonArray.length());
                        // For example [{"id":"3","title":"V"},{"id":"7","title":"VI"}] gives ids
                        // ["3","7"] and names ["V","VI"]; class_id ends as "7" until the class
                        // spinner reports a selection.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                class_id = jsonObject.getString("id");
                                class_name = jsonObject.getString("title");
                            Log.e("TAG", "onResponse: "+class_id);
                                classIdList.add(class_id);
                                classNameList.add(class_name);

                        }

                        Log.e("classActivityName", "onResponse: "+classNameList);
                        // The adapter is built over classNameList itself, so the names appear in
                        // server order.
                        ArrayAdapter<String> adapterClass = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, classNameList);
                        adapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        classSP.setAdapter(adapterClass);

                        // Prompt entries let the section and subject spinners show text before a
                        // class has been chosen.
                        sectionNameList.add("Select Section");
                        subNameList.add("Select Subject");
                        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, sectionNameList);
                        adapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        sectionSP.setAdapter(sectionAdapter);
                        ArrayAdapter<String> subAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, subNameList);
                        adapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        SPSubjectID.setAdapter(subAdapter);

                        sectionNameList.add("Select Section");
                        subNameList.add("Select Subject");
                        // The listener is set after the adapter; Android typically reports the
                        // initial position 0 once the spinner is laid out, which starts the
                        // section request for the first class.
                        classSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i matches classIdList because both lists were
                                    // filled in the same loop.
                                    class_id = String.valueOf(classIdList.get(i));
                                    Log.e("class_id", "onItemSelected: "+ class_id);
                                // Moves the subject spinner back to its first row when the class
                                // changes.
                                SPSubjectID.setSelection(0);
                                // Old sections and subjects are dropped so the new class's reply
                                // starts from empty lists; the subject lists are reseeded so
                                // position 0 maps to id "0" and "Select Subject".
                                sectionIdList.clear();
                                sectionNameList.clear();
                                subIdList.clear();
                                subNameList.clear();
                                subIdList.add("0");
                                subNameList.add("Select Subject");
                                    JsonObject object = new JsonObject();
                                    object.addProperty("teacher_id", PreferenceMangement.getPreference(NewUploadClassActivity.this, "teacher_id"));
                                    object.addProperty("class_id", class_id);
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
                                    // The call is saved in sectionCall so its reply can be told
                                    // apart from replies to earlier class picks.
                                    Call<ResponseBody> apiCall = sectionCall = RetrofitInstance.getInstance().getApi().getSectionList(body);
                                apiCall.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            // A reply to an earlier class pick, or an error status
                                            // with no body, changes nothing.
                                            if (call != sectionCall || response.body() == null) {
                                                return;
                                            }
                                            // Parsing starts only for the reply to the latest
                                            // class pick that carries a body.
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(response.body().string());
                                                Log.e("avcdef", "onResponse: "+jsonObject1);
                                                JSONArray jsonArray = jsonObject1.getJSONArray("section");
                                                Log.e("section.length()", "onResponse: "+jsonArray.length());
                                                // Each entry has its own try, so one malformed entry
                                                // is skipped and the rest are still added; if "id"
                                                // parses but "title" throws, section_id has already
                                                // been overwritten while neither list grows.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    try {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        section_id = jsonObject.getString("id");
                                                        section_name = jsonObject.getString("title");
                                                        sectionIdList.add(section_id);
                                                        sectionNameList.add(section_name);
                                                        Log.e("section_id", "onResponse: "+section_id);
                                                        Log.e("section_id", "onResponse: "+ section_name);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                Log.e("classActivityName", "onResponse: "+sectionNameList);
                                                // A fresh adapter is set on every accepted reply,
                                                // over the same sectionNameList object.
                                                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, sectionNameList);
                                                adapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                                                sectionSP.setAdapter(sectionAdapter);


                                                // The listener is replaced on each accepted section
                                                // reply, so only the newest one reacts to picks.
                                                sectionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                        // Position i is looked up in sectionIdList, filled
                                                        // in the same loop as the names.
                                                        section_id = String.valueOf(sectionIdList.get(i));
                                                        Log.e("secAbcs", "onItemSelected: "+ section_id);
SPSubjectID.setSelection(0);
                                                        // The subject request needs teacher, class and
                                                        // section, so it uses the class_id current at the
                                                        // moment of the section pick.
                                                        JsonObject jsonObject = new JsonObject();
                                                        jsonObject.addProperty("teacher_id", PreferenceMangement.getPreference(NewUploadClassActivity.this, "teacher_id"));

                                                        jsonObject.addProperty("class_id", class_id);
                                                        jsonObject.addProperty("section_id", section_id);

                                                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
                                                        // Unlike the section call, this call is not tracked,
                                                        // so subject replies are applied in the order they
                                                        // arrive.
                                                        Call<ResponseBody> call1 = RetrofitInstance.getInstance().getApi().getSubjectList(body);
                                                        call1.enqueue(new Callback<ResponseBody>() {
                                                            @Override
                                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                // The subject lists are emptied before parsing, so
                                                                // even a failed parse leaves no entries, the
                                                                // placeholder included.
                                                                subIdList.clear();
                                                                subNameList.clear();
                                                                try {
                                                                    // An error status gives a null body; the resulting
                                                                    // exception is caught by the silent catch at the end
                                                                    // of this callback.
                                                                    JSONObject jsonObject1 = new JSONObject(response.body().string());
                                                                    Log.e("avcdef", "onResponse: "+jsonObject1);
                                                                    JSONArray jsonArrayCourse = jsonObject1.getJSONArray("subject");
                                                                    Log.e("subLengeth", "onResponse: "+jsonArrayCourse.length());
                                                                    // With an empty class or section id, the lists stay
                                                                    // cleared and the subject spinner keeps its old
                                                                    // adapter.
                                                                    if(!class_id.equals("") && !section_id.equals("")){
                                                                        // For example [{"id":"12","title":"Maths"}] gives
                                                                        // subIdList ["12"] and subNameList ["Maths"], so
                                                                        // position 0 now maps to "12".
                                                                        for (int i = 0; i < jsonArrayCourse.length(); i++) {
                                                                            try {
                                                                                JSONObject jsonObject = jsonArrayCourse.getJSONObject(i);
                                                                                subject_id = jsonObject.getString("id");
                                                                                subject_name = jsonObject.getString("title");
                                                                                subIdList.add(subject_id);
                                                                                subNameList.add(subject_name);
                                                                                Log.e("subject_id", "onResponse: "+ subject_id );
                                                                                Log.e("subject_name", "onResponse: "+ subject_name);
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        // The new adapter is built over the refilled
                                                                        // subNameList, so row i lines up with
                                                                        // subIdList.get(i).
                                                                        ArrayAdapter<String> subAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, subNameList);
                                                                        adapterClass.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                                                                        SPSubjectID.setAdapter(subAdapter);

                                                                        // Setting the listener here ties subject picks to
                                                                        // the latest subject reply's lists.
                                                                        SPSubjectID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                            @Override
                                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                                                // This is the subject_id the submit handler sends,
                                                                                // unless a later subject reply overwrites it in its
                                                                                // loop.
                                                                                subject_id = String.valueOf(subIdList.get(i));
                                                                                Log.e("subject_idValue", "onItemSelected: "+ subject_id);
                                                                            }

                                                                            @Override
                                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                                            }
                                                                        });
                                                                    }





                                                                } catch (Exception ex) {


                                                                }
                                                            }

                                                            // A failed subject request changes nothing; the
                                                            // spinner keeps its previous entries.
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
                                                // A reply without a "section" array stops here; the
                                                // section lists stay as cleared at the class pick.
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                    }

                                    // A failed section request leaves the section lists empty as
                                    // cleared at the class pick.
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
                        e.printStackTrace();
                        // Only a JSON parse error on the class reply calls cancelLoader; the other
                        // error paths only log.
                        Helper.cancelLoader();
                        Log.e("RESPO____>", "BAL " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    // Catches failures outside the inner handlers, such as reading a null body,
                    // and only logs them.
                    e1.printStackTrace();
                    Log.e("getLocalizedMessage", "onResponse: "+e1.getLocalizedMessage() );
                }
            }

            // A failed class request is ignored, so the class spinner stays empty and no section
            // or subject request is ever made.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });



    }


}
