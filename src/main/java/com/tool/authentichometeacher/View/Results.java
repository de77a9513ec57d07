/*
 * Lists students for a chosen class, section and exam, and opens ViewResult for a tapped student.
 * One request by teacher id returns class names and ids plus exam names and ids as parallel lists.
 * Picking a class then fetches its sections, and the student list loads only once class, section
 * and exam ids are all non-empty, triggered from either the section or the exam spinner. Spinner
 * positions and ids arrive as intent extras on start, are restored into the class and exam
 * spinners, and are sent out again under the same extra names when a student is opened.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ViewStudentListAdapter;
import com.tool.authentichometeacher.Model.Student;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ResultViewModel;
import com.tool.authentichometeacher.ViewModel.SectionViewModel;
import com.tool.authentichometeacher.ViewModel.StudentResultViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Results extends AppCompatActivity {

    public static final String DEST = "/test.pdf";
    Intent intent;
    /**
     * Read from the intent and 0 when absent; a value of 1 makes the back key go to
     * TeacherProfile, and the back icon forwards it to DashboardActivity.
     */
    int secret_code;
    /**
     * The class position last picked by the user, sent on as the "position" extra.
     */
    int positionOfSelectedDataFromSpinner = 0;
    /**
     * The class position to restore, read from the "position" extra.
     */
    int positionToShowToSpinner = 0;
    /**
     * Read from "positionsection", updated on each section pick and sent on under the same name.
     */
    int selectpossection = 0;
    /**
     * Read from "positionexam", used to restore the exam spinner and updated on each exam pick.
     */
    int positionexam =0;

    ArrayList<String> classarraylist = new ArrayList<String>();
    ArrayList<String> classidlist = new ArrayList<String>();
    ArrayList<String> sectionarraylist = new ArrayList<String>();
    ArrayList<String> sectionidlist = new ArrayList<String>();
    ArrayList<String> examarraylist = new ArrayList<String>();
    ArrayList<String> examidlist = new ArrayList<String>();
    /**
     * Replaced by a new list at the start of each student request, so rows from an earlier class,
     * section or exam are not mixed in.
     */
    List<Student> studentlist = new ArrayList<>();
    RecyclerView recyclerView;
    ImageView backImg;

    ResultViewModel resultViewModel;
    SectionViewModel sectionViewModel;
    StudentResultViewModel studentResultViewModel;

    /**
     * Set only by the class spinner; null until the first class selection is reported.
     */
    String classid;
    // examids stays "" until an exam is selected, so a section chosen before that lists nobody.
    String sectionid,examids = "";
    String teacher_id,id;
    String activity_code;
    Spinner examSpinner,classSpinner,sectionSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        Utils.adjustFullScreen(Results.this, R.color.textcolor,true);
        intent = getIntent();
        // Activity code "66" decides where the back icon goes; it is also passed on to ViewResult.
        activity_code = intent.getStringExtra("activity_code");
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        selectpossection = intent.getIntExtra("positionsection", 0);
        positionexam = intent.getIntExtra("positionexam",0);
        id = intent.getStringExtra("id");
        secret_code = intent.getIntExtra("secret_code",0);
        Log.e("classloc", positionToShowToSpinner+"section"+selectpossection+"exampos"+positionexam);
        teacher_id = PreferenceMangement.getPreference(Results.this, "teacher_id");
        getClassSpinnerValue();
        recyclerView = findViewById(R.id.recycleView);
        // The tag of the tapped row's linearlayout is read as the student id and opened together
        // with the current class, section and exam ids.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                LinearLayout linearlayout =  view.findViewById(R.id.linearlayout);
                Log.e("srlno",linearlayout.getTag().toString());
                String studentSelectedId = linearlayout.getTag().toString();
                openStudentResult(studentSelectedId,classid,sectionid,examids);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        classSpinner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        examSpinner = findViewById(R.id.examSpinner);
        backImg = findViewById(R.id.backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With activity code "66" the dashboard is started with secret_code; in every case
                // finish() then closes this screen.
                if(!activity_code.equalsIgnoreCase("")) {
                    if (activity_code.equalsIgnoreCase("66")) {
                        Intent intent = new Intent(Results.this, DashboardActivity.class);
                        intent.putExtra("secret_code",secret_code);
                        startActivity(intent);
                        finish();
                    }
                }
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key navigates only when secret_code is 1, going to TeacherProfile, and is
            // consumed either way; other keys go on to the default handling.
            if(secret_code == 1) {
                Intent intent = new Intent(Results.this, TeacherProfile.class);
                intent.putExtra("secret_code",secret_code);
                startActivity(intent);
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the ids and the spinner positions under the same extra names onCreate reads; this
     * screen is not finished, so it stays on the back stack.
     */
    private void openStudentResult(String std_id,String classid,String sectionid,String examid) {
        Log.e("reqjsonviewresult",classid+"section"+sectionid+"exam"+examid+"studentid"+std_id);

        Intent i = new Intent(Results.this, ViewResult.class);
        i.putExtra("id",id);
        i.putExtra("position",positionOfSelectedDataFromSpinner);
        i.putExtra("positionsection",selectpossection);
        i.putExtra("positionexam",positionexam);
        i.putExtra("activity_code",activity_code);
         i.putExtra("studentid",std_id);
        i.putExtra("classid",classid);
        i.putExtra("sectionid",sectionid);
        i.putExtra("examid",examid);
        startActivity(i);
    }

    /**
     * Sends {"teacher_id": ...}; the reply map holds "classnamelist", "classidlist",
     * "examnamelist" and "examidlist", each name list index-aligned with its id list.
     */
    private void getClassSpinnerValue() {

        JSONObject object = new JSONObject();
        try{
            object.put("teacher_id",teacher_id);
            Log.e("reqjson",String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ResultViewModel.class);
        resultViewModel.initialize(getApplication(),object);

        resultViewModel.getClassStatus().observe(this, new Observer<HashMap<String, ArrayList<String>>>() {
            @Override
            public void onChanged(HashMap<String, ArrayList<String>>data) {

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),  R.layout.spinner_text, data.get("classnamelist"));
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(dataAdapter);
                // Restores the class position from the intent before the listener is attached.
                classSpinner.setSelection(positionToShowToSpinner);
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        positionOfSelectedDataFromSpinner = position;
                        // The class names and ids are parallel lists, so the selected position
                        // gives the matching id.
                        classid = data.get("classidlist").get(position);
                        // Both calls get the whole reply map; the exam lists in it do not depend
                        // on the class.
                        getSection(classid,data);
                        // After this call, exam selections go through setExamSpinnerData, which
                        // also loads students. The listener below only records the position, the
                        // id and Utils.examid.
                        setExamSpinnerData(classid,data);
                            Log.e("calld", String.valueOf(positionOfSelectedDataFromSpinner));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, data.get("examnamelist"));
                dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                examSpinner.setAdapter(dataAdapter1);
                // Restores the exam position received from the intent.
                examSpinner.setSelection(positionexam);
                examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        positionexam = position;
                        // Records the pick for the next ViewResult launch and stores the numeric
                        // id in the static Utils.examid.
                        examids = data.get("examidlist").get(position);
                        Utils.examid = Integer.parseInt(examids);
                        Log.e("examids", String.valueOf(examids));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });


            }
        });

    }
    /**
     * Rebuilds the exam adapter from the same lists and installs the listener that also loads
     * students, replacing the one set in getClassSpinnerValue.
     */
    private void setExamSpinnerData(String classid,HashMap<String, ArrayList<String>>data){
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, data.get("examnamelist"));
        dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        examSpinner.setAdapter(dataAdapter1);

        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
try {
    positionexam = position;
    examids = data.get("examidlist").get(position);
    // An empty id is skipped so that Integer.parseInt does not throw on it.
    if(!examids.equalsIgnoreCase("")) {
        Utils.examid = Integer.parseInt(examids);
    }

    // Before any section is picked, sectionid is still null, so this check throws; the catch below
    // then ends the handler after positionexam, examids and Utils.examid are set.
    if (!classid.equalsIgnoreCase("") && !sectionid.equalsIgnoreCase("") && !examids.equalsIgnoreCase("")) {
        getStudentResult(classid, sectionid, examids);
    } else {
        // If any of the three ids is empty, the list is cleared instead of showing students for an
        // incomplete choice.
        recyclerView.setAdapter(null);
    }
    Log.e("examids", String.valueOf(examids));
}catch(Exception ex){
    ex.printStackTrace();
}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }
    /**
     * Clears the RecyclerView straight away so the old rows are gone until the new students
     * arrive.
     */
    private void getStudentResult(String classid, String sectionid, String examid) {
        studentlist = new ArrayList<>();
        Log.e("reqjsonviewresult",examid);
        recyclerView.setAdapter(null);

        JSONObject object = new JSONObject();
        try {
            object.put("class_id",classid);
            object.put("section_id",sectionid);
            object.put("exam_id",examid);
            Log.e("sectidgetstd", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh view model per request; the local copy is what the observer's check compares
        // against.
        final StudentResultViewModel asked = studentResultViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(StudentResultViewModel.class);
        studentResultViewModel.initialize(Results.this,object);
        // The observer fires once per student record. Each emission adds one row and rebuilds the
        // adapter and layout manager over the list collected so far; rows of an earlier request
        // that arrive after a later one are dropped.
        studentResultViewModel.getStudentResultStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                if (asked != studentResultViewModel) return;
                final String student_id = data.get("student_id");
                String serialId = data.get("serialid");
                String student_number = data.get("student_number");
                String first_name = data.get("first_name");
                String last_name = data.get("last_name");
                String class_roll = data.get("class_roll");
                String section_id = data.get("section_id");
                String class_id = data.get("class_id");
                Log.e("student_id", student_id);
                // The names are joined with no separator, for example "Ann" and "Lee" give
                // "AnnLee".
                String studentName = first_name + last_name;
                studentlist.add(new Student(serialId,student_id, studentName, student_number, class_roll));
                final ViewStudentListAdapter std = new ViewStudentListAdapter(studentlist);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(Results.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(std);

            }
        });

    }
    /**
     * The map parameter is not read here, because the observer's own parameter of the same name
     * hides it inside onChanged.
     */
    private void getSection(String classid,HashMap<String, ArrayList<String>>data) {
        // Clearing first keeps sections of the previously picked class out of the new list; the
        // loader shown below is cancelled when the first section arrives.
        sectionarraylist.clear();
        sectionidlist.clear();
        Helper.showLoader(Results.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("class_id", classid);
            Log.e("reqjson", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final SectionViewModel asked = sectionViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SectionViewModel.class);
        sectionViewModel.initialize(getApplication(), object);
        sectionViewModel.getSectionStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                // Sections of an earlier class request that arrive after a later one are dropped.
                if (asked != sectionViewModel) return;
                Helper.cancelLoader();
                String title = data.get("title");
                String id = data.get("id");
                Log.e("idtclassroutingtitle", title);
                sectionarraylist.add(title);
                sectionidlist.add(id);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text,  sectionarraylist);
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                sectionSpinner.setAdapter(dataAdapter);
                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // A section pick loads students only when an exam id is already set; with
                        // examids still "", the list is cleared instead.
                        selectpossection = position;
                        sectionid = sectionidlist.get(position).toString();
                        if (!classid.equalsIgnoreCase("") && !sectionid.equalsIgnoreCase("") && !examids.equalsIgnoreCase("")) {
                            getStudentResult(classid, sectionid, examids);
                        } else {
                            recyclerView.setAdapter(null);
                        }
                        Log.e("calld", String.valueOf(selectpossection));
                        Log.e("reqjsonviewresult",sectionid);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });


            }
        });
    }
}
