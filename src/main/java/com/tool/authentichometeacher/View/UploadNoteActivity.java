/*
 * Drives a three-level choice of class, section and subject, filling each spinner from its own
 * request once the level above is chosen, then posts the note. The chosen ids live in class_id,
 * section_id and subject_id. loadChoices fetches an {id, title} list and showChoices binds it to a
 * spinner whose selection writes the id back through an OnChosen. Choosing a class clears the
 * section and subject, and choosing a section clears the subject. submitNote sends whatever ids
 * are set at that moment, with the file read from fileUri.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.RetrofitInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a note: class, section and subject from spinners, a title, a description and a file,
 * posted to save_note_book with the file sent as base64. The dashboard stays open underneath, so
 * back simply closes this screen.
 */
public class UploadNoteActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to know the result comes from the file chooser.
     */
    private static final int PICK_FILE = 100;

    ImageView backImg;
    Spinner classSpinner, sectionSpinner, subjectSpinner;
    EditText titleEdt, descriptionEdt;
    TextView fileNameTxt;
    Button chooseFileBtn, submitBtn;
    Uri fileUri;
    /**
     * Shown in fileNameTxt and sent as file_name; stays empty until a file is picked.
     */
    String fileName = "";
    /**
     * Read from the settings in onCreate; "0" when no teacher_id was ever saved, the
     * PreferenceMangement default.
     */
    String teacher_id;
    /**
     * Each stays empty until its spinner reports a choice and is reset when the level above
     * changes.
     */
    String class_id = "", section_id = "", subject_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_note);
        // Must be read before getClassSpinnerValue, whose request carries it.
        teacher_id = PreferenceMangement.getPreference(UploadNoteActivity.this, "teacher_id");
        backImg = findViewById(R.id.backImg);
        classSpinner = findViewById(R.id.classSpinner);
        sectionSpinner = findViewById(R.id.sectionSpinner);
        subjectSpinner = findViewById(R.id.subjectSpinner);
        titleEdt = findViewById(R.id.titleEdt);
        descriptionEdt = findViewById(R.id.descriptionEdt);
        fileNameTxt = findViewById(R.id.fileNameTxt);
        chooseFileBtn = findViewById(R.id.chooseFileBtn);
        submitBtn = findViewById(R.id.submitBtn);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        chooseFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileChooser();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNote();
            }
        });

        // Starts the chain: the class reply fills classSpinner, and its selection then loads the
        // sections.
        getClassSpinnerValue();
    }

    private void fileChooser() {
        Intent intent = new Intent();
        // Any MIME type is accepted.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier file and name in place.
        if (resultCode == RESULT_OK && requestCode == PICK_FILE && data != null && data.getData() != null) {
            fileUri = data.getData();
            fileName = displayName(fileUri);
            fileNameTxt.setText(fileName);
            Log.e("fileUri", "onActivityResult: " + fileUri);
        }
    }

    /**
     * The name the content provider gives the file, else the last segment of its uri.
     */
    private String displayName(Uri uri) {
        String name = null;
        // Only the display-name column is asked for, so column 0 of the cursor is that column.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            // Example: a uri ending in /document/42 gives "42" when the provider returns no
            // display name.
            name = uri.getLastPathSegment();
        }
        return name == null ? "" : name;
    }

    /**
     * Reads the chosen file and posts the note. With no file chosen the attachment goes empty and
     * the server's refusal is shown.
     */
    private void submitNote() {
        String attachment = "";
        if (fileUri != null) {
            try {
                // openInputStream throws FileNotFoundException, an IOException, when the file is
                // gone, and the catch turns that into the toast.
                InputStream inputStream = getContentResolver().openInputStream(fileUri);
                if (inputStream == null) {
                    throw new IOException("no stream for " + fileUri);
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    stream.write(buffer, 0, count);
                }
                inputStream.close();
                // NO_WRAP keeps the base64 on one line; every 3 bytes become 4 characters, so a
                // 300 KB file is sent as 400 KB of text.
                attachment = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "The file cannot be read", Toast.LENGTH_SHORT).show();
                // Returning here sends nothing, so a failed read never posts a note without its
                // file.
                return;
            }
        }

        JsonObject object = new JsonObject();
        // teacher_id comes from the settings and the three ids from the spinners, with empty
        // strings where nothing was chosen.
        object.addProperty("teacher_id", teacher_id);
        object.addProperty("class_id", class_id);
        object.addProperty("section_id", section_id);
        object.addProperty("subject_id", subject_id);
        object.addProperty("title", titleEdt.getText().toString());
        object.addProperty("description", descriptionEdt.getText().toString());
        object.addProperty("file_name", fileName);
        object.addProperty("attachment", attachment);
        RetrofitInstance.getInstance().getApi().save_note_book(jsonBody(object)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A reply with an error status has no body; the NullPointerException this
                    // causes is caught below and no toast is shown.
                    JSONObject reply = new JSONObject(response.body().string());
                    Log.e("save_note_book", "onResponse: " + reply);
                    // Only status "1" counts as saved; any other value shows the server's message,
                    // which optString turns into "" when it is missing.
                    if (reply.optString("status").equals("1")) {
                        Toast.makeText(getApplicationContext(), "Successful", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), reply.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Failed", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    private void getClassSpinnerValue() {
        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", teacher_id);
        // Classes come from the reply's "class" array; choosing one stores its id and loads the
        // sections of that class.
        loadChoices(RetrofitInstance.getInstance().getApi().upload_class_activites(jsonBody(object)), "class", classSpinner,
                id -> {
                    class_id = id;
                    getSection(id);
                });
    }

    private void getSection(String classId) {
        // Cleared before the request, so a note sent while sections are loading does not carry a
        // section of the previous class.
        section_id = "";
        // Empties the subject spinner at once, since the old subjects belong to another class.
        clearSubjects();
        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", teacher_id);
        object.addProperty("class_id", classId);
        loadChoices(RetrofitInstance.getInstance().getApi().getSectionList(jsonBody(object)), "section", sectionSpinner,
                id -> {
                    section_id = id;
                    // Subjects depend on both levels, so the stored class_id goes with the new
                    // section id.
                    getSubject(class_id, id);
                });
    }

    private void getSubject(String classId, String sectionId) {
        clearSubjects();
        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", teacher_id);
        object.addProperty("class_id", classId);
        object.addProperty("section_id", sectionId);
        loadChoices(RetrofitInstance.getInstance().getApi().getSubjectList(jsonBody(object)), "subject", subjectSpinner,
                id -> subject_id = id);
    }

    private void clearSubjects() {
        subject_id = "";
        // Fresh empty lists leave the spinner with nothing to choose.
        showChoices(subjectSpinner, new ArrayList<String>(), new ArrayList<String>(), id -> subject_id = id);
    }

    private static RequestBody jsonBody(JsonObject object) {
        // Gson's toString gives compact JSON text, which is sent with the UTF-8 JSON content type.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
    }

    /** What the screen does with the id of the item chosen in a spinner. */
    private interface OnChosen {
        void chosen(String id);
    }

    /**
     * Posts the request, reads the reply's {id, title} array under key and shows the titles in the
     * spinner; choosing one hands its id to onChosen.
     */
    private void loadChoices(Call<ResponseBody> call, final String key, final Spinner spinner, final OnChosen onChosen) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing key or a value that is not an array throws JSONException and
                    // leaves the spinner as it was.
                    JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray(key);
                    ArrayList<String> idList = new ArrayList<>();
                    ArrayList<String> nameList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        idList.add(jsonObject.getString("id"));
                        // getString throws for an entry without id or title, which drops the whole
                        // list.
                        nameList.add(jsonObject.getString("title"));
                    }
                    showChoices(spinner, idList, nameList, onChosen);
                } catch (JSONException | IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Failed", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fresh lists for every reply, so the adapter of a spinner never sees a list emptied under it.
     */
    private void showChoices(Spinner spinner, final ArrayList<String> idList, ArrayList<String> nameList, final OnChosen onChosen) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, nameList);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner.setAdapter(adapter);
        // Android reports the initial selection of item 0 through onItemSelected, so with a
        // non-empty list the first entry is chosen and the next level is loaded without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes both lists, because nameList, which the spinner shows, was built in
                // step with idList.
                onChosen.chosen(idList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
