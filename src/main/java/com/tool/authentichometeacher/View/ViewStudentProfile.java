/*
 * Lets a teacher pick a class and a section from two spinners and lists that section's students;
 * tapping a student opens StudentProfile. Three view models form a chain: getClassSpinnerValue
 * fetches the teacher's classes, selecting a class calls getSection, and selecting a section calls
 * getStudentProfile. Each LiveData update carries one entry, which the observer appends to a list
 * held in this activity before rebuilding the spinner or RecyclerView adapter over the whole list.
 * The section and student observers compare their own view model with the current field, so
 * results of an earlier selection are ignored. The Back key and the back image both go to
 * DashboardActivity.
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

import com.tool.authentichometeacher.Adapter.ViewStudentProfileAdapter;
import com.tool.authentichometeacher.Model.StudentProfiles;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ClassViewModel;
import com.tool.authentichometeacher.ViewModel.SectionViewModel;
import com.tool.authentichometeacher.ViewModel.StudentListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStudentProfile extends AppCompatActivity {
    /**
     * The two class lists run in parallel: the title at each index is shown in the spinner, and
     * the id at the same index is sent in requests. They must always be appended together.
     */
    ArrayList<String> classarraylist = new ArrayList<>();
    ArrayList<String> classidlist = new ArrayList<>();
    /**
     * The two section lists are parallel in the same way and are cleared together at the start of
     * getSection.
     */
    ArrayList<String> sectionarraylist = new ArrayList<>();
    ArrayList<String> sectionidlist = new ArrayList<>();
    ClassViewModel classViewModel;
    StudentListViewModel studentListViewModel;
    SectionViewModel sectionViewModel;
    ImageView backImg;
    /**
     * Replaced by a new list on each getStudentProfile call, so students of the previous section
     * are not carried over.
     */
    List<StudentProfiles> profile_list = new ArrayList<>();
    Spinner classSpinner, sectionSpinner;
    int positionOfSelectedDataFromSpinner;
    RecyclerView recyclerView;
    /**
     * Kept so the previous RecyclerTouchListener can be removed before a new one is added. It is
     * null until the first student arrives.
     */
    RecyclerTouchListener touchListener;
    String teacher_id, classid, sectionid;
    Intent intent;
    int selectedpos;
    int selectpossection;
    int secret_code;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_profile);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        recyclerView = findViewById(R.id.recycleView);
        classSpinner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        intent = getIntent();
        // position and positionsection default to 0 and are passed on to StudentProfile when a
        // student is tapped.
        selectedpos = intent.getIntExtra("position", 0);
        selectpossection = intent.getIntExtra("positionsection", 0);
        secret_code = intent.getIntExtra("secret_code", 0);

        Log.e("spos", String.valueOf(selectedpos));
        backImg = findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg) {

                // The back image uses the same dashboard navigation as the Back key in onKeyDown.
                Intent i = new Intent(ViewStudentProfile.this, DashboardActivity.class);
                finish();
                startActivity(i);
            }
        });


        // Starts the chain. Sections and students are fetched only after the class spinner reports
        // a selection.
        getClassSpinnerValue();

    }
    /**
     * Back always goes to DashboardActivity instead of the previous screen. Other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(ViewStudentProfile.this, DashboardActivity.class);
            finish();
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the classes for the stored teacher_id. Each class emission sets a new adapter and a
     * new listener over the whole list. Any selection, including the spinner's initial one, leads
     * to getSection for the chosen class.
     */
    private void getClassSpinnerValue() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacher_id);

            Log.e("reqjson", String.valueOf(jsonObject));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        classViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ClassViewModel.class);
        classViewModel.initialize(getApplication(), jsonObject);
        classViewModel.getClassStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> classEntry) {

                String id = classEntry.get("id");
                String title = classEntry.get("title");
                // Log rejects a null message, so an entry without "id" makes this call throw. The
                // same applies to "title" and "id" in the section and student observers.
                Log.e("idtclassrouting", id);
                classarraylist.add(title);
                classidlist.add(id);
                ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, classarraylist);
                classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(classAdapter);
                Log.e("posi", String.valueOf(selectedpos));

                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        {
                            // position indexes classidlist correctly because ids were appended in
                            // the same order as the titles the adapter shows.
                            classid = classidlist.get(position).toString();
                            Log.e("callsd", classid);
                            getSection(classid);
                            Log.e("calld", "cladd");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


            }
        });

    }

    /**
     * Clears both section lists, so the sections of the previously chosen class do not remain in
     * the new spinner.
     */
    private void getSection(final String classid) {
        sectionarraylist.clear();
        sectionidlist.clear();

        Helper.showLoader(this, "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", classid);

            Log.e("reqjson", String.valueOf(jsonObject));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // asked holds the view model created by this call. The field is overwritten by the next
        // class selection, and comparing the two by reference inside onChanged marks an observer
        // as stale.
        final SectionViewModel asked = sectionViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SectionViewModel.class);
        sectionViewModel.initialize(getApplication(), jsonObject);
        // Each class selection creates a new view model and adds another observer owned by this
        // activity. Observers from earlier selections stay attached, and the sections they get
        // after a later selection are dropped.
        sectionViewModel.getSectionStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> sectionEntry) {
                // For example, after choosing class A and then class B, A's observer still
                // receives updates. Its asked is A's view model while the field now holds B's, so
                // it returns without touching the lists.
                if (asked != sectionViewModel) return;
                // The loader is dismissed on the first section that arrives. If the class has no
                // sections, no emission comes and SectionRepository dismisses it.
                Helper.cancelLoader();
                String id = sectionEntry.get("id");
                String title = sectionEntry.get("title");
                Log.e("idtclassroutingtitle", title);
                // Titles and ids are appended in the same order, so sectionidlist.get(position) in
                // the listener matches the chosen title.
                sectionarraylist.add(title);
                sectionidlist.add(id);
                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, sectionarraylist);
                sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                sectionSpinner.setAdapter(sectionAdapter);
                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // In the call below, classid resolves to this getSection call's final
                        // parameter, which shadows the field. The students requested therefore
                        // belong to the class whose sections are listed.
                        sectionid = sectionidlist.get(position).toString();

                        getStudentProfile(classid, sectionid);
                        Log.e("sectionid", sectionid);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

            }
        });


    }

    /**
     * Starts an empty list for this section and requests its students. recyclerView is handed to
     * the view model along with the request.
     */
    private void getStudentProfile(String classid, String sectionid) {
        profile_list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", classid);
            jsonObject.put("section_id", sectionid);

            Log.e("reqjson", String.valueOf(jsonObject));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same stale-request guard as getSection: asked is this call's view model,
        // compared by reference with the field in onChanged.
        final StudentListViewModel asked = studentListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(StudentListViewModel.class);
        studentListViewModel.initialize(ViewStudentProfile.this, jsonObject, recyclerView);
        // One student arrives per emission. Each one rebuilds the adapter over the growing list;
        // students of an earlier section request that arrive after a later one are dropped.
        studentListViewModel.getStudentListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> result) {
                if (asked != studentListViewModel) return;

                String id = result.get("id");
                String serialid = result.get("serialid");
                String studentno = result.get("studentno");
                String first_name = result.get("first_name");
                String last_name = result.get("last_name");
                String gender = result.get("gender");
                String mobile = result.get("mobile");
                String roll = result.get("class_roll");
                Log.e("idtclassrouting", id);

                // The names are joined with no separator, so "Jo" and "Ng" become "JoNg". A
                // missing part shows as "null".
                String name = first_name + last_name;

                StudentProfiles obj = new StudentProfiles(serialid, id, name, studentno, mobile, gender, roll);

                profile_list.add(obj);

                // A new adapter and layout manager are set for every student, so the list grows by
                // rebuilding rather than by insert notifications.
                ViewStudentProfileAdapter adapter = new ViewStudentProfileAdapter(profile_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewStudentProfile.this);
                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(adapter);


                adapter.notifyDataSetChanged();

                // The touch listener is replaced on every emission and every section change, so
                // one tap starts StudentProfile once.
                recyclerView.removeOnItemTouchListener(touchListener);
                recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The id sent to StudentProfile is the tag on the tapped row's
                        // linearlayout view, not the position. A row without a tag makes toString
                        // throw.
                        LinearLayout row = view.findViewById(R.id.linearlayout);
                        Log.e("link", row.getTag().toString());

                        Intent intent = new Intent(ViewStudentProfile.this, StudentProfile.class);
                        intent.putExtra("position", selectedpos);
                        intent.putExtra("positionsection", selectpossection);
                        // secret_code is sent as a fixed 4, not the value this screen received.
                        intent.putExtra("secret_code", 4);
                        intent.putExtra("id", row.getTag().toString());
                        startActivity(intent);


                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));


            }
        });


    }
}
