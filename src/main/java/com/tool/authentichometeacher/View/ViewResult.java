/*
 * Shows one student's exam report card. onCreate reads the class, section, student and exam ids
 * from the launching Intent, and getData sends them as a JSON request through
 * ReportResultViewModel. When the view model's LiveData emits, the observer fills the summary
 * labels and builds the expandable subject list. getData runs before the views are looked up,
 * which works because LiveData delivers to an observer only once the activity is started, after
 * onCreate has assigned every field. The Back key and the header image both just finish the
 * activity.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ExpandableAdapter;
import com.tool.authentichometeacher.Adapter.ResultItemClickListener;
import com.tool.authentichometeacher.Adapter.SectionResult;
import com.tool.authentichometeacher.Adapter.SectionedExpandableGridResultAdapter;
import com.tool.authentichometeacher.Adapter.SectionedExpandableLayoutResultHelpler;
import com.tool.authentichometeacher.Model.SubjectResults;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ReportResultViewModel;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Bold;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewResult extends AppCompatActivity implements ResultItemClickListener {

    Intent intent;
    ReportResultViewModel reportResultViewModel;
    MyTextView_Poppins_Bold header;
    MyTextView_Poppins_Bold totalmarks;
    MyTextView_Poppins_Bold subjecttoal;
    MyTextView_Poppins_Bold classhighestmarksvalue;
    MyTextView_Poppins_Bold gradepointvalue;
    WebView webView;
    MyTextView_Poppins_Regular name, student, classval, roll, form, house;
    MyTextView_Poppins_Regular resultst, positions;
    ImageView backImg;
    SectionedExpandableGridResultAdapter adapter;
    SectionedExpandableLayoutResultHelpler sectionedExpandableLayoutHelper;
    RecyclerView recyclerView;
    ExpandableAdapter expandableAdapter;
    int positionToShowToSpinner;
    int possection;
    int posexam;
    String html = null;
    RecyclerView mRecyclerView; // Declaring RecyclerView
    TextView examname;
    /**
     * Filled from Intent extras in onCreate. Later, classid, sectionid, studentid and examid form
     * the request body. getStringExtra gives null for a missing extra, and JSONObject.put with a
     * null value removes the key, so a missing id is simply absent from the request.
     */
    String activity_code, id, classid, sectionid, studentid, examid, examcode;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_result);
        Utils.adjustFullScreen(this, R.color.textcolor, false);
        intent = getIntent();
        activity_code = intent.getStringExtra("activity_code");
        // The int extras default to 0 when the caller does not send them.
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        possection = intent.getIntExtra("positionsection", 0);
        posexam = intent.getIntExtra("positionexam", 0);
        id = intent.getStringExtra("id");
        studentid = intent.getStringExtra("studentid");
        classid = intent.getStringExtra("classid");
        sectionid = intent.getStringExtra("sectionid");
        examid = intent.getStringExtra("examid");
        Log.e("classloc",positionToShowToSpinner+"section"+possection+"exampos"+posexam);
        Log.e("spinnerpos--",classid+" section "+sectionid+" exampos "+examid+"studentid "+studentid);
        // Called before the findViewById calls below. This works because the observer registered
        // in getData receives nothing until the activity reaches STARTED.
        getData();

        mRecyclerView = findViewById(R.id.recycler_view);
        name = findViewById(R.id.namevalue);
        student = findViewById(R.id.studentidvalue);
        classval = findViewById(R.id.classvalue);
        roll = findViewById(R.id.rollvalue);
        form = findViewById(R.id.formvalue);
        house = findViewById(R.id.houseidvalue);
        resultst = findViewById(R.id.resultstatus);
        positions = findViewById(R.id.position);
        header = findViewById(R.id.header);
        backImg = findViewById(R.id.backImg);
        totalmarks = findViewById(R.id.totalmarksvalue);
        subjecttoal = findViewById(R.id.subjecttotalvalue);
        classhighestmarksvalue = findViewById(R.id.classhighestmarksvalue);
        gradepointvalue = findViewById(R.id.gradepointvalue);

        examname = findViewById(R.id.examname);
        // The header image closes the screen the same way the Back key does in onKeyDown.
        backImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg) {
                finish();
            }
        });


    }

    /**
     * Builds the request from the four ids, creates the view model and observes its result map.
     * The map is keyed by section name ("student_info", "summary_info", "result_info",
     * "subject_expandle_list_info"), and each key holds a list of string maps. Only the first
     * entry of student_info and summary_info is read.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("class_id", classid);
            jsonObject.put("student_id", studentid);
            jsonObject.put("section_id", sectionid);
            jsonObject.put("exam_id", examid);


            Log.e("reqjsonviewresult", String.valueOf(jsonObject));


        } catch (JSONException e) {
            // A failed put is only printed. The view model still gets whatever keys were added
            // before the failure.
            e.printStackTrace();
        }

        // Calling the factory's create directly builds a fresh instance instead of going through a
        // ViewModelProvider store, so this view model is not kept across configuration changes.
        reportResultViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ReportResultViewModel.class);
        reportResultViewModel.initialize(ViewResult.this, jsonObject);
        // Every emission sets all labels again and replaces the adapter, so a repeated emission
        // shows the latest result instead of adding to the old one.
        reportResultViewModel.getReportStatus().observe(this, new Observer<HashMap<String, ArrayList<HashMap<String, String>>>>() {
            @Override
            public void onChanged(HashMap<String, ArrayList<HashMap<String, String>>> result_list) {
                Log.e("stringarrayl", result_list.toString());
                // Needs a non-empty "student_info" list: get(0) on a missing or empty list throws
                // inside the observer.
                name.setText(result_list.get("student_info").get(0).get("studentname"));
                student.setText(result_list.get("student_info").get(0).get("studentid"));
                classval.setText(result_list.get("student_info").get(0).get("class_name"));
                roll.setText(result_list.get("student_info").get(0).get("class_roll"));
                // The current exam title fills both the exam name label and the screen header.
                examname.setText(result_list.get("student_info").get(0).get("currentexam"));
                header.setText(result_list.get("student_info").get(0).get("currentexam"));

                // Utils.examid is a shared static field, not this screen's examid extra. The value
                // 3 selects the total_mks_yearly figure, and any other value selects
                // total_mks_half_yearly.
                if (Utils.examid == 3) {
                    // totalmarks comes from the static Utils.totalmarks in both branches. Only the
                    // subject total depends on the exam choice.
                    totalmarks.setText(String.valueOf(Utils.totalmarks));
                    subjecttoal.setText(result_list.get("summary_info").get(0).get("total_mks_yearly"));
                } else {
                    totalmarks.setText(String.valueOf(Utils.totalmarks));
                    subjecttoal.setText(result_list.get("summary_info").get(0).get("total_mks_half_yearly"));
                }
                // The summary "title" and "weight" strings go into the class-highest and
                // grade-point labels unchanged.
                classhighestmarksvalue.setText(result_list.get("summary_info").get(0).get("title"));
                gradepointvalue.setText(result_list.get("summary_info").get(0).get("weight"));
                try {
                    // Pass or fail comes from weight. A value that parses to 0, such as "0" or
                    // "0.00", shows Failed in red, and any other number shows Passed. A
                    // non-numeric weight throws NumberFormatException, which is swallowed and
                    // leaves the status label as it was. A null weight makes parseDouble throw
                    // NullPointerException, which this catch does not handle.
                    if (Double.parseDouble(result_list.get("summary_info").get(0).get("weight"))==0){
                        resultst.setText("Failed");
                        resultst.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        resultst.setText("Passed");
                        resultst.setTextColor(getResources().getColor(R.color.dashboardtop));
                    }


                } catch (NumberFormatException nfe) {

                }


                try {
                    // The number is parsed only to pick the suffix, and the raw string is shown
                    // with it, so "3" becomes "3rd". If it does not parse, the label keeps its
                    // previous text.
                    int position = Integer.parseInt(result_list.get("summary_info").get(0).get("position"));
                    String suffix = getOrdinalSuffix(position);
                    positions.setText((result_list.get("summary_info").get(0).get("position") + suffix));
                } catch (NumberFormatException nfe) {

                }
                form.setText(result_list.get("student_info").get(0).get("section_title"));
                house.setText(result_list.get("student_info").get(0).get("house"));

                Log.e("resultinfo", String.valueOf(result_list.get("result_info").size()));


                // The adapter gets the first map of subject_expandle_list_info plus the whole
                // result_info list. A new layout manager and adapter replace the old ones on each
                // emission.
                expandableAdapter = new ExpandableAdapter(ViewResult.this, result_list.get("subject_expandle_list_info").get(0), result_list.get("result_info"));
                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewResult.this);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(expandableAdapter);

                // The listener is attached to each new adapter, because the previous adapter and
                // its listener are discarded.
                expandableAdapter.setOnItemClickListener(new ExpandableAdapter.OnItemClickListener() {
                    @Override
                    public void onShowClick(final View view, int position) {

                        // Expand areas of an item use view ids (position + 1) * 10 + 1 and + 2,
                        // e.g. 11 and 12 for the first item, 21 and 22 for the second.
                        LinearLayout answer = findViewById((position + 1) * 10 + 1);
                        LinearLayout answer3 = findViewById((position + 1) * 10 + 2);
                        // The first expand area's visibility decides both the new state and the
                        // arrow drawable. GONE becomes VISIBLE with toggle_up, and any other state
                        // becomes GONE with downarrowresult. findViewById searches this activity's
                        // whole view tree, so these computed ids must be unique there; with no
                        // match it returns null.
                        if (answer.getVisibility() == View.GONE) {
                            view.setBackgroundResource(R.drawable.toggle_up);
                            answer.setVisibility(View.VISIBLE);
                        } else {
                            view.setBackgroundResource(R.drawable.downarrowresult);
                            answer.setVisibility(View.GONE);
                        }


                    }
                });
            }
        });
    }

    /**
     * Returns the English ordinal suffix for a number. Numbers ending in 11, 12 and 13 are checked
     * first so they get "th" instead of "st", "nd" or "rd": 1→st, 22→nd, 113→th.
     */
    private String getOrdinalSuffix(int number) {
        // Java keeps the sign in remainders, so negative numbers such as -1 fall through to the
        // default "th". 0 also gives "th".
        if (number % 100 >= 11 && number % 100 <= 13) {
            return "th";
        }
        switch (number % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
    @Override
    public void itemClicked(SubjectResults item) {
    }

    @Override
    public void itemClicked(SectionResult item) {

    }

    /**
     * Back closes the screen. Other keys get the default handling.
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
