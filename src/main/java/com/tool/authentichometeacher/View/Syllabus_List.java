package com.tool.authentichometeacher.View;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.SyllabustListAdapter;
import com.tool.authentichometeacher.Model.Syllabus;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ClassViewModel;
import com.tool.authentichometeacher.ViewModel.DownloadPdfViewModel;
import com.tool.authentichometeacher.ViewModel.FilterSyllabusListViewModel;
import com.tool.authentichometeacher.ViewModel.SyllabusListViewModel;
import com.tool.authentichometeacher.ViewModel.ViewPdfViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Syllabus_List extends AppCompatActivity {
    ClassViewModel classViewModel;
    SyllabusListViewModel syllabusListViewModel;
    FilterSyllabusListViewModel filterSyllabusListViewModel;
    ViewPdfViewModel viewPdfViewModel;
    DownloadPdfViewModel downloadPdfViewModel;
    Spinner classSpinner;
    ImageView backImg;
    ArrayList<String> classarraylist = new ArrayList<>();
    ArrayList<String> classidlist = new ArrayList<>();
    String teacher_id,classid,pdf,pdfpath;
    HashMap<String, String> map = new HashMap<>();
    RecyclerView recyclerView;
    List<Syllabus> syllabus_list;
    SyllabustListAdapter adapter;
    ProgressDialog progressdialog;
    String GetPath;
    public static final int Progress_Dialog_Progress = 0;
    Intent intent;
    int selectedpos;
    int FileSize;
    URL url;
    URLConnection urlconnection;
    InputStream inputstream;
    OutputStream outputstream;
    byte dataArray[] = new byte[1024];
    long totalSize = 0;
    // The one row listener the list keeps; each new list replaces it.
    RecyclerTouchListener rowTouch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus__list);
        Utils.adjustFullScreen(Syllabus_List.this, R.color.textcolor, true);
        teacher_id= PreferenceMangement.getPreference(this,"teacher_id");
        // Runs before the views are looked up; it relies on the response arriving after onCreate
        // has assigned classSpinner.
        getClassSpinnerValue();
        intent=getIntent();
        // Position of the class to reselect, defaulting to the first entry.
        selectedpos=intent.getIntExtra("position",0);
        Log.e("spos", String.valueOf(selectedpos));
        recyclerView = findViewById(R.id.recycleView);
        classSpinner = findViewById(R.id.classSpinner);
        backImg=findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Syllabus_List.this,DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the dashboard instead of the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(Syllabus_List.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }
        // Back is consumed here; other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    //request the syllabus list of the teacher
    private void getList() {
        syllabus_list = new ArrayList<>();
        //send the request
        JSONObject jsonObject = new JSONObject();
        try {
            //add the params to the json object
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //get the request model object
        syllabusListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SyllabusListViewModel.class);
        //pass the json object into our model
        syllabusListViewModel.initialize(Syllabus_List.this,jsonObject);
        //get the response from the hashmap
        syllabusListViewModel.getSyllabusListStatus().observe(Syllabus_List.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                //add the response to our map to add the list to our adapter
                map.put("srlno", stringStringHashMap.get("srlno"));
                map.put("id",stringStringHashMap.get("id"));
                map.put("title", stringStringHashMap.get("title"));

                //Add the model properties to the Arraylist after getting the values from the API
                syllabus_list.add(new Syllabus(map.get("srlno"),map.get("title"),""));

                //set the syllabus list adapter on the recycler view
                adapter = new SyllabustListAdapter(syllabus_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Syllabus_List.this);
                recyclerView.setLayoutManager(layoutManager);
                //divider
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
                // Added on every row, so dividers stack up as rows arrive.
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Replaces the row listener, so one tap opens one menu.
                recyclerView.removeOnItemTouchListener(rowTouch);
                recyclerView.addOnItemTouchListener(rowTouch = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        //show the read/download popup menu
                        final Button btn = view.findViewById(R.id.buttonread);
                        PopupMenu popupMenu=new PopupMenu(Syllabus_List.this,recyclerView, Gravity.END);
                        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if(item.getItemId()==R.id.read){
                                    Log.e("linkread",btn.getTag().toString());
                                    String fileName = btn.getTag().toString();
                                    if (!fileName.equalsIgnoreCase("")) {
                                        getLinkView(fileName);
                                    }
                                }else if (item.getItemId()==R.id.download){
                                    Log.e("link",btn.getTag().toString());
                                    String fileName = btn.getTag().toString();
                                    if (!fileName.equalsIgnoreCase("")) {
                                        getLink(fileName);
                                    }
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
            }
        });
    }

    private void getLinkView(final String pdflink) {
        //send the request
        JSONObject jsonObject = new JSONObject();
        try {
            //add the params to the json object
            jsonObject.put("file_name", pdflink);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //get the request model object
        viewPdfViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ViewPdfViewModel.class);
        //pass the json object into our model
        viewPdfViewModel.initialize(Syllabus_List.this,jsonObject);
        //get the response from the hashmap
        viewPdfViewModel.getViewPdf().observe(Syllabus_List.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {

                //clean up the returned pdf link and open it in the web view
                if (stringStringHashMap.containsKey("pdf_link")){
                    Log.e("sizehasmaplist", String.valueOf(stringStringHashMap.size()));
                    // The link is lowercased before use, so a server whose paths are case
                    // sensitive gets altered URLs.
                    pdfpath=stringStringHashMap.get("pdf_link").toLowerCase().toString();
                    // Strips JSON quoting left in the value: quotes first, then backslashes such
                    // as the one in an escaped "\/".
                    pdfpath=pdfpath.replace("\"","");
                    pdfpath=pdfpath.replaceAll("\\\\","");
                    Log.e("pdfpaths",pdfpath);
                    Intent intent=new Intent(Syllabus_List.this,ViewSyllabusWebView.class);
                    intent.putExtra("position",selectedpos);
                    intent.putExtra("url",pdfpath);
                    startActivity(intent);
                    // Ends this screen; the web view receives selectedpos so the class choice can
                    // be restored on return.
                    finish();
                }
            }
        });
    }

    private void getClassSpinnerValue() {
        //send the request
        JSONObject jsonObject = new JSONObject();
        try {
            //add the params to the json object
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //get the request model object
        classViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(ClassViewModel.class);
        //pass the json object into our model
        classViewModel.initialize(this.getApplication(), jsonObject);
        //get the response from the hashmap
        classViewModel.getClassStatus().observe(Syllabus_List.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                //take the class id and class title
                String id = stringStringHashMap.get("id");
                String title = stringStringHashMap.get("title");
                Log.e("idtclassrouting", id);
                //add the class title to the classarraylist and the class id to the classidlist
                classarraylist.add(title);
                classidlist.add(id);

                //create adapter to show the class titles in the spinner
                ArrayAdapter<String> classadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, classarraylist);
                classadapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(classadapter);
                // Runs on every class received, once the list holds each new item; a saved
                // position beyond the classes loaded so far is not yet selectable.
                classSpinner.setSelection(selectedpos);
                // Replaced on each update; selecting a class records its position and loads that
                // class's syllabus.
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        selectedpos=position;
                        // classidlist and classarraylist are filled in step, so a spinner position
                        // indexes the matching id.
                        classid=classidlist.get(position).toString();
                        Log.e("callsd",classid);
                        filterList(classid);
                        Log.e("calld", "cladd");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });
            }
        });
    }

    private void filterList(String classid) {
        // Clears the old list at once so stale rows are not shown while the new request is
        // pending.
        recyclerView.setAdapter(null);
        syllabus_list = new ArrayList<>();
        //send the request
        JSONObject jsonObject = new JSONObject();
        try {
            //add the params to the json object
            jsonObject.put("class_id", classid);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //get the request model object
        final FilterSyllabusListViewModel asked = filterSyllabusListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(FilterSyllabusListViewModel.class);
        //pass the json object into our model
        filterSyllabusListViewModel.initialize(Syllabus_List.this, jsonObject);
        //get the response from the hashmap
        filterSyllabusListViewModel.getSyllabusListStatus().observe(Syllabus_List.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                //drop the rows of an earlier class that arrive after a later choice
                if (asked != filterSyllabusListViewModel) return;
                //add the response to our map to add the list to our adapter
                map.put("srlno", stringStringHashMap.get("srlno"));
                map.put("title", stringStringHashMap.get("title"));
                map.put("syllabus_image", stringStringHashMap.get("syllabus_image"));

                //Add the model properties to the Arraylist after getting the values from the API
                syllabus_list.add(new Syllabus(map.get("srlno"),map.get("title"),map.get("syllabus_image")));

                //set the syllabus list adapter on the recycler view
                adapter = new SyllabustListAdapter(syllabus_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Syllabus_List.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Replaces the row listener, so one tap opens one menu.
                recyclerView.removeOnItemTouchListener(rowTouch);
                recyclerView.addOnItemTouchListener(rowTouch = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        //show the read/download popup menu
                        final Button btn = view.findViewById(R.id.buttonread);
                        PopupMenu popupMenu=new PopupMenu(Syllabus_List.this,recyclerView, Gravity.END);
                        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if(item.getItemId()==R.id.read){
                                    Log.e("linkread",btn.getTag().toString());
                                    String fileName = btn.getTag().toString();
                                    if (!fileName.equalsIgnoreCase("")) {
                                        getLinkView(fileName);
                                    }
                                }else if (item.getItemId()==R.id.download){
                                    Log.e("link",btn.getTag().toString());
                                    String fileName = btn.getTag().toString();
                                    if (!fileName.equalsIgnoreCase("")) {
                                        getLink(fileName);
                                    }
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            }
        });
    }

    private void getLink(final String pdflink) {
        //send the request
        JSONObject jsonObject = new JSONObject();
        try {
            //add the params to the json object
            jsonObject.put("file_name", pdflink);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //get the request model object
        downloadPdfViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(DownloadPdfViewModel.class);
        //pass the json object into our model
        downloadPdfViewModel.initialize(Syllabus_List.this,jsonObject);
        //get the response from the hashmap
        downloadPdfViewModel.getDownloadpdf().observe(Syllabus_List.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                //clean up the returned pdf link and start the download
                if (stringStringHashMap.containsKey("pdf_link")){
                    Log.e("sizehasmaplist", String.valueOf(stringStringHashMap.size()));
                    pdfpath=stringStringHashMap.get("pdf_link").toLowerCase().toString();
                    pdfpath=pdfpath.replace("\"","");
                    pdfpath=pdfpath.replaceAll("\\\\","");
                    new PDFDownloadWithProgressDialog(pdflink).execute(pdfpath);
                }
            }
        });
    }

    public class PDFDownloadWithProgressDialog extends AsyncTask<String, String, String> {
        /**
         * The name is kept in the activity's pdf field, so a later task overwrites it for any task
         * still running.
         */
        public PDFDownloadWithProgressDialog(String pdflink) {
            pdf=pdflink;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Managed dialog by id; onCreateDialog builds it the first time.
            showDialog(Progress_Dialog_Progress);
        }
        @Override
        protected String doInBackground(String... aurl) {
            String filePath;
            try {
                url = new URL(aurl[0]);
                urlconnection = url.openConnection();
                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                // The bytes come from a second connection opened by openStream; the first
                // connection is used only for its content length.
                inputstream = new BufferedInputStream(url.openStream());
                // The folder sits at the root of external storage; mkdir makes only this one level
                // and its result is not checked, so a failed create surfaces as an exception when
                // the file is opened.
                File file = new File(Environment.getExternalStorageDirectory().toString(), "MySyllabusList");
                if (!file.exists())
                {
                    file.mkdir();
                }
                File target = new File(file, pdf);
                // Resolves both paths before comparing, so a name holding ".." or a separator
                // cannot write outside MySyllabusList; the trailing separator also rejects a
                // sibling folder such as "MySyllabusListX" that only shares the prefix.
                if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    Log.e("expce", "invalid file name: " + pdf);
                    return null;
                }
                // Reached only when the name stays inside the folder; any earlier failure returns
                // null, skips the copy and is reported as not downloaded.
                filePath = target.toString();
            } catch (Exception e) {
                Log.e("expce",e.getMessage());
                return null;
            }

            //copy the stream into the file, reporting percent progress
            try {
                // This local stream shadows the outputstream field, which stays unset.
                OutputStream outputstream = new FileOutputStream(filePath);
                int readCount = 0;
                totalSize = 0;

                // read returns -1 at end of stream; only the first readCount bytes of the shared
                // 1024-byte buffer are valid on each pass.
                while ((readCount = inputstream.read(dataArray)) != -1)
                {
                    // totalSize is a field, reset above, so each download counts its own bytes.
                    totalSize += readCount;
                    Log.e("totalsize", String.valueOf(totalSize));

                    // Percent of the advertised length, e.g. 51200 of 204800 bytes gives 25;
                    // getContentLength returns -1 when the server sends no length, which makes the
                    // value negative, and 0 would throw inside this try.
                    publishProgress("" + (int) ((totalSize * 100) / FileSize));
                    outputstream.write(dataArray, 0, readCount);
                }

                outputstream.flush();
                outputstream.close();
                return filePath;
            }
            catch (Exception e)
            {
                // A failed copy returns null, so it is not reported as downloaded.
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Progress arrives as text and is parsed back to an int; progressdialog exists only
            // once onCreateDialog has run for this id.
            progressdialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String saved) {
            // Runs after every doInBackground, including the null returns of a failure, so the
            // dialog is always dismissed and a toast always shown.
            dismissDialog(Progress_Dialog_Progress);
            // Built from the storage root without the MySyllabusList folder, so it is not the path
            // the file was written to.
            GetPath = Environment.getExternalStorageDirectory().toString()+"/"+pdf;
            Log.e("getpath",GetPath);
            if (saved == null) {
                Toast.makeText(Syllabus_List.this, "PDF not downloaded...", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(Syllabus_List.this, "PDF Downloaded Successfully in MySyllabusList folder...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case Progress_Dialog_Progress:
                progressdialog = new ProgressDialog(Syllabus_List.this);
                progressdialog.setMessage("Downloading PDF From Server...");
                progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the user cannot leave the dialog while a download runs.
                progressdialog.setCancelable(false);
                progressdialog.show();
                return progressdialog;
        }
        return null;
    }
}
