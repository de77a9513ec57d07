/*
 * Lists teachers filtered by a spinner choice, and a tap on a row opens the dialer with that row's
 * phone number. onCreate reads the stored teacher_id preference and the navigation extras.
 * getTeacherSpinnerValue then fills the spinner with one entry per LiveData emission, and each
 * selection calls filterList, which rebuilds the RecyclerView from FilterTeacherListViewModel
 * emissions. The back image and the back key choose the next screen from secret_code and pass id
 * and secret_code along.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ViewTeacherListAdapter;
import com.tool.authentichometeacher.Model.Teacher;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.FilterTeacherListViewModel;
import com.tool.authentichometeacher.ViewModel.TeacherViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherList extends AppCompatActivity {
    Spinner spinner;
    RecyclerView recyclerView;
    RecyclerTouchListener touchListener;
    FilterTeacherListViewModel filterTeacherListViewModel;
    TeacherViewModel teacherViewModel;
    ImageView backImg;
    Intent intent;
    ViewTeacherListAdapter adapter;
    /**
     * teacher_id comes from preferences and is sent to fill the spinner; teacherid is the id of
     * the currently selected spinner entry and is sent to filterList.
     */
    String id, teacher_id, teacherid, activity_code;
    /**
     * Titles and ids are appended together, so a spinner position indexes both lists.
     */
    ArrayList<String> teacherarraylist = new ArrayList<>(),
            teacheridlist = new ArrayList<>();
    List<Teacher> teacherlist = new ArrayList<>();
    /**
     * selectedpos keeps the last chosen spinner position so it can be restored each time the
     * spinner adapter is rebuilt.
     */
    int secret_code, selectedpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        intent = getIntent();
        teacher_id = PreferenceMangement.getPreference(TeacherList.this, "teacher_id");
        activity_code = intent.getStringExtra("activity_code");
        id = intent.getStringExtra("id");
        secret_code = intent.getIntExtra("secret_code", 0);
        spinner = findViewById(R.id.teacherSpinner);
        recyclerView = findViewById(R.id.recycler_view);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // secret_code 1 and 2 both go to TeacherProfile, 3 goes to DashboardActivity and 4
                // goes to StudentProfile; with any other value the tap does nothing and the
                // activity stays open.
                if (secret_code == 1) {
                    Intent intent = new Intent(TeacherList.this, TeacherProfile.class);
                    intent.putExtra("secret_code", secret_code);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }
                if (secret_code == 2) {
                    Intent intent = new Intent(TeacherList.this, TeacherProfile.class);
                    intent.putExtra("secret_code", secret_code);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }
                if (secret_code == 3) {
                    Intent intent = new Intent(TeacherList.this, DashboardActivity.class);
                    intent.putExtra("secret_code", secret_code);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }
                if (secret_code == 4) {
                    Intent intent = new Intent(TeacherList.this, StudentProfile.class);
                    intent.putExtra("secret_code", secret_code);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }
            }
        });
        getTeacherSpinnerValue();
    }

    /**
     * Same routing as the back image. The back key is always consumed, so with an unmatched
     * secret_code it does nothing; other keys go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secret_code == 1) {
                Intent intent = new Intent(TeacherList.this, TeacherProfile.class);
                intent.putExtra("secret_code", secret_code);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
            if (secret_code == 2) {
                Intent intent = new Intent(TeacherList.this, TeacherProfile.class);
                intent.putExtra("secret_code", secret_code);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
            if (secret_code == 3) {
                Intent intent = new Intent(TeacherList.this, DashboardActivity.class);
                intent.putExtra("secret_code", secret_code);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
            if (secret_code == 4) {
                Intent intent = new Intent(TeacherList.this, StudentProfile.class);
                intent.putExtra("secret_code", secret_code);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Each emission appends one title and id pair and replaces the spinner adapter with all
     * entries received so far. Setting a new adapter resets the spinner, so
     * setSelection(selectedpos) restores the earlier choice. For example, if index 2 was chosen
     * and a fourth teacher arrives, the rebuilt four-entry spinner shows index 2 again.
     */
    private void getTeacherSpinnerValue() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new TeacherViewModel is built through the factory on each call and is not kept in a
        // ViewModelStore.
        teacherViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(TeacherViewModel.class);
        teacherViewModel.initialize(getApplication(), obj);
        teacherViewModel.getTeacherListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> response) {
                String id = response.get("id");
                String title = response.get("title");

                Log.e("idtclassrouting", id);

                teacherarraylist.add(title);
                teacheridlist.add(id);
                ArrayAdapter<String> teacherAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, teacherarraylist);
                teacherAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                spinner.setAdapter(teacherAdapter);
                spinner.setSelection(selectedpos);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The position is saved before filtering so the next rebuild of the
                        // adapter keeps this choice.
                        selectedpos = position;
                        teacherid = teacheridlist.get(position).toString();
                        Log.e("callsd", teacherid);
                        filterList(teacherid);
                        Log.e("calld", "cladd");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
            }
        });
    }

    /**
     * Clears the current list and adapter before requesting entries for the given teacher, so rows
     * from a previous selection are not shown. Each emission of this request appends one Teacher
     * and rebuilds the adapter with the whole list so far.
     */
    private void filterList(String teacher_id) {
        recyclerView.setAdapter(null);
        teacherlist.clear();
        JSONObject obj = new JSONObject();
        try {
            obj.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // asked keeps this call's instance in a final local the observer can read, while the field
        // is replaced by every later call; comparing the two tells the observer whether its
        // request is still the latest.
        final FilterTeacherListViewModel asked = filterTeacherListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(
                this.getApplication()).create(FilterTeacherListViewModel.class);
        // Unlike the spinner request, this initialize call receives the activity itself as its
        // context.
        filterTeacherListViewModel.initialize(this, obj);
        filterTeacherListViewModel.getTeacherListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> response) {
                // Rows of an earlier teacher's request that arrive after a later choice are dropped.
                if (asked != filterTeacherListViewModel) return;
                String rowId = response.get("id");
                String name = response.get("name");
                String mobile_no = response.get("mobile_no");
                teacherlist.add(new Teacher(rowId, name, mobile_no));
                // The adapter and layout manager are rebuilt with the full list on every row, so
                // after three emissions the list shows three rows.
                adapter = new ViewTeacherListAdapter(teacherlist);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(TeacherList.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The touch listener is replaced on every row, so one tap dials once.
                recyclerView.removeOnItemTouchListener(touchListener);
                recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getApplicationContext(),
                        recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The number is read from the tapped row's phone TextView rather than from
                        // teacherlist.
                        String phone = ((TextView) view.findViewById(R.id.phone)).getText().toString();
                        // Numbers not starting with "01" lose their first two characters before
                        // dialling, so 5501234 becomes 01234, while 01234 is passed through
                        // unchanged. ACTION_DIAL only opens the dialer with the number filled in
                        // and does not place the call.
                        if (!phone.startsWith("01")) {
                            String call = phone.substring(2);
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call)));
                        } else {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            }
        });
    }
}
