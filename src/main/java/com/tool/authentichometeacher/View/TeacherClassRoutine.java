/*
 * Shows a class routine image picked through two linked spinners and lets the user save that image
 * to external storage. onCreate starts the chain by loading classes. Picking a class requests its
 * sections, and picking a section requests the routine, whose cleaned link is loaded into the
 * image view with Glide and kept in the image field. The print button is shown only after a link
 * arrives; tapping it either asks for storage permissions or runs ImageDownloadWithProgressDialog,
 * which reads the same image field to name the saved file. Each request shows the shared loader,
 * and the observer of that request cancels it.
 */
package com.tool.authentichometeacher.View;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.ClassRoutineViewModel;
import com.tool.authentichometeacher.ViewModel.ClassViewModel;
import com.tool.authentichometeacher.ViewModel.SectionViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherClassRoutine extends AppCompatActivity {
    Spinner classSpinner, sectionSpinner;
    ImageView backImg, imageview, imageRoutine;
    ClassViewModel classViewModel;
    Intent intent;
    String id, classid, sectionid, activity_code, image;
    SectionViewModel sectionViewModel;
    /**
     * classarraylist and classidlist are appended in step, one title and one id per emission, so a
     * spinner position indexes both lists.
     */
    ArrayList<String> classarraylist = new ArrayList<>(), classarraylistItems = new ArrayList<>();
    /**
     * The section title and id lists are emptied at the start of each getSection call, so they
     * only hold sections of the latest class requested.
     */
    ArrayList<String> classidlist = new ArrayList<>(),
            sectionarraylist = new ArrayList<>(), sectionidlist = new ArrayList<>();
    /**
     * Both ints come from intent extras and default to 0 when the caller does not set them.
     */
    int secret_code, positionToShowToSpinner;
    ClassRoutineViewModel classRoutineViewModel;
    Button printRoutineBtn;
    ProgressDialog progressdialog;
    URL url;
    URLConnection urlconnection;
    /**
     * The 1024-byte buffer is reused for every read of the download; totalSize adds up the bytes
     * read and FileSize holds the content length reported by the connection, which are the two
     * terms of the progress percentage.
     */
    byte[] dataArray = new byte[1024];
    long totalSize = 0;
    int FileSize;
    String GetPath;

    InputStream inputstream;
    OutputStream outputstream;
    /**
     * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
     * for this id.
     */
    public static final int Progress_Dialog_Progress = 0;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_routine);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        intent = getIntent();
        activity_code = intent.getStringExtra("activity_code");
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        id = intent.getStringExtra("id");
        secret_code = intent.getIntExtra("secret_code", 0);
        classSpinner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        imageRoutine = findViewById(R.id.imageView);
        printRoutineBtn = findViewById(R.id.printRoutine);
        // The button stays invisible until getImage receives an image link.
        printRoutineBtn.setVisibility(View.INVISIBLE);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only activity_code "66" starts DashboardActivity first; every path ends in
                // finish(), so the tap closes this activity whether or not another screen was
                // started.
                if (!activity_code.equalsIgnoreCase("")) {
                    if (activity_code.equalsIgnoreCase("66")) {
                        Intent intent = new Intent(TeacherClassRoutine.this, DashboardActivity.class);
                        intent.putExtra("secret_code", secret_code);
                        startActivity(intent);
                        finish();
                    }
                }
                finish();
            }
        });
        // Starts the class, then section, then image request chain.
        getClassSpinnerValue();
        printRoutineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are requested only on API 23 or later and only when both storage
                // permissions are missing, with request code 1; otherwise the tap goes on to the
                // download check.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]
                                    {
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.RECORD_AUDIO
                                    }
                            , 1);
                } else if (imageRoutine.getDrawable() != null) {
                    new ImageDownloadWithProgressDialog().execute(image);
                } else
                    Toast.makeText(TeacherClassRoutine.this, "Sorry no routine found for download..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back key is always consumed (returns true), so the system never finishes the activity by
     * itself; only the branches below navigate away. With neither secret_code 1 nor activity_code
     * "66", the back key does nothing. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secret_code == 1) {
                Intent intent = new Intent(TeacherClassRoutine.this, TeacherProfile.class);
                intent.putExtra("secret_code", secret_code);
                startActivity(intent);
                finish();
            }
            if (activity_code.equalsIgnoreCase("66")) {
                Intent intent = new Intent(TeacherClassRoutine.this, DashboardActivity.class);
                intent.putExtra("secret_code", secret_code);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The request always sends teacher_id "0". Each emission of the class LiveData appends one
     * title and id, rebuilds the adapter from every entry received so far and sets the selection
     * listener again.
     */
    private void getClassSpinnerValue() {
        Helper.showLoader(this, "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("teacher_id", "0");
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // AndroidViewModelFactory.create builds a new ViewModel on every call instead of taking
        // one from a ViewModelStore, so it is not kept across calls.
        classViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ClassViewModel.class);
        classViewModel.initialize(getApplication(), obj);
        classViewModel.getClassStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> response) {
                Helper.cancelLoader();
                String id = response.get("id");
                String title = response.get("title");

                Log.e("idtclassrouting", id);

                classarraylist.add(title);
                classidlist.add(id);
                ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, classarraylist);
                classAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                classSpinner.setAdapter(classAdapter);

                // A spinner reports its initial selection after an adapter is set, so the first
                // class loads its sections without any tap from the user.
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // position maps to the id at the same index, which holds because
                        // titles and ids are appended together.
                        classid = classidlist.get(position).toString();
                        getSection(classid);
                        Log.e("sectionid", classid);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
            }
        });
    }

    /**
     * Clears both section lists before the request, so switching from a class with sections [A1,
     * A2] to one with [B1] shows only B1. Each emission then appends one entry and rebuilds the
     * section spinner.
     */
    private void getSection(String classid) {
        sectionarraylist.clear();
        sectionidlist.clear();
        Helper.showLoader(this, "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("class_id", classid);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sectionViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SectionViewModel.class);
        sectionViewModel.initialize(getApplication(), obj);
        sectionViewModel.getSectionStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> response) {
                Helper.cancelLoader();
                String id = response.get("id");
                String title = response.get("title");

                Log.e("idtclassrouting", id);

                sectionarraylist.add(title);
                sectionidlist.add(id);
                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, sectionarraylist);
                sectionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                sectionSpinner.setAdapter(sectionAdapter);

                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Uses the classid field set by the class spinner, so the image request
                        // always pairs the newest class with the chosen section.
                        sectionid = sectionidlist.get(position).toString();
                        getImage(classid, sectionid);
                        Log.e("sectionid", sectionid);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
            }
        });
    }

    /**
     * Sends class_id and section_id. Only a response holding image_link updates the image, the
     * stored link and the button. Without it the loader is still cancelled, and whatever image was
     * shown before stays in place.
     */
    private void getImage(String classid, String section) {
        Log.e("classid", classid + "sectionid" + section);
        Helper.showLoader(this, "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("class_id", classid);
            obj.put("section_id", section);
            Log.e("reqjson", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        classRoutineViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ClassRoutineViewModel.class);
        classRoutineViewModel.initialize(getApplication(), obj);
        classRoutineViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> response) {
                Helper.cancelLoader();
                if (response.containsKey("image_link")) {
                    Log.e("sizehasmaplist", String.valueOf(response.size()));

                    image = response.get("image_link").toString();
                    // Removes double quotes and then all backslashes; for example the raw value
                    // "a\/b.png", quotes included, becomes a/b.png.
                    image = image.replace("\"", "");
                    image = image.replaceAll("\\\\", "");
                    Glide.with(TeacherClassRoutine.this).asBitmap().load(image).into(imageRoutine);
                    printRoutineBtn.setVisibility(View.VISIBLE);
                    Log.e("image", image);
                }
            }
        });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The target must lie strictly below the base followed by a separator. For example, with base
     * /s, the name "../t" resolves to /t and is rejected, and "." resolves to /s itself and is
     * rejected because it lacks the trailing separator.
     */
    private File resolveInside(String baseDir, String name) throws IOException {
        File base = new File(baseDir);
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Builds a horizontal, non-cancelable progress dialog for id 0 and stores it in progressdialog
     * so onProgressUpdate can reach it; it also shows the dialog itself. Any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case Progress_Dialog_Progress:
                progressdialog = new ProgressDialog(TeacherClassRoutine.this);
                progressdialog.setMessage("Downloading Image From Server...");
                progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressdialog.setCancelable(false);
                progressdialog.show();
                return progressdialog;
            default:
                return null;
        }
    }

    /**
     * Downloads the URL given as the first parameter into a file under the external storage root,
     * named after the last path segment of the image field. Progress is published as a
     * whole-number percentage string.
     */
    public class ImageDownloadWithProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before doInBackground, so the dialog is on screen before any
         * progress is published.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(Progress_Dialog_Progress);
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                url = new URL(param[0]);
                urlconnection = url.openConnection();
                // The connection is opened only to read the content length; the data itself is
                // read from a second stream obtained with url.openStream().
                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());
                // The target path goes through resolveInside, so a name escaping the storage root
                // throws and no file is written.
                outputstream = new FileOutputStream(resolveInside(
                        Environment.getExternalStorageDirectory().toString(), image.substring(image.lastIndexOf('/') + 1)));

                while (true) {
                    int readCount = inputstream.read(dataArray);
                    if (readCount == -1) {
                        break;
                    }
                    totalSize += readCount;
                    // Multiplies before dividing so the long keeps whole percents; for example,
                    // with FileSize 2048 the first 1024-byte read publishes 50 and the second
                    // publishes 100.
                    publishProgress("" + (int) ((totalSize * 100) / FileSize));

                    outputstream.write(dataArray, 0, readCount);
                }

                outputstream.flush();
                outputstream.close();
                inputstream.close();
            } catch (Exception ex) {
                // A failed download or write is reported to onPostExecute instead of success.
                return "failed";
            }

            // A null result means success; onPostExecute reads any non-null value as failure.
            return null;
        }

        /**
         * Runs on the UI thread and turns the published percentage string back into an int for the
         * dialog bar.
         */
        protected void onProgressUpdate(String... progress) {
            progressdialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String failure) {
            // The dialog is dismissed on both success and failure before the result toast is
            // shown.
            dismissDialog(Progress_Dialog_Progress);
            // Records the saved path: the external storage root plus the image's file name.
            GetPath = Environment.getExternalStorageDirectory().toString() + "/" + image.substring(image.lastIndexOf('/') + 1);
            Toast.makeText(TeacherClassRoutine.this, failure != null ? "Image not downloaded..." : "Image Downloaded Successfully", Toast.LENGTH_LONG).show();
        }
    }
}
