/*
 * Lets a teacher pick a class, section, exam and subject from four spinners, load the students for
 * that choice, and enter or update their marks. onCreate reads the teacher id and calls
 * getClassSpinnerValue; that method's observer fills the spinners once and wires their listeners.
 * Choosing an exam or subject calls getList, which rebuilds the shared Utils.studentMarkList with
 * one map per student and shows it in a RecyclerView. Text watchers added on accept clicks write
 * edited marks back into that list. The submit button turns the list into one JSON request, sent
 * through UpdateData when Utils.isupdate is set and through InsertData otherwise.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.MarksEntryResult;
import com.tool.authentichometeacher.Adapter.MarksEntrysAdapter;
import com.tool.authentichometeacher.Adapter.MarksItemClickListener;
import com.tool.authentichometeacher.Adapter.MarksListAdapter;
import com.tool.authentichometeacher.Model.Item;
import com.tool.authentichometeacher.Model.Marks;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Repositories.MarksEntryRepository;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.InsertResultViewModel;
import com.tool.authentichometeacher.ViewModel.MarksEntryViewModel;
import com.tool.authentichometeacher.ViewModel.StudentMarksEntryViewModel;
import com.tool.authentichometeacher.ViewModel.UpdateResultViewModel;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Bold;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarksEntry extends AppCompatActivity implements MarksItemClickListener {
    /**
     * Ids of the current selections. The spinner listeners set them one at a time, so any not yet
     * chosen is still null when getList or the submit handler reads all four.
     */
    String classid , sectionid,examid,subjectid;
    /**
     * Mark field key taken from the tag of the field last edited; each text watcher writes it
     * before it updates a row.
     */
    String key ;
    /**
     * Newest student-list view model. getList replaces it on every call, and its observers compare
     * against it to drop late replies.
     */
    StudentMarksEntryViewModel studentMarksEntryViewModel ;
    MarksEntryRepository marksEntryRepository ;
    MarksEntrysAdapter adapter ;
    EditText editText;
    MarksEntryViewModel marksEntryViewModel ;
    ArrayList<Marks> arrayList = new ArrayList<>();
    String teacher_id ;
    MarksListAdapter marksListAdapter;
    MarksListAdapter.OnItemClickListener clickListener ;
    RecyclerView mRecyclerView ;
    Spinner classSpinnner,sectionSpinner ,examSpinner,subjectSpinner;
    UpdateResultViewModel updateResultViewModel ;
    MyTextView_Poppins_Bold headername ;
    InsertResultViewModel insertResultViewModel ;
    Button submit ;
    ImageView backImg ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_entry);
        Utils.adjustFullScreen(this,R.color.textcolor,true);




        teacher_id = PreferenceMangement.getPreference(MarksEntry.this,"teacher_id");
        mRecyclerView = findViewById(R.id.recycleView);
        classSpinnner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        examSpinner = findViewById(R.id.examSpinner);
        subjectSpinner = findViewById(R.id.subjectSpinner);
        submit = findViewById(R.id.loginBtn);
        backImg = findViewById(R.id.backImg);
        Log.e("teacher_id", "onResponse: "+PreferenceMangement.getPreference(getApplicationContext(),"teacher_id") );
        headername = findViewById(R.id.headername);



        // Utils.isupdate chooses between updating stored results and entering new ones. It also
        // decides, in getList, whether rows copy stored marks and which request submit sends.
        if (Utils.isupdate){
            headername.setText("Update Entry");
            submit.setText("Update");

        }else {            headername.setText("Marks Entry");
            submit.setText("Submit");
        }
        // The back image and the hardware back key in onKeyDown both start the dashboard and
        // finish this screen, rather than only popping it.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MarksEntry.this,DashboardActivity.class);
                startActivity(intent);
                finish();

            }
        });

        getClassSpinnerValue();




    }


    private void getClassSpinnerValue() {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("teacher_id",teacher_id);
            marksEntryRepository = new MarksEntryRepository(MarksEntry.this,reqObj);
            Log.e("reqjson", String.valueOf(reqObj));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // create() on the factory builds a new instance each time this runs, rather than looking
        // one up in the activity's ViewModelStore.
        marksEntryViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MarksEntryViewModel.class);
        marksEntryViewModel.initialize(MarksEntry.this,reqObj);

        // The map holds parallel name and id lists per spinner, such as classnamelist and
        // classidlist. A name's position in one list gives its id in the other.
        marksEntryViewModel.getClassStatus().observe(this, new Observer<HashMap<String, ArrayList<String>>>() {
            @Override
            public void onChanged(HashMap<String, ArrayList<String>> stringArrayListHashMap) {

                Log.e("stringvalues", stringArrayListHashMap.toString());
                Log.e("stringvalues", "Hello");
                // Published again after a section or subject list was refilled in place.
                if (classSpinnner.getAdapter() != null) {
                    ((ArrayAdapter) sectionSpinner.getAdapter()).notifyDataSetChanged();
                    ((ArrayAdapter) subjectSpinner.getAdapter()).notifyDataSetChanged();
                    return;
                }

                // Only the first publication reaches this point. Every listener below reads ids
                // from the map captured by this run.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,stringArrayListHashMap.get("classnamelist"));
                arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);


                ArrayAdapter<String> sectionAapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,stringArrayListHashMap.get("sectionnamelist"));
                sectionAapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

                classSpinnner.setAdapter(arrayAdapter);


                classSpinnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        classid = stringArrayListHashMap.get("classidlist").get(i);

                        // The section spinner is rebuilt over the section list loaded with the
                        // classes, which this request refills in place.
                        marksEntryViewModel.getSectionStatus(classid);
                        Log.e("class_id", "onResponse: "+classid );

                        // The adapter wraps the same sectionnamelist object, so the
                        // notifyDataSetChanged in the observer's later runs shows entries refilled
                        // into it.
                        ArrayAdapter<String> sectionapterVal = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,stringArrayListHashMap.get("sectionnamelist"));
                        sectionapterVal.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                         sectionSpinner.setAdapter(sectionapterVal);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position 0 is the "Select Section" entry the repository puts first.
                        if (sectionSpinner.getSelectedItemPosition()>0)
                        {
                            // i indexes sectionidlist directly, so that list lines up with the
                            // names, including its own entry at the placeholder position 0.
                            sectionid = stringArrayListHashMap.get("sectionidlist").get(i);
                            // Choosing a class or section never loads students; only the exam and
                            // subject spinners call getList.
                            marksEntryViewModel.getSubjectStatus(classid,sectionid);
                        }


                        Log.e("TAG_Value", "onItemSelected: "+classid+" "+sectionid+" "+examid+" "+subjectid );


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });



                ArrayAdapter<String> examAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,stringArrayListHashMap.get("examnamelist"));
                examAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                examSpinner.setAdapter(examAdapter);
                examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        examid = stringArrayListHashMap.get("examidlist").get(i);
                        Log.e("classid",classid+"sectionid"+sectionid+"examid"+examid+"subjectid"+subjectid);
                        // Each exam choice reloads students with whatever section and subject are
                        // set at that moment.
                        getList(classid,sectionid,examid,subjectid);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });



                // subjectamelist is the key the subject names are read under; they pair by
                // position with subjectidlist.
                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,stringArrayListHashMap.get("subjectamelist"));
                subjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                subjectSpinner.setAdapter(subjectAdapter);

                subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Unlike the section spinner, every position here, including 0, sets
                        // subjectid and reloads the list.
                        subjectid = stringArrayListHashMap.get("subjectidlist").get(i);

                           getList(classid,sectionid,examid,subjectid);

                        Log.e("CSES_ALL_DATA", "onItemSelected: "+classid+" "+sectionid+" "+examid+" "+subjectid );

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        });



    }

     private void getList(String classid,String sectionid,String examid,String subjectid) {
        // Submit stays hidden until a non-empty student list arrives, so it only shows once rows
        // for this request are loaded.
        submit.setVisibility(View.INVISIBLE);
         Log.e("allvalue",classid+"section"+sectionid+"exam"+examid+"subject"+subjectid);

         JSONObject reqObj = new JSONObject();
         try {
             // org.json's put with a null value removes the key, so ids not yet selected are left
             // out of the request rather than sent as null.
             reqObj.put("class_id",classid);
             reqObj.put("section_id",sectionid);
             reqObj.put("exam_id",examid);
             reqObj.put("subjects_id",subjectid);

             Log.e("reqjson", String.valueOf(reqObj));

         }catch (JSONException e) {
             e.printStackTrace();
         }


          // Each call makes a new view model and a new observer; earlier observers stay tied to
          // this activity, and a reply of an earlier call that arrives after a later one is dropped.
          final StudentMarksEntryViewModel asked = studentMarksEntryViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(StudentMarksEntryViewModel.class);
          studentMarksEntryViewModel.initialize(MarksEntry.this,reqObj);
         studentMarksEntryViewModel.getStatus().observe(this, new Observer<HashMap<String, ArrayList<HashMap<String, String>>>>() {
             @Override
             public void onChanged(HashMap<String, ArrayList<HashMap<String, String>>> stringArrayListHashMap) {
                 if (asked != studentMarksEntryViewModel) return;

                 Log.e("stringarray",String.valueOf(stringArrayListHashMap.get("student_arry").size()));

                 // Utils.studentMarkList is static and shared. It is emptied before each rebuild,
                 // so rows of the previous selection do not mix into this one.
                 Utils.studentMarkList.clear();

                 // With no students, the list stays empty, submit stays hidden and the
                 // RecyclerView gets no new adapter.
                 if (stringArrayListHashMap.get("student_arry").size()>0)
                 {

                     submit.setVisibility(View.VISIBLE);


                     for (int i = 0; i<stringArrayListHashMap.get("student_arry").size();i++)
                     {
                         HashMap<String,String> hashMap = new HashMap<>();
                         hashMap.put("student_id",stringArrayListHashMap.get("student_arry").get(i).get("student_id"));
                         hashMap.put("student_name",stringArrayListHashMap.get("student_arry").get(i).get("student_name"));
                         hashMap.put("class_roll",stringArrayListHashMap.get("student_arry").get(i).get("class_roll"));

                         // Only the first form_element entry supplies the mark field keys, and
                         // each row gets one entry per key. For example, keys theory and practical
                         // give a new row of student_id, student_name, class_roll, theory=0 and
                         // practical=0.
                         for (String key : stringArrayListHashMap.get("form_element").get(0).keySet())
                         {

                             // In update mode, the row takes result_sheet_id and the stored mark
                             // for each key from the student's entry. result_sheet_id is written
                             // once per key, always with the same value, and not at all if there
                             // are no keys.
                             if (Utils.isupdate){
                                 hashMap.put("result_sheet_id",stringArrayListHashMap.get("student_arry").get(i).get("result_sheet_id"));
                                 hashMap.put(key,stringArrayListHashMap.get("student_arry").get(i).get(key));}
                         else {
                             hashMap.put(key,"0");
                                       }
                         }

                         Utils.studentMarkList.add(hashMap);
                         Log.e("studentmarklist",Utils.studentMarkList.toString());
                     }


                         // The adapter gets Utils.studentMarkList itself, the same list the text
                         // watchers later change.
                         adapter = new MarksEntrysAdapter(MarksEntry.this, Utils.studentMarkList);
                         adapter.setFormField(stringArrayListHashMap.get("form_element"));
                         LinearLayoutManager mLayoutManager = new LinearLayoutManager(MarksEntry.this);
                         mRecyclerView.setLayoutManager(mLayoutManager);
                         mRecyclerView.setAdapter(adapter);


                         adapter.setOnItemClickListener(new MarksEntrysAdapter.OnItemClickListener() {
                             @Override
                             public void onItemClick(int position) {
                                 Log.e("positons", String.valueOf(position));
                             }

                             @Override
                             public void onEditClick(int position) {
                                 Log.e("click",""+position);

                                 if (Utils.isupdate) {
                                     int j = stringArrayListHashMap.get("form_element").get(0).size();

                                     // mark fields of a row are looked up by an id built from the row position and the field index
                                     for (String key : stringArrayListHashMap.get("form_element").get(0).keySet()) {

                                         // For example, row position 2 with three keys looks up
                                         // ids 33, 32 and 31. The key only drives the count, and
                                         // the last field enabled, id 31, keeps the focus.
                                         EditText editText = findViewById(((position + 1) * 10) + j);
                                         Log.e("editextid",""+editText.getId());
                                         editText.setFocusableInTouchMode(true);
                                         editText.requestFocus();

                                         editText.setEnabled(true);
                                         editText.setFocusable(true);
                                         j--;
                                     }

                                 }
                             }

                             @Override
                             public void onAcceptClick(int position, View v) {
                                 Log.e("adaptercount", String.valueOf(adapter.getItemCount()));





                                 // The edited field is found by its own tag inside the clicked
                                 // view; its tag carries the field key used below when the text
                                 // changes. Each watcher keeps the field it was added to.
                                 final EditText editText = v.findViewWithTag(v.getTag());
                                 String tagval  = editText.getTag().toString();
                                 Log.e("position--tag", String.valueOf(position)+" -- "+tagval);

                                 Log.e("tagvalue",tagval);



                                 // A watcher is added on every accept click, so a field accepted
                                 // several times has several watchers, each writing the same text.
                                 editText.addTextChangedListener(new TextWatcher() {
                                     @Override
                                     public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                     {

                                     }

                                     @Override
                                     public void onTextChanged(CharSequence s, int start, int before, int count) {

                                     }

                                     @Override
                                     public void afterTextChanged(Editable s) {

                                         // The tag and the text are those of the field this
                                         // watcher was added to, whichever field was accepted last.
                                         String tag = editText.getTag().toString();

                                         // the part of the tag before the first underscore is the mark field key
                                         String[] tagParts = tag.split("_", 2);

                                         // split with limit 2 cuts only at the first underscore.
                                         // For example, a tag theory_4 gives key theory, and a tag
                                         // with no underscore is used whole.
                                         key = tagParts[0];
                                         Log.e("keyvaluefinal", key);


                                         // position picks the student from student_arry, which is
                                         // in the same order the rows were built; the row itself
                                         // is then found by that student's id.
                                         for (int i= 0;i<Utils.studentMarkList.size();i++)
                                         {
                                             Log.e("keyvaluemslistcheck->",Utils.studentMarkList.toString());
                                             Log.e("keyvalueid----","afterTextChanged: "+stringArrayListHashMap.get("student_arry").get(position).get("student_id"));
                                             Log.e("keyvaluecheck---","afterTextChanged: "+Utils.studentMarkList.get(i).containsValue(stringArrayListHashMap.get("student_arry").get(position).get("student_id")));

                                             // The row is matched by its "student_id" alone, so a
                                             // mark equal to an id does not match another row.
                                             if (stringArrayListHashMap.get("student_arry").get(position).get("student_id").equals(Utils.studentMarkList.get(i).get("student_id"))) {
                                                 HashMap<String, String> markList = Utils.studentMarkList.get(i);

                                                 markList.put(key,editText.getText().toString());
                                                 Log.e("keyvalue", key);

                                                 Log.e("keyvalue_map",markList.toString());

                                                 // Removing and reinserting the same map at index i
                                                 // leaves the list order as it was; the put above has
                                                 // already changed the map in place.
                                                 Utils.studentMarkList.remove(i);
                                                 Log.e("keyvalue removelist",Utils.studentMarkList.toString());

                                                 Utils.studentMarkList.add(i,markList);
                                                 Log.e("keyvaluemarklist",Utils.studentMarkList.toString());
                                                 break;
                                             }

                                         }

                                         Log.e("keyvaluemslistfinal->",Utils.studentMarkList.toString());


                                     }
                                 });

                             }

                             @Override
                             public void onRejectClick(int position, View v) {


                             }

                         });

                     // setOnClickListener replaces the handler of any earlier load. The four ids
                     // sent are read from the fields at click time, not when the rows loaded.
                     submit.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {


                             Log.e("markslist",Utils.studentMarkList.toString());
                             // For example, two students give class_id, section_id, subjects_id,
                             // exam_id and a student_info array of two objects. Each object
                             // carries every key of its row map as strings, marks included.
                             JSONObject parentobj  = new JSONObject();
                             JSONArray parrentarray = new JSONArray();
                             try
                             {
                                 parentobj.put("class_id",classid);
                                 parentobj.put("section_id",sectionid);
                                 parentobj.put("subjects_id",subjectid);
                                 parentobj.put("exam_id",examid);

                                 for (int i = 0;i<Utils.studentMarkList.size();i++)
                                 {
                                     JSONObject childobj  = new JSONObject();


                                     for (String key : Utils.studentMarkList.get(i).keySet())
                                     {
                                         childobj.put(key,Utils.studentMarkList.get(i).get(key));

                                     }

                                     parrentarray.put(childobj);
                                 }

                                 parentobj.put("student_info",parrentarray);
                                 Log.e("parentobj",parentobj.toString());
                                 // The same flag that set the header and button text picks the
                                 // request.
                                 if (Utils.isupdate) {
                                     UpdateData(parentobj);
                                 } else {
                                     InsertData(parentobj);
                                 }

                             }catch (JSONException e)
                             {

                                 e.printStackTrace();
                             }

                         }

                     });

                 }






             }
         });




    }

    /**
     * Shows a loader until the reply arrives, then toasts the reply's status and returns to the
     * dashboard whatever that status says.
     */
    private void UpdateData(JSONObject parentobj) {

        Log.e("parentobj",parentobj.toString());
        Helper.showLoader(MarksEntry.this,"");
        updateResultViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(UpdateResultViewModel.class);
        updateResultViewModel.initialize(getApplication(),parentobj);
        updateResultViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                Helper.cancelLoader();

                Log.e("success", stringStringHashMap.get("status"));
                Toast.makeText(MarksEntry.this,""+stringStringHashMap.get("status"),Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MarksEntry.this,DashboardActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }

    /**
     * Works like UpdateData but without a loader: the reply's status is toasted and the screen
     * closes to the dashboard.
     */
    private void InsertData(JSONObject parentobj) {
        insertResultViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(InsertResultViewModel.class);
        insertResultViewModel.initialize(MarksEntry.this,parentobj);
        insertResultViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {

                Log.e("success_result", stringStringHashMap.get("status"));
                Toast.makeText(MarksEntry.this,""+stringStringHashMap.get("status"),Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MarksEntry.this,DashboardActivity.class);
                startActivity(intent);
                finish();

            }
        });






    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(MarksEntry.this, DashboardActivity.class));
            finish();
        }
        // Back is reported as handled; other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    /**
     * Both itemClicked overloads come from MarksItemClickListener and do nothing here; row clicks
     * go through the MarksEntrysAdapter listener set in getList.
     */
    @Override
    public void itemClicked(MarksEntryResult item) {

    }
    @Override
    public void itemClicked(Item item) {

    }
}
