/*
 * Builds the teacher's home screen from four controls: a horizontal ticker of notices, a grid of
 * feature tiles, a five-tab bottom bar and a logout icon. onCreate reads the stored teacher_id and
 * wires each control to start another screen, and most of them also finish this one. It then calls
 * GetNotices, whose LiveData observer appends each notice to noticeItems and rebuilds the ticker's
 * adapter and layout manager. The first notice starts autoScrollAnother, a Handler loop that
 * advances the ticker every two seconds until onDestroy clears the handler's queue. The back key
 * opens exit's confirm dialog instead of closing the screen directly.
 */
package com.tool.authentichometeacher.View;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.CustomGridViewActivity;
import com.tool.authentichometeacher.Adapter.ScrollStockAdapter;
import com.tool.authentichometeacher.Model.Items;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.BottomBarItem;
import com.tool.authentichometeacher.Utils.BottomNavigationBar;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.NoticeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Horizontal ticker of notices; GetNotices replaces its adapter and layout manager each time a
     * notice arrives.
     */
    RecyclerView rvTickerList;
    //adapter for rvticker
    private ScrollStockAdapter scrollStockAdapter;

    /**
     * Next position the ticker scrolls to; autoScrollAnother resets it to 0, and each tick uses it
     * and then adds 1.
     */
    int scrollCount = 0;
    /** Runs the ticker's auto-scroll loop; its posts are removed when the screen is destroyed. */
    Handler handler;
    /** The one touch listener the ticker keeps; each notice replaces it. */
    RecyclerTouchListener tickerTouch;

    TextView seemore;
    /**
     * Notices received so far, in arrival order; every ticker adapter is built over this whole
     * list.
     */
    List<Items> noticeItems = new ArrayList<>();
    BottomNavigationBar bottomNavigationView;

    ImageView logoutImg;
    /**
     * Labels of the grid tiles. Index i here pairs with gridViewImageId[i] and with the branch for
     * i in the grid's click listener, so all three must change together; both arrays hold 10
     * entries.
     */
    String[] gridViewString = {"Note list", "Comment Here","Academic Calendar", "Change Password", "Student Profile","Marks Entry","Update Entry","Class Activity" ,"New Upload Class Activity","Upload Note"};
    int[] gridViewImageId = {R.drawable.notelist, R.drawable.commenthere,R.drawable.academiccalendar,R.drawable.forgetpassword,R.drawable.syllabus_list,R.drawable.commenthere, R.drawable.notelist, R.drawable.notelist, R.drawable.notelist,R.drawable.notelist};

    GridView androidGridView;

    String teacher_id;


    NoticeViewModel noticeViewModel ;

    /**
     * Scratch map reused for every notice: onChanged copies four fields into it before building an
     * Items, so it only holds the latest notice.
     */
    HashMap<String, String> map = new HashMap<>();

    int secret_code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Utils.adjustFullScreen(DashboardActivity.this, R.color.dashboardtop,false);

        // The saved teacher_id is logged and is the only field of the notice request built in
        // GetNotices.
        teacher_id = PreferenceMangement.getPreference(DashboardActivity.this,"teacher_id");

        // Runtime permission requests exist only from API 23 (M) on; below that, manifest
        // permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for storage, phone-state and audio permissions in one request under request
                // code 1.
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO
                }, 1);
            }
        }
        Log.e("teacherid",teacher_id);

        rvTickerList = findViewById(R.id.rec_scroll_stock);
        seemore = findViewById(R.id.seemore);

        bottomNavigationView =  findViewById(R.id.bottom_navigation);


        logoutImg = findViewById(R.id.logout);

        logoutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout first sets save_login to "0", then returns to LoginActivity. CLEAR_TOP
                // removes any activities above an existing LoginActivity in the task, and finish
                // closes the dashboard.
                PreferenceMangement.savePreference(DashboardActivity.this, "save_login","0");
                startActivity(new Intent(getApplicationContext(),LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

       // Tabs are added in this order, and onSelect's cases 0 to 4 are read against it, so
       // reordering them changes which screen each tab opens.
       BottomBarItem home=new BottomBarItem(R.drawable.selectedhome, R.string.home);
       BottomBarItem result=new BottomBarItem(R.drawable.exams, R.string.result);
        BottomBarItem routine=new BottomBarItem(R.drawable.course, R.string.routine);
        BottomBarItem teacherlist=new BottomBarItem(R.drawable.teacherlist, R.string.teacherlist);
        BottomBarItem profile=new BottomBarItem(R.drawable.profiledefault, R.string.profile);

       bottomNavigationView.addTab(home);
        bottomNavigationView.addTab(result);
        bottomNavigationView.addTab(routine);
        bottomNavigationView.addTab(teacherlist);
        bottomNavigationView.addTab(profile);
        // Home, tab 0, starts selected; its case in onSelect does nothing because this screen is
        // home.
        bottomNavigationView.selectTab(0, true);

        bottomNavigationView.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int id) {
                switch (id){
                    case 0:
                        break;
                    case 1:
                        // Each tab passes its own extras (activity_code and, for some,
                        // secret_code) to the target screen and then finishes the dashboard, so
                        // the dashboard does not stay beneath the new screen.
                        Intent inexam = new Intent(DashboardActivity.this, Results.class);
                        inexam.putExtra("activity_code", "66");
                        startActivity(inexam);
                        finish();
                        break;
                    case 2:
                        Intent routine = new Intent(DashboardActivity.this, TeacherClassRoutine.class);
                        routine.putExtra("activity_code", "66");
                        startActivity(routine);
                        finish();
                        break;
                    case 3:
                        Intent teacherlist = new Intent(DashboardActivity.this, TeacherList.class);
                        teacherlist.putExtra("activity_code", "55");
                        teacherlist.putExtra("secret_code", 3);
                        startActivity(teacherlist);
                        finish();
                        break;
                    case 4:
                        Intent teacherprofile = new Intent(DashboardActivity.this, TeacherProfile.class);
                        teacherprofile.putExtra("secret_code",1);
                        startActivity(teacherprofile);
                        finish();
                        break;
                }
            }
        });

        // Sends the notice request and registers the observer; notices arrive later on the main
        // thread through LiveData, after onCreate has finished wiring the remaining controls.
        GetNotices();

        seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DashboardActivity.this, Seemore.class);
                startActivity(intent);
                finish();

            }
        });


            //Get a reference of the gridview added in XML file
            CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(DashboardActivity.this, gridViewString, gridViewImageId);
            androidGridView = findViewById(R.id.grid_view_image_text);

            //Assign CustomGridViewActivity object to Gridview
            androidGridView.setAdapter(adapterViewAndroid);
            // Clicks are matched by tile position i. Tiles 0 to 6 finish the dashboard after
            // starting their screen, while tiles 7 to 9 leave it on the back stack.
            androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id)
                {
                    if (i == 0) {
                        Intent intent = new Intent(DashboardActivity.this, NoteList.class);
                        startActivity(intent);
                        finish();
                    }
                    if (i == 1) {
                        Intent intent = new Intent(DashboardActivity.this, CommentHere.class);
                        startActivity(intent);
                        finish();
                    }
                    if (i == 2) {
                        Intent intent = new Intent(DashboardActivity.this, AcademicCalender.class);
                        startActivity(intent);
                        finish();
                    }
                    if (i == 3) {
                        Intent intent = new Intent(DashboardActivity.this, ChangePassword.class);
                        startActivity(intent);
                        finish();
                    }

                    if (i == 4) {
                        Intent intent = new Intent(DashboardActivity.this, ViewStudentProfile.class);
                        intent.putExtra("secret_code",2);
                        startActivity(intent);
                        finish();
                    }

                    if (i == 5) {
                        // Tiles 5 and 6 start the same MarksEntry screen. The only difference
                        // between them here is the static flag Utils.isupdate, set before the
                        // start: false for tile 5 and true for tile 6.
                        Intent intent = new Intent(DashboardActivity.this, MarksEntry.class);
                        Utils.isupdate = false;
                        startActivity(intent);
                        finish();
                    }

                    if (i == 6) {
                        Intent intent = new Intent(DashboardActivity.this, MarksEntry.class);
                        Utils.isupdate = true;
                        startActivity(intent);
                        finish();
                    }

                    if (i == 7) {
                        Intent intent = new Intent(DashboardActivity.this, ClassActivity.class);
                        startActivity(intent);
                    }
                    if (i == 8) {
                        Intent intent = new Intent(DashboardActivity.this, NewUploadClassActivity.class);
                        startActivity(intent);
                    }
                    if (i == 9) {
                        Intent intent = new Intent(DashboardActivity.this, UploadNoteActivity.class);
                        startActivity(intent);
                    }


                }
            });

        }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the exit dialog, so the screen closes only if the user
        // picks Yes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();

            return true;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Ends the ticker's loop, so it does not outlive the screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a confirm dialog. setCancelable(false) blocks the back key and outside
     * taps, so its three buttons are the only way to dismiss it; No and Cancel just close the
     * dialog.
     */
    private void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

        builder.setTitle("Confirm Exit..!!!");
        builder.setIcon(R.drawable.rajshahischoollogo);
        builder.setMessage("Are you sure,You want to exit");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Yes is the only button that finishes the activity, and so the only path by which
                // back closes the dashboard.
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // nothing to do
            }
        });


        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing to do
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Builds the JSON body {"teacher_id": ...}, hands it to a new NoticeViewModel and observes
     * that model's notice LiveData. Each onChanged call adds exactly one Items to the ticker list.
     */
    private void GetNotices() {

        JSONObject jsonObject = new JSONObject();

        try {
            // A JSONException here is only printed, and the object is still passed to initialize.
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The factory's create builds a new instance on every call, and the instance is not stored
        // in this activity's ViewModelStore, so it is not kept across configuration changes.
        noticeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(NoticeViewModel.class);
        noticeViewModel.initialize(DashboardActivity.this, jsonObject);

        // With this activity as the lifecycle owner, updates are delivered only while it is
        // started, and the observer is removed when it is destroyed.
        noticeViewModel.getNoticeStatusValue().observe(DashboardActivity.this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> notice) {

                map.put("id", notice.get("id"));
                map.put("notice_title", notice.get("notice_title"));
                map.put("full_notice", notice.get("full_notice"));
                map.put("created_at", notice.get("created_at"));


                    // The id must parse as an integer; a missing or non-numeric id makes parseInt
                    // throw here. For example, id "12" gives Items(12, title, full_notice,
                    // created_at).
                    noticeItems.add(new Items(Integer.parseInt(map.get("id")),map.get("notice_title"),map.get("full_notice"), map.get("created_at")));


                // A fresh adapter over the whole list is built for each notice, so after three
                // notices the ticker shows all three items.
                scrollStockAdapter = new ScrollStockAdapter(noticeItems);
                rvTickerList.setAdapter(scrollStockAdapter);

                // Overrides smoothScrollToPosition so that every ticker step scrolls at a fixed,
                // slow speed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(DashboardActivity.this) {
                            private static final float SPEED = 3500f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // The returned value is milliseconds per pixel, so a larger SPEED
                                // means slower scrolling. At 440 dpi, 3500 / 440 ≈ 7.95 ms per
                                // pixel, so a 1000-pixel move takes about 8 s.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    }

                };

                // One handler loop steps the ticker, started when the first notice arrives.
                if (noticeItems.size() == 1) autoScrollAnother();

                // The adapter is set both before and after this layout manager is installed, and
                // all three are replaced on each notice.
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                rvTickerList.setLayoutManager(layoutManager);

                rvTickerList.setHasFixedSize(true);
                // Keeps up to 1000 off-screen item views cached instead of recycling them.
                rvTickerList.setItemViewCacheSize(1000);
                rvTickerList.setDrawingCacheEnabled(true);
                rvTickerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                rvTickerList.setAdapter(scrollStockAdapter);

                // The touch listener is replaced for every notice, so the list keeps one.
                rvTickerList.removeOnItemTouchListener(tickerTouch);
                rvTickerList.addOnItemTouchListener(tickerTouch = new RecyclerTouchListener(getApplicationContext(),
                        rvTickerList, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        TextView title = view.findViewById(R.id.subtitle);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            }
        });
    }

    //to make our ticker auto scroll
    public void autoScrollAnother() {
        // Restarts from position 0 and creates a new Handler on the calling thread's looper; that
        // is the main thread when this runs from the LiveData observer.
        scrollCount = 0;

        handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Each tick scrolls to scrollCount and then adds 1, so ticks at 2 s, 4 s and 6 s
                // go to positions 0, 1 and 2.
                rvTickerList.smoothScrollToPosition(scrollCount++);
                // Reposts itself every 2 s until onDestroy removes it.
                handler.postDelayed(this, 2000);
            }
        };
        // The first step runs 2 s after the first notice arrives.
        handler.postDelayed(Update, 2000);
    }
}
