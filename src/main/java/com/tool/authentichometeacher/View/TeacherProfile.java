/*
 * Shows a teacher's profile on screen. onCreate reads the teacher id from stored preferences and
 * reads navigation extras from the launching Intent. It then builds a five-tab bottom bar with the
 * last tab selected and calls getProfile. getProfile sends a JSON request through
 * TeacherProfileViewModel. When its LiveData delivers a string map, the fields are copied into the
 * shared map, the header texts and photo are filled in, and the RecyclerView is built from
 * getList. The secret_code and id extras decide where back navigation goes, for both the back
 * image and the hardware back key, and they are passed on to TeacherList.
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
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.TeacherProfileViewModel;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Bold;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfile extends AppCompatActivity {
    String activity_code;
    int positionToShowToSpinner;
    String id;
    /**
     * Read from the "secret_code" extra and defaults to 0. A value of 1 sends back navigation to
     * DashboardActivity, 2 and 4 send it to StudentProfile, and any other value matches no branch,
     * so back does nothing.
     */
    int secret_code;
    ImageView backImg;
    Intent intent;
    RecyclerView recyclerView;
    MyTextView_Poppins_Bold nameTxt,designationTxt;
    CircleImageView circleImageView;
    TeacherProfileViewModel teacherProfileViewModel;
    /**
     * Written by the observer in getProfile and read by getList, so getList gives useful values
     * only after the observer has copied fields in. Before that, every lookup returns null.
     */
    HashMap<String,String> map=new HashMap<>();
    BottomNavigationBar bottomNavigationView;
    String teacher_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        // The teacher id comes from stored preferences, not from the Intent, and it is the only
        // value put into the profile request.
        teacher_id= PreferenceMangement.getPreference(TeacherProfile.this,"teacher_id");
        intent=getIntent();
        activity_code=intent.getStringExtra("activity_code");
        positionToShowToSpinner=intent.getIntExtra("position",0);
        id=intent.getStringExtra("id");
        secret_code=intent.getIntExtra("secret_code",0);
        recyclerView=findViewById(R.id.recycleView);
        nameTxt=findViewById(R.id.name);
        designationTxt=findViewById(R.id.designation);
        circleImageView=findViewById(R.id.imageview_account_profiles);
        backImg=findViewById(R.id.backImg);
        bottomNavigationView=findViewById(R.id.bottom_navigation);
        // Tabs are indexed from zero in the order they are added below, so home is 0 and profile
        // (fiftTab) is 4.
        BottomBarItem firstTab=new BottomBarItem(R.drawable.selectedhome,R.string.home);
        BottomBarItem secondTab=new BottomBarItem(R.drawable.exams,R.string.result);
        BottomBarItem thirdTab=new BottomBarItem(R.drawable.course,R.string.routine);
        BottomBarItem fourthTab=new BottomBarItem(R.drawable.teacherlist,R.string.teacherlist);
        BottomBarItem fiftTab=new BottomBarItem(R.drawable.profiledefault,R.string.profile);
        bottomNavigationView.addTab(firstTab);
        bottomNavigationView.addTab(secondTab);
        bottomNavigationView.addTab(thirdTab);
        bottomNavigationView.addTab(fourthTab);
        bottomNavigationView.addTab(fiftTab);
        // Index 4 is the profile tab, which matches this screen.
        bottomNavigationView.selectTab(4,true);
        bottomNavigationView.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Position 4 has no branch, so tapping the profile tab again does nothing. Home
                // and teacher list finish this activity, while results and routine leave it on the
                // back stack.
                if (pos==0){
                    Intent intent=new Intent(TeacherProfile.this,DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (pos==1){
                    Intent intent=new Intent(TeacherProfile.this, Results.class);
                    // Results and routine are opened with the fixed code "00" rather than this
                    // screen's own activity_code.
                    intent.putExtra("activity_code","00");
                    startActivity(intent);
                }
                else if (pos==2){
                    Intent intent=new Intent(TeacherProfile.this, TeacherClassRoutine.class);
                    intent.putExtra("activity_code","00");
                    startActivity(intent);
                }
                else if (pos==3){
                    Intent intent=new Intent(TeacherProfile.this, TeacherList.class);
                    intent.putExtra("id",id);
                    // A secret_code of 4 is changed to 2 for TeacherList; any other value passes
                    // through unchanged. For example, arriving with 4 sends 2, and arriving with 1
                    // sends 1.
                    if (secret_code==4){
                        intent.putExtra("secret_code",2);
                    }
                    else {
                        intent.putExtra("secret_code",secret_code);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are separate ifs, but the values cannot overlap, so at most one branch
                // runs. Codes 2 and 4 both open StudentProfile, and each passes its own code
                // along.
                if (secret_code==1){
                    Intent intent=new Intent(TeacherProfile.this,DashboardActivity.class);
                    intent.putExtra("secret_code",secret_code);
                    intent.putExtra("id",id);
                    startActivity(intent);
                    finish();
                }
                if (secret_code==2){
                    Intent intent=new Intent(TeacherProfile.this, StudentProfile.class);
                    intent.putExtra("secret_code",secret_code);
                    intent.putExtra("id",id);
                    startActivity(intent);
                    finish();
                }
                if (secret_code==4){
                    Intent intent=new Intent(TeacherProfile.this, StudentProfile.class);
                    intent.putExtra("secret_code",secret_code);
                    intent.putExtra("id",id);
                    startActivity(intent);
                    finish();
                }
            }
        });
        getProfile();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same routing as the back image, so both ways of going back end up on the same
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secret_code==1){
                Intent intent=new Intent(TeacherProfile.this,DashboardActivity.class);
                intent.putExtra("secret_code",secret_code);
                intent.putExtra("id",id);
                startActivity(intent);
                finish();
            }
            if (secret_code==2){
                Intent intent=new Intent(TeacherProfile.this, StudentProfile.class);
                intent.putExtra("secret_code",secret_code);
                intent.putExtra("id",id);
                startActivity(intent);
                finish();
            }
            if (secret_code==4){
                Intent intent=new Intent(TeacherProfile.this, StudentProfile.class);
                intent.putExtra("secret_code",secret_code);
                intent.putExtra("id",id);
                startActivity(intent);
                finish();
            }
        }
        // Back is handled here whatever the code; other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }
    /**
     * Shows a loader here that stays up until the observer's first delivery closes it. If the
     * ViewModel never emits, the loader stays open.
     */
    private void getProfile() {
        Helper.showLoader(TeacherProfile.this,"");
        JSONObject jsonObject=new JSONObject();
        try {
            // If put throws, the exception is only printed and the request goes out with whatever
            // the object already holds.
            jsonObject.put("teacher_id",teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The factory's create builds a fresh ViewModel on each call, and onCreate runs getProfile
        // each time, so the request is made again whenever the activity is created.
        teacherProfileViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(TeacherProfileViewModel.class);
        // initialize must come before getProfileStatus, because the request body is handed over
        // here.
        teacherProfileViewModel.initialize(getApplication(),jsonObject);
        // The observer is tied to this activity's lifecycle. It runs on each value the LiveData
        // delivers while the activity is active.
        teacherProfileViewModel.getProfileStatus().observe(TeacherProfile.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                // Closes the loader opened at the start of getProfile before the views are
                // updated.
                Helper.cancelLoader();
                // Each field is copied by key. A key missing from the response map is stored as
                // null.
                map.put("teacher_name",stringStringHashMap.get("teacher_name"));
                map.put("designation",stringStringHashMap.get("designation"));
                map.put("dob",stringStringHashMap.get("dob"));
                map.put("gender",stringStringHashMap.get("gender"));
                map.put("blood_group",stringStringHashMap.get("blood_group"));
                map.put("religion",stringStringHashMap.get("religion"));
                map.put("address",stringStringHashMap.get("address"));
                map.put("mobile_no",stringStringHashMap.get("mobile_no"));
                map.put("email",stringStringHashMap.get("email"));
                map.put("subject",stringStringHashMap.get("subject"));
                map.put("img_url",stringStringHashMap.get("img_url"));
                nameTxt.setText(map.get("teacher_name"));
                designationTxt.setText(map.get("designation"));
                // Glide is bound to this activity, loads the image URL as a bitmap and places it
                // in the circular view.
                Glide.with(TeacherProfile.this).asBitmap()
                        .load(map.get("img_url"))
                        .into(circleImageView);
                // Every delivery builds a new adapter and layout manager, which replace the ones
                // from the previous delivery.
                ProfileAdapter adapter = new ProfileAdapter(TeacherProfile.this, getList());
                LinearLayoutManager manager = new LinearLayoutManager(TeacherProfile.this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            }
        });
    }
    /**
     * Builds nine label and value rows in display order. Designation and img_url are not in this
     * list and appear only in the header.
     */
    private List<Profile> getList() {
        List<Profile> list = new ArrayList<>();
        list.add(new Profile("Name", map.get("teacher_name")));
        list.add(new Profile("Date of Birth", map.get("dob")));
        list.add(new Profile("Gender", map.get("gender")));
        list.add(new Profile("Blood Group", map.get("blood_group")));
        list.add(new Profile("Religion", map.get("religion")));
        list.add(new Profile("Address", map.get("address")));
        list.add(new Profile("Mobile Number", map.get("mobile_no")));
        list.add(new Profile("Email", map.get("email")));
        list.add(new Profile("Subject", map.get("subject")));
        return list;

    }
}
