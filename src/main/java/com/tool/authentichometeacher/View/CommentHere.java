/*
 * Shows the logged-in teacher's comments with their replies and lets the teacher post a new one.
 * Loading and posting both go through view models created on demand, each given a JSON body
 * holding the teacher id, and the activity observes their LiveData. A post waits for a status map
 * and, on success, reloads the list. The list arrives as one map per comment, and each map is
 * appended to commentlist and redisplayed. The back image and the back key both open the dashboard
 * and close this screen.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Adapter.CommentListAdapter;
import com.tool.authentichometeacher.Model.Comment;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RecyclerTouchListener;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.CommentListViewModel;
import com.tool.authentichometeacher.ViewModel.SaveCommentViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentHere extends AppCompatActivity {
    EditText commentBox;
    Button submit;
    ImageView backImg;
    CommentListViewModel commentListViewModel;
    SaveCommentViewModel saveCommentViewModel;
    String teacher_id;
    String status;
    /**
     * Comments in display order; cleared at the start of each load and grown by one row for each
     * map emitted.
     */
    ArrayList<Comment> commentlist = new ArrayList<>();
    /** The one touch listener the list keeps; each row and each reload replaces it. */
    RecyclerTouchListener touchListener;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_here);
        Utils.adjustFullScreen(CommentHere.this, R.color.textcolor, true);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");

        recyclerView = findViewById(R.id.recycleView);
        commentBox = findViewById(R.id.commentbox);
        submit = findViewById(R.id.submitBtn);
        backImg = findViewById(R.id.backImg);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty box is rejected; a comment made only of spaces is sent as typed.
                if (commentBox.getText().toString().length() == 0) {
                    Toast.makeText(CommentHere.this, "Comment field cannot be blank...", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled until the save observer sees a status, which
                    // blocks a second post while one is pending; a map without "status" leaves it
                    // disabled.
                    submit.setEnabled(false);
                    SaveComment();
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentHere.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        getList(teacher_id);
    }

    private void SaveComment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", commentBox.getText().toString());
            jsonObject.put("teacher_id", teacher_id);

            Log.e("reqjson", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // AndroidViewModelFactory.create builds a new view model on every save, and each call adds
        // another observer to that model's status.
        saveCommentViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SaveCommentViewModel.class);
        saveCommentViewModel.initialize(this, jsonObject);
        saveCommentViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> map) {

                if (map.containsKey("status")) {
                    Log.e("sizehasmaplist", String.valueOf(map.size()));
                    // Success is the status text "1"; any other value shows a failure toast,
                    // re-enables the button and keeps the typed text.
                    status = map.get("status").toLowerCase().toString();
                    Log.e("statuslog", String.valueOf(status));

                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(CommentHere.this, "Comments posted successfully...", Toast.LENGTH_LONG).show();
                        commentBox.setText("");
                        submit.setEnabled(true);
                        getList(teacher_id);

                    } else {
                        Toast.makeText(CommentHere.this, "Comments not posted ...", Toast.LENGTH_LONG).show();
                        submit.setEnabled(true);
                    }
                }
            }
        });


    }

    /**
     * The back key acts like the back image: it opens the dashboard and finishes this activity.
     * Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
                return true;
        }
        return super.onKeyDown(keycode, e);
    }

    /**
     * Loads the comments for the given teacher id; it runs at start and after each successful
     * post, and empties the list first so a reload does not duplicate rows.
     */
    private void getList(String teacher_id) {
        commentlist.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacher_id);
            Log.e("reqjson", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commentListViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CommentListViewModel.class);
        commentListViewModel.initialize(this, jsonObject);
        commentListViewModel.getCommentListStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> map) {
                // Each emitted map is one comment; a key the server omits comes back null from get
                // and is passed on to Comment as null.
                String id = map.get("id");
                String serialid = map.get("serialid");
                String comment = map.get("comment");
                String comment_date = map.get("comment_date");
                String teacher_id = map.get("teacher_id");
                String reply = map.get("reply");
                String replyer_id = map.get("replyer_id");
                String reply_date = map.get("reply_date");

                // Log.e rejects a null message, so the date is logged as text.
                Log.e("comentdate", String.valueOf(comment_date));
                // The adapter, layout manager and touch listener are rebuilt for every emitted
                // row; the touch listener replaces the one before, so the list keeps one.
                commentlist.add(new Comment(serialid, id, comment, comment_date, reply));
                CommentListAdapter commentListAdapter = new CommentListAdapter(commentlist);
                LinearLayoutManager manager = new LinearLayoutManager(CommentHere.this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(commentListAdapter);


                recyclerView.removeOnItemTouchListener(touchListener);
                recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        LinearLayout layout = view.findViewById(R.id.linearlayout);


                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                }));
            }
        });
    }
}
