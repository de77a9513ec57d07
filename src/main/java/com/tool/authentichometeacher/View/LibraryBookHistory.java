/*
 * Shows the logged-in teacher's library book history as a vertical list. onCreate reads teacher_id
 * from preferences and passes it to filterList. filterList empties the list, sends teacher_id in a
 * JSON body to a new LibraryBookViewModel and observes that model's LiveData. Each emitted map
 * adds one LibraryBooks row and rebuilds the adapter over the whole list. The back icon and the
 * back key both start DashboardActivity and finish this screen.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.ViewLibraryBookListAdapter;
import com.tool.authentichometeacher.Model.LibraryBooks;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.LibraryBookViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBookHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    ViewLibraryBookListAdapter adapter;
    ImageView backImg;
    /**
     * Rows in arrival order; filterList clears it before each request.
     */
    List<LibraryBooks> libraryBooklist = new ArrayList<>();
    LibraryBookViewModel libraryBookViewModel;
    Intent intent;
    String teacher_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_book_history);
        Utils.adjustFullScreen(LibraryBookHistory.this, R.color.textcolor,true);

        intent = getIntent();
        teacher_id = PreferenceMangement.getPreference(LibraryBookHistory.this,"teacher_id");
        
        recyclerView = findViewById(R.id.recycler_view);
        backImg = findViewById(R.id.backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LibraryBookHistory.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        filterList(teacher_id);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the dashboard and closes this screen; other keys go on to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        startActivity(new Intent(LibraryBookHistory.this,DashboardActivity.class));
        finish();
        return true;
    }
    private void filterList(String teacherid) {

        // Detaches the adapter and empties the list, so a new request starts from no rows.
        recyclerView.setAdapter(null);
        libraryBooklist.clear();

        JSONObject jsonObject = new JSONObject();
        try {
            // Only teacher_id is sent. A JSONException is just printed, and the object is still
            // handed to initialize.
            jsonObject.put("teacher_id",teacherid);
            Log.e("reqjson",String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create builds a new view model on each call; it is not kept in this activity's
        // ViewModelStore.
        libraryBookViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(LibraryBookViewModel.class);
        libraryBookViewModel.initialize(LibraryBookHistory.this, jsonObject);

        // With this activity as the lifecycle owner, delivery stops when the activity is
        // destroyed.
        libraryBookViewModel.getBookListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> map) {


                // A key missing from the map yields null, and these values go into LibraryBooks
                // unchanged.
                String book_name = map.get("book_name");
                String writer_name = map.get("writer_name");
                String book_status = map.get("book_status");
                // The fourth LibraryBooks argument is filled from the create_at field.
                String createAt = map.get("create_at");



                libraryBooklist.add(new LibraryBooks(book_name, writer_name, book_status,createAt));

                // A new adapter over the full list is set for each emitted book, so after two
                // books the list shows both rows.
                adapter = new ViewLibraryBookListAdapter(libraryBooklist);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LibraryBookHistory.this);
                recyclerView.setLayoutManager(mLayoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                        mLayoutManager.getOrientation());
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();

                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                        recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {


                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            }
        });




    }
}
