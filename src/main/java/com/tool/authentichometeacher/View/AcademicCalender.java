/*
 * Shows the academic calendar image for the signed-in teacher and saves a copy to external storage
 * on request. onCreate reads teacher_id from preferences and asks AcademicCalenderViewModel for a
 * link. Glide loads that link into the ImageView, and the spinner and label are hidden whether the
 * load succeeds or fails. The download button asks AcademicCalenderDownloadViewModel for a link
 * and passes it to ImageDownload, an AsyncTask that streams the file to disk while driving a
 * managed progress dialog. The on-screen back icon and the hardware back key both cancel a running
 * download and open DashboardActivity.
 */
package com.tool.authentichometeacher.View;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.AcademicCalenderDownloadViewModel;
import com.tool.authentichometeacher.ViewModel.AcademicCalenderViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademicCalender extends AppCompatActivity {
    /**
     * These fields are written by ImageDownload on its background thread. dataArray is the
     * 1024-byte buffer reused for every read, and totalSize counts the bytes copied so far.
     */
    URL url;
    int FileSize;
    InputStream inputstream;
    OutputStream outputstream;
    HttpURLConnection urlconnection;
    byte dataArray[] = new byte[1024];
    long totalSize = 0;
    ImageView backImg;
    Button downloadProspectus;
    ProgressDialog progressdialog;
    String GetPath, imagecalendar;
    /**
     * Dialog id passed to showDialog and removeDialog. onCreateDialog builds the progress dialog
     * only for this id.
     */
    public static final int Progress_Dialog_Progress = 0;
    String teacher_id, image;
    AcademicCalenderViewModel academicCalenderViewModel;
    AcademicCalenderDownloadViewModel academicCalenderDownloadViewModel;
    ImageView imageView;
    ProgressBar progressBar;
    TextView text;
    ImageDownload downloadimage;
    /**
     * Set to true when a download starts and cleared only by a back press. After a download
     * completes it stays true, so a later back press calls cancel on a finished task, which has no
     * effect.
     */
    private boolean myTaskRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.adjustFullScreen(this, R.color.textcolor, true);
        setContentView(R.layout.activity_academic_calender);
        backImg = findViewById(R.id.backImg);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        // getLink runs before imageView, progressBar and text are assigned. This is fine because
        // LiveData calls onChanged only once the activity is at least started, which is after
        // onCreate returns.
        getLink();
        imageView = findViewById(R.id.imageView);
        downloadProspectus = findViewById(R.id.downloadProspectus);
        progressBar = findViewById(R.id.progress);
        text = findViewById(R.id.textView);
        downloadProspectus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(true) also interrupts the worker thread. The copy loop checks isCancelled
                // once per chunk.
                if (myTaskRunning && downloadimage != null) {
                    Log.e("mytask", "mytask");
                    downloadimage.cancel(true);
                    myTaskRunning = false;
                }
                // A new dashboard is started and this activity finished, rather than relying on
                // the back stack.
                Intent inbox = new Intent(AcademicCalender.this, DashboardActivity.class);
                startActivity(inbox);
                finish();
            }
        });
    }

    private void download() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create() on the factory builds a fresh view model outside the ViewModelStore. Each tap
        // therefore starts a new request and attaches one more observer.
        academicCalenderDownloadViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AcademicCalenderDownloadViewModel.class);
        academicCalenderDownloadViewModel.initialize(AcademicCalender.this, jsonObject);
        academicCalenderDownloadViewModel.getDownloadpdf().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                // Only a map containing pdf_link starts a download. Any other map is ignored, so
                // the user gets no message.
                if (stringStringHashMap.containsKey("pdf_link")) {
                    Log.e("sizehasmaplist", String.valueOf(stringStringHashMap.size()));
                    image = stringStringHashMap.get("pdf_link").toString();
                    // Removes JSON quoting and escaped slashes. For example, the raw text
                    // \"a\/b.png\" becomes a/b.png.
                    image = image.replace("\"", "");
                    image = image.replaceAll("\\\\", "");
                    // The file name is fixed, so each download overwrites the same
                    // academic_calendar.png.
                    downloadimage = new ImageDownload("academic_calendar");
                    downloadimage.execute(image);
                    myTaskRunning = true;
                }
            }
        });
    }

    private void getLink() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        academicCalenderViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AcademicCalenderViewModel.class);
        academicCalenderViewModel.initialize(AcademicCalender.this, jsonObject);
        academicCalenderViewModel.getViewPdf().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                if (stringStringHashMap.containsKey("pdf_link")) {
                    Log.e("sizehasmaplist", String.valueOf(stringStringHashMap.size()));
                    image = stringStringHashMap.get("pdf_link").toString();
                    image = image.replace("\"", "");
                    image = image.replaceAll("\\\\", "");

                    // Both listener methods return false, so Glide still shows the bitmap, or its
                    // error handling, in the ImageView as usual.
                    Glide.with(AcademicCalender.this).asBitmap().load(image).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
                }
            }
        });
    }

    /**
     * Inner, non-static task. It reads and writes the activity's fields and calls its dialog
     * methods.
     */
    public class ImageDownload extends AsyncTask<String, String, String> {
        public ImageDownload(String fileName) {
            // Stores the base file name in the outer field imagecalendar. doInBackground and
            // onPostExecute read it from there.
            imagecalendar = fileName;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first showDialog for this id calls onCreateDialog. removeDialog in onPostExecute
            // discards that dialog, so the next download builds a fresh one.
            showDialog(Progress_Dialog_Progress);

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Reset so that a second download's percentage starts again from zero.
                totalSize = 0;

                url = new URL(arg0[0]);
                urlconnection = (HttpURLConnection) url.openConnection();
                urlconnection.connect();

                // The Content-Length value is kept as the denominator for the percentage sent to
                // the dialog.
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());
                File dir = new File(Environment.getExternalStorageDirectory()
                        .toString(), "MyAcademicCalendar");

                if (!dir.exists()) {
                    dir.mkdir();
                }


                // This gives, for example, <external
                // storage>/MyAcademicCalendar/academic_calendar.png.
                String filepath = dir.toString() + File.separator + imagecalendar + ".png";
                // This local variable hides the outputstream field. Only this local stream is
                // flushed and closed below.
                OutputStream outputstream = new FileOutputStream(filepath);
                int len;

                while ((len = inputstream.read(dataArray)) != -1) {
                    // When cancelled, the loop exits on the next chunk. The partial file is then
                    // closed and kept.
                    if (isCancelled()) {
                        Log.e("mytaskasync", "mytask");
                        publishProgress("task is canceelled");
                        break;
                    }
                    totalSize += len;
                    Log.e("totalsize", String.valueOf(totalSize));
                    // totalSize is a long, so the product cannot overflow int. For example, 51200
                    // of 204800 bytes gives 51200*100/204800 = 25.
                    publishProgress("" + (int) (totalSize * 100 / FileSize));
                    outputstream.write(dataArray, 0, len);
                }

                outputstream.flush();
                outputstream.close();
                inputstream.close();
            } catch (Exception e) {
                // A failed download or write is reported to onPostExecute instead of success.
                return "failed";
            }
            // Null means success. onPostExecute picks the success toast only when result is null.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread. The percent string is parsed back to an int for the
            // horizontal bar, whose maximum stays at the default of 100.
            progressdialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancel. Because of that, neither
            // removeDialog nor the toast runs on this path.
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            removeDialog(Progress_Dialog_Progress);
            // GetPath is only logged. The file is actually written to the path built in
            // doInBackground.
            GetPath = Environment.getExternalStorageDirectory().toString()
                    + "/"
                    + imagecalendar;
            Log.e("getpath", GetPath);

            // Any non-null result, here only "failed", shows the failure text.
            Toast toast = Toast.makeText(AcademicCalender.this, result != null ? "Academic Calendar not downloaded..."
                    : "Academic Calendar Downloaded Successfully in MyAcademicCalendar folder...", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Managed-dialog callback invoked by showDialog. It also shows the dialog itself before
     * returning it.
     */
    protected Dialog onCreateDialog(int dialogid) {
        switch (dialogid) {
            case Progress_Dialog_Progress:
                progressdialog = new ProgressDialog(AcademicCalender.this);
                // Cancelling the dialog with back or a tap outside only closes it. The download
                // task keeps running.
                progressdialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                progressdialog.cancel();
                            }
                        });
                progressdialog.setMessage("Downloading Image From Server...");
                progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressdialog.setCancelable(true);
                progressdialog.show();
                return progressdialog;
            default:
                // Any other id yields no dialog.
                return null;


        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any running download and goes to the dashboard. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myTaskRunning && downloadimage != null) {
                Log.e("mytask", "mytask");
                downloadimage.cancel(true);
                myTaskRunning = false;
            }
            Intent inbox = new Intent(AcademicCalender.this, DashboardActivity.class);
            startActivity(inbox);
            finish();
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
