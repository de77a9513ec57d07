/*
 * Shows a teacher's notices in a horizontal list that advances by itself. onCreate reads the
 * stored teacher id, wires the back image and asks NoticeViewVerticalModel for notices, using that
 * id as the request. Each notice the model emits is appended to noticeItems, and the list is then
 * rebuilt with a fresh adapter, layout manager and touch listener. The first emission starts a
 * Handler loop that steps the list every two seconds, and onDestroy clears that loop. The back
 * image and the back key both start DashboardActivity and finish this screen.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ScrollStockAdapter;
import com.tool.authentichometeacher.Model.Items;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.NoticeViewVerticalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Seemore extends AppCompatActivity {
    /**
     * Read from preferences in onCreate and sent as the only field of the notice request.
     */
    String teacher_id;
    RecyclerView rvTickerList;
    NoticeViewVerticalModel noticeViewModel;
    /**
     * Shared by every emission: one item is appended per notice and nothing here clears it, so its
     * size tells the observer whether this is the first notice.
     */
    List<Items> noticeItems = new ArrayList<>();
    private ScrollStockAdapter scrollStockAdapter;
    /**
     * Next position handed to smoothScrollToPosition; the loop increments it after each use and
     * autoScrollAnother resets it to 0.
     */
    int scrollCount =0;
    /** Runs the list's auto-scroll loop; its posts are removed when the screen is destroyed. */
    Handler handler;
    /** The one touch listener the list keeps; each notice replaces it. */
    RecyclerTouchListener noticeTouch;
    /**
     * Scratch map reused by every emission; its four keys are overwritten just before each Items
     * is built from them.
     */
    HashMap<String, String> map = new HashMap<>();
    ImageView backImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seemore);
        Utils.fullScreenView(this,false);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        rvTickerList = findViewById(R.id.rec_scroll_stock);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(Seemore.this,DashboardActivity.class);
                startActivity(back);
                finish();
            }
        });
        // GetNotices only registers an observer, so notices arrive later through onChanged rather
        // than during onCreate.
        GetNotices();
        getScrollValues();

    }
    /**
     * The back key returns to the dashboard instead of popping the stack; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Seemore.this, DashboardActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Ends the auto-scroll loop, so it does not outlive the screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void getScrollValues() {
    }

    private void GetNotices() {
        JSONObject reqjson = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request goes out without
            // teacher_id.
            reqjson.put("teacher_id",teacher_id);
            Log.e("reqjson",String.valueOf(reqjson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The factory's create builds a new model instance on each call instead of fetching one
        // kept in a ViewModelStore, so the model does not survive a configuration change.
        noticeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(NoticeViewVerticalModel.class);
        noticeViewModel.initialize(this, reqjson);
        noticeViewModel.getNoticeStatusValue().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
                // The emitted map is copied field by field; Integer.parseInt below throws
                // NumberFormatException when "id" is missing or not numeric, which ends this
                // callback before the item is added.
                map.put("id", stringStringHashMap.get("id"));
                map.put("notice_title", stringStringHashMap.get("notice_title"));
                map.put("full_notice", stringStringHashMap.get("full_notice"));
                map.put("created_at", stringStringHashMap.get("created_at"));
                noticeItems.add(new Items(
                        Integer.parseInt(map.get("id")), map.get("notice_title"), map.get("full_notice"), map.get("created_at")));
                // Each emission builds a new adapter over the same shared list, so the list always
                // shows every notice received so far, in arrival order.
                scrollStockAdapter = new ScrollStockAdapter(noticeItems);

                rvTickerList.setAdapter(scrollStockAdapter);

                // Smooth scrolls use a fixed physical speed: calculateSpeedPerPixel returns
                // milliseconds per pixel as 3500 / densityDpi, e.g. about 7.95 ms on a 440 dpi
                // screen and 21.9 ms on a 160 dpi one, which works out to 21.875 ms per dp on any
                // density.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Seemore.this) {

                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView,
                                                       RecyclerView.State state, final int position) {

                        LinearSmoothScroller linearSmoothScroller =
                                new LinearSmoothScroller(Seemore.this) {
                                    @Override
                                    protected float calculateSpeedPerPixel
                                            (DisplayMetrics displayMetrics) {
                                        final float SPEED = 3500f;
                                        return SPEED / displayMetrics.densityDpi;


                                    }
                                };
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);

                    }

                };

                // One handler loop steps the list, started by the first emission.
                if (noticeItems.size() == 1) autoScrollAnother();
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvTickerList.setLayoutManager(linearLayoutManager);
                rvTickerList.setHasFixedSize(true);
                // Keeps up to 1000 off-screen item views, so scrolling back rarely needs to rebind
                // them.
                rvTickerList.setItemViewCacheSize(1000);
                rvTickerList.setDrawingCacheEnabled(true);
                rvTickerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                rvTickerList.setAdapter(scrollStockAdapter);

                // Replaces the touch listener, so the list keeps one.
                rvTickerList.removeOnItemTouchListener(noticeTouch);
                rvTickerList.addOnItemTouchListener(noticeTouch = new RecyclerTouchListener(getApplicationContext(),
                        rvTickerList, new RecyclerTouchListener.ClickListener() {

                    // Taps and long presses are received but do nothing.
                    @Override
                    public void onClick(View view, final int position) {
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            }
        });
    }
    /**
     * Advances the list one position every 2000 ms; the runnable reposts itself until onDestroy
     * removes it.
     */
    private void autoScrollAnother() {
        // Starting at 0 makes the first step scroll to the first notice.
        scrollCount = 0;
        // new Handler() binds to the calling thread's looper; here that is the main thread, where
        // LiveData delivers, so run may touch the list.
        handler = new Handler();
        final Runnable Update = new Runnable() {

            @Override
            public void run() {
                // Post-increment scrolls to the current count and then readies the next, giving
                // positions 0, 1, 2 and so on, one every 2000 ms.
                rvTickerList.smoothScrollToPosition(scrollCount++);
                handler.postDelayed(this, 2000);
            }
        };
        // The first step runs 2000 ms after the first notice arrives.
        handler.postDelayed(Update, 2000);
    }
}
