/*
 * Shows one student's profile: a photo, name, class, attendance counts and two lists, one of
 * student details and one of guardian details. onCreate reads the student id, two position values
 * and secret_code from the launching intent, and requests the profile through StudentViewModel. It
 * then builds a five-tab bottom bar whose tabs open other screens and pass those values along.
 * Each emitted profile map is copied into map, turned into Profile rows and bound to the text
 * views, the photo and the two RecyclerViews. The back image and the back key only finish this
 * screen.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tool.authentichometeacher.Adapter.ProfileAdapter;
import com.tool.authentichometeacher.Model.Profile;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.BottomBarItem;
import com.tool.authentichometeacher.Utils.BottomNavigationBar;
import com.tool.authentichometeacher.Utils.CircleImageView;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.StudentViewModel;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Bold;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfile extends AppCompatActivity {

    Intent intent;
    String id;
    BottomNavigationBar bottomNavigationView;
    /**
     * Both come from intent extras with a default of 0; positionToShowToSpinner is forwarded as
     * "position" by the results, routine and profile tabs.
     */
    int positionToShowToSpinner,positionsection;
    MyTextView_Poppins_Bold nameTxt;
    MyTextView_Poppins_Bold classTxt;
    ImageView backImg;
    MyTextView_Poppins_Regular workindays;
    MyTextView_Poppins_Regular attendance;
    MyTextView_Poppins_Regular absense;
    StudentViewModel studentViewModel;
    /**
     * Copy of the latest profile emission; the rows and text views read from it instead of from
     * the emitted map.
     */
    HashMap<String,String> map = new HashMap<>();
    /**
     * Rows for the details list; they are appended on each emission and not cleared here.
     */
    List<Profile> profile_list = new ArrayList<>();;
    RecyclerView recyclerViewProfile;
    List<Profile> profile_list_guardians = new ArrayList<>();;
    RecyclerView recyclerViewGuardians;
    CircleImageView imageView;
    /**
     * Read from the intent with a default of 0 and forwarded by every tab.
     */
    int secret_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        Utils.adjustFullScreen(this,R.color.textcolor,true);
        intent = getIntent();
        // Null when the extra is missing; a null put into the request removes the "id" key, so the
        // request then carries no id.
        id = intent.getStringExtra("id");
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        positionsection = intent.getIntExtra("positionsection", 0);
        secret_code = intent.getIntExtra("secret_code",0);
        Log.e("spos", String.valueOf(positionToShowToSpinner));
        // Called before the views are looked up. This works because LiveData delivers to this
        // activity only once it is started, after onCreate returns, so every view field is
        // assigned before onChanged runs.
        getProfileData();
        recyclerViewProfile = findViewById(R.id.recycleViewProfile);
        recyclerViewGuardians = findViewById(R.id.recycleViewGuradians);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Tabs are added in this order, and onSelect's pos follows it: 0 home, 1 results, 2
        // routine, 3 teacher list, 4 profile.
        BottomBarItem home_tab = new BottomBarItem(R.drawable.selectedhome, R.string.home);
        BottomBarItem exams_tab = new BottomBarItem(R.drawable.exams, R.string.result);
        BottomBarItem routine_tab = new BottomBarItem(R.drawable.course, R.string.routine);
        BottomBarItem teacherlist_tab = new BottomBarItem(R.drawable.teacherlist, R.string.teacherlist);
        BottomBarItem profile_tab = new BottomBarItem(R.drawable.profiledefault, R.string.profile);
        bottomNavigationView.addTab(home_tab);
        bottomNavigationView.addTab(exams_tab);
        bottomNavigationView.addTab(routine_tab);
        bottomNavigationView.addTab(teacherlist_tab);
        bottomNavigationView.addTab(profile_tab);
        bottomNavigationView.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                Log.e("pos",String.valueOf(pos));
                // Every branch starts its screen and then finishes this one, so this screen leaves
                // the back stack.
                if(pos == 0 ){
                    // The dashboard receives only secret_code, without the student id or position.
                    Intent to_dashboard = new Intent(StudentProfile.this, DashboardActivity.class);
                    to_dashboard.putExtra("secret_code", secret_code);
                    startActivity(to_dashboard);
                    finish();
                }
                else if(pos == 1){
                    Intent to_exams = new Intent(StudentProfile.this, Results.class);
                    to_exams.putExtra("position", positionToShowToSpinner);
                    to_exams.putExtra("id", id);
                    to_exams.putExtra("activity_code","77");
                    to_exams.putExtra("secret_code", secret_code);
                    startActivity(to_exams);
                    finish();
                }
                else if(pos == 2){
                    Intent to_routine = new Intent(StudentProfile.this, TeacherClassRoutine.class);
                    to_routine.putExtra("id", id);
                    to_routine.putExtra("position", positionToShowToSpinner);
                    to_routine.putExtra("activity_code","77");
                    to_routine.putExtra("secret_code", secret_code);
                    startActivity(to_routine);
                    finish();
                }
                else if(pos == 3){
                    // The teacher list gets id and secret_code but no position.
                    Intent to_teacherList = new Intent(StudentProfile.this, TeacherList.class);
                    to_teacherList.putExtra("id", id);
                    to_teacherList.putExtra("activity_code","33");
                    to_teacherList.putExtra("secret_code", secret_code);
                    startActivity(to_teacherList);
                    finish();
                }
                else if(pos == 4){
                    Intent to_profile = new Intent(StudentProfile.this, TeacherProfile.class);
                    to_profile.putExtra("id", id);
                    to_profile.putExtra("position", positionToShowToSpinner);
                    to_profile.putExtra("activity_code","77");
                    to_profile.putExtra("secret_code", secret_code);
                    startActivity(to_profile);
                    finish();

                }
            }
        });
        workindays = findViewById(R.id.workingdays);
        attendance = findViewById(R.id.attendance);
        absense = findViewById(R.id.absense);
        nameTxt = findViewById(R.id.name);
        classTxt = findViewById(R.id.classname);
        backImg = findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whatever screen started this one.
                finish();
            }
        });
        imageView = findViewById(R.id.imageview_account_profiless);
    }

    private void getProfileData() {
        JSONObject reqObject = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request is still sent.
            reqObject.put("id",id);
            Log.e("reqjson",String.valueOf(reqObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The factory's create makes a new StudentViewModel on each call, not one kept in a
        // ViewModelStore.
        studentViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(StudentViewModel.class);
        studentViewModel.initialize(this.getApplication(), reqObject);
        studentViewModel.getProfileStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                // "working_days" is stored back under "workingdays".
                String workingDays = stringStringHashMap.get("working_days");
                String totalAttendance = stringStringHashMap.get("totalattendance");
                String total_absent = stringStringHashMap.get("totalabsence");
                String fullName = stringStringHashMap.get("fullname");
                String student_number = stringStringHashMap.get("student_number");
                String version = stringStringHashMap.get("version");
                String class_name = stringStringHashMap.get("classname");
                String section = stringStringHashMap.get("section");
                String class_roll = stringStringHashMap.get("class_roll");
                String gender = stringStringHashMap.get("gender");
                String mobile_number = stringStringHashMap.get("mobile");
                String date_of_birth = stringStringHashMap.get("dob");
                String fathers_name = stringStringHashMap.get("fathersname");
                String mothers_name = stringStringHashMap.get("mothersname");
                String mobileno = stringStringHashMap.get("mobileno");
                // The "filename" value is later handed to Glide as the photo source.
                String imagefile = stringStringHashMap.get("filename");

                // Missing keys in the emission become null values here, and the views and rows
                // below show them as they are.
                map.put("workingdays", workingDays);
                map.put("totalattendance", totalAttendance);
                map.put("totalabsence", total_absent);
                 map.put("fullname", fullName);
                 map.put("student_number", student_number);
                 map.put("version", version);
                 map.put("classname", class_name);
                 map.put("section", section);
                map.put("class_roll", class_roll);
                map.put("gender", gender);
                map.put("mobile", mobile_number);
                map.put("dob", date_of_birth);
                map.put("filename", imagefile);
                map.put("fathersname", fathers_name);
                map.put("mothersname", mothers_name);
                map.put("mobileno", mobileno);


                // Nine detail rows in a fixed order. The Mobile Number row reads the local
                // mobileno directly, the same value the guardians list shows. A second emission
                // appends nine more rows after the first nine.
                profile_list.add(new Profile("Name", map.get("fullname")));
                profile_list.add(new Profile("Student Number", map.get("student_number")));
                profile_list.add(new Profile("Version",map.get("version")));
                profile_list.add(new Profile("Class", map.get("classname")));
                profile_list.add(new Profile("Form", map.get("section")));
                profile_list.add(new Profile("Class Roll", map.get("class_roll")));
                profile_list.add(new Profile("Gender",map.get("gender")));
                profile_list.add(new Profile("Mobile Number", mobileno));
                profile_list.add(new Profile("Date of Birth",map.get("dob")));
                    // Glide loads the photo asynchronously into the circular view; asBitmap
                    // decodes it as a still bitmap, so an animated source shows one frame.
                    Glide.with(StudentProfile.this).
                            asBitmap().
                            load(map.get("filename")).
                            into(imageView);
                    nameTxt.setText(map.get("fullname"));
                    // String concatenation turns a missing class name or version into the text
                    // "null", e.g. "Six null".
                    classTxt.setText(map.get("classname")+" "+map.get("version"));
                    workindays.setText(map.get("workingdays"));
                    attendance.setText(map.get("totalattendance"));
                    absense.setText(map.get("totalabsence"));

                    // Each emission builds new adapters and layout managers over the two lists as
                    // they stand at that moment.
                    ProfileAdapter profileAdapter = new ProfileAdapter(StudentProfile.this, profile_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StudentProfile.this);
                    recyclerViewProfile.setLayoutManager(linearLayoutManager);
                    // Turning nested scrolling off stops this list from taking part in nested
                    // scrolling with a parent.
                    recyclerViewProfile.setNestedScrollingEnabled(false);
                    recyclerViewProfile.setAdapter(profileAdapter);

                    // Three guardian rows; like the details list, this list is appended to on each
                    // emission.
                    profile_list_guardians.add(new Profile("Fathers Name", map.get("fathersname")));
                    profile_list_guardians.add(new Profile("Mothers Name", map.get("mothersname")));
                    profile_list_guardians.add(new Profile("Mobile Number", map.get("mobileno")));
                    ProfileAdapter profileAdapterguardians = new ProfileAdapter(StudentProfile.this, profile_list_guardians);
                    LinearLayoutManager linearLayoutManagerguardians = new LinearLayoutManager(StudentProfile.this);
                    recyclerViewGuardians.setLayoutManager(linearLayoutManagerguardians);
                    recyclerViewGuardians.setNestedScrollingEnabled(false);
                    recyclerViewGuardians.setAdapter(profileAdapterguardians);
                    Log.e("valuesalldata", workingDays + "studentnumber" + student_number);

            }
        });
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show up in the details
     * list.
     */
    private List<Profile> getList() {
        return profile_list;
    }
    private List<Profile> getListGuardians() {
        return profile_list;
    }

    /**
     * Back closes this screen; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
