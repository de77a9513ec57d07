/*
 * Lets a teacher browse notes by narrowing from class to section to notes. The teacher id from
 * preferences requests the classes, picking a class requests its sections, and picking a section
 * requests its notes, each through its own view model whose LiveData is observed here. Each
 * observer emission carries one record as a map of strings, so the spinners' title and id lists
 * grow one entry at a time and stay index-aligned, letting a spinner position pick the matching
 * id. Notes are shown as expandable sections in the RecyclerView through
 * SectionedExpandableLayoutHelper, and the back icon and back key both return to DashboardActivity
 * and close this screen.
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
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ItemClickListener;
import com.tool.authentichometeacher.Adapter.Section;
import com.tool.authentichometeacher.Adapter.SectionedExpandableLayoutHelper;
import com.tool.authentichometeacher.Model.Item;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ClassViewModel;
import com.tool.authentichometeacher.ViewModel.NoteListViewModel;
import com.tool.authentichometeacher.ViewModel.SectionViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteList extends AppCompatActivity implements ItemClickListener {

    /**
     * Titles and ids are appended together in each emission, so index i of classarraylist always
     * names the class whose id is at index i of classidlist; the section pair below keeps the same
     * alignment.
     */
    ArrayList<String> classarraylist = new ArrayList<String>();
    ArrayList<String> classidlist = new ArrayList<String>();
    ArrayList<String> sectionarraylist = new ArrayList<String>();
    ArrayList<String> sectionidlist = new ArrayList<String>();
    /**
     * Replaced with a new one-row list for each note in getnotebook, so rows from one note never
     * end up in another note's section.
     */
    ArrayList<Item> arrayList = new ArrayList<>();

    Spinner classSpinner, sectionSpinner;

    ClassViewModel classViewModel;
    SectionViewModel sectionViewModel;
    NoteListViewModel noteListViewModel;

    /**
     * Ids last picked in the spinners; the note request is sent with both.
     */
    String classid,sectionid;
    String teacher_id;

    RecyclerView mRecyclerView;
    ImageView backImg;
    /**
     * Built once in onCreate and rebuilt by getnotebook each time a section is picked.
     */
    SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        Utils.adjustFullScreen(NoteList.this, R.color.textcolor,true);
        // The teacher id is the only field of the class request, so it must be stored in
        // preferences before this screen opens.
        teacher_id = PreferenceMangement.getPreference(NoteList.this,"teacher_id");
        mRecyclerView = findViewById(R.id.recycler_view);
        classSpinner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        backImg = findViewById(R.id.backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(NoteList.this,DashboardActivity.class);
               startActivity(intent);
               finish();
            }
        });
        // The class request starts before the helper is built, but notes can only arrive after a
        // section is picked, and getnotebook makes its own helper first.
        getClassSpinnerValue();
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(this, mRecyclerView, this, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to the dashboard and closes this screen; other keys go on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(NoteList.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Sends {"teacher_id": ...}; a JSONException is only printed, and the request still goes out
     * with whatever the object holds.
     */
    private void getClassSpinnerValue() {
        JSONObject object = new JSONObject();
        try{
            object.put("teacher_id",teacher_id);

            Log.e("reqjson",String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // AndroidViewModelFactory.create makes a new instance each call rather than reusing one
        // from a ViewModelStore, so this view model is not kept across configuration changes.
        classViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ClassViewModel.class);
        classViewModel.initialize(getApplication(),object);
        // Each emission appends one class, then rebuilds the adapter and reattaches the listener
        // over the whole list so far. For example, after two emissions the lists are [A, B] and
        // ["1", "2"]; picking position 1 sets classid to "2" and calls getSection("2").
        classViewModel.getClassStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                String title = data.get("title");
                String id = data.get("id");
                Log.e("idtclassrouting", id);
                classarraylist.add(title);
                classidlist.add(id);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),  R.layout.spinner_text, classarraylist);
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(dataAdapter);
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                       classid = classidlist.get(position).toString();
                        Log.e("callsd",classid);
                        getSection(classid);
                        Log.e("calld","cladd");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }
        });
    }


    /**
     * Clearing first keeps sections of the previously picked class out of the new list; the loader
     * shown here is cancelled when the first section arrives.
     */
    private void getSection(String classid) {
        sectionarraylist.clear();
        sectionidlist.clear();
        Helper.showLoader(NoteList.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("class_id", classid);
            Log.e("reqjson", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh view model per request; the local copy lets the observer tell whether it still
        // belongs to the newest request.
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
                Log.e("idtclassrouting", id);
                sectionarraylist.add(title);
                sectionidlist.add(id);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text,  sectionarraylist);
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                sectionSpinner.setAdapter(dataAdapter);
                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The classid used below is this method's parameter, the class this
                        // section list was requested for, not the field.
                        sectionid = sectionidlist.get(position).toString();
                        getnotebook(classid,sectionid);
                        Log.e("sectionid",sectionid);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

            }
        });
    }
    /**
     * Sends {"class_id", "section_id"} and adds one expandable section per note as each arrives.
     */
    private void getnotebook(String classid,String sectionid) {

        Helper.showLoader(NoteList.this, "");
        // A fresh helper for each section chosen, so the notes shown before go.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(this, mRecyclerView, this, 1);
        JSONObject object = new JSONObject();
        try {
            object.put("class_id", classid);
            object.put("section_id",sectionid);
            Log.e("reqjson", String.valueOf(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final NoteListViewModel asked = noteListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(NoteListViewModel.class);
        noteListViewModel.initialize(getApplication(), object);
        noteListViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                // Notes of an earlier section request that arrive after a later one are dropped.
                if (asked != noteListViewModel) return;
                String noteId = data.get("id");
                String srNo =  data.get("serialid");
                String title = data.get("title");
                String description = data.get("description");
                String fileName =  data.get("file_name");
                String subject = data.get("subject");
                // The note id must be numeric; a missing or non-numeric id throws
                // NumberFormatException here and that note is not added.
                int notebookid = Integer.parseInt(noteId);

                // Each note is its own section, holding only its own row.
                arrayList = new ArrayList<>();
                arrayList.add(new Item(srNo,subject,"",description,fileName,notebookid));
                // The note title becomes the section heading and the subject is passed alongside;
                // notifying after every addition makes each note appear as soon as it arrives.
                sectionedExpandableLayoutHelper.addSection(title,subject,arrayList);
                sectionedExpandableLayoutHelper.notifyDataSetChanged();
            }
        });
    }

    /**
     * Taps on rows and on section headers do nothing on this screen.
     */
    @Override
    public void itemClicked(Item item) {

    }

    @Override
    public void itemClicked(Section section) {

    }
}
