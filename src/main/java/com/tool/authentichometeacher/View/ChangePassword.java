/*
 * Lets a teacher change their password: the new password must match the retyped one, and then the
 * old and new passwords are sent with the stored teacher_id through UpdatePasswordViewModel. The
 * reply's status value chooses the success or failure toast. The back icon and the back key both
 * open DashboardActivity and finish this screen.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.UpdatePasswordViewModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {

    ImageView backImg;
    EditText oldpasswordEdt,newpasswordEdt,retypepasswordEdt;
    Button updatePassBtn;
    UpdatePasswordViewModel updatePasswordViewModel;
    /**
     * teacher_id is read once in onCreate from preferences; status holds the status value of the
     * last reply.
     */
    String teacher_id,status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Utils.adjustFullScreen(ChangePassword.this, R.color.textcolor, true);
        teacher_id = PreferenceMangement.getPreference(this, "teacher_id");
        //Initialize View
        backImg=findViewById(R.id.backImg);
        oldpasswordEdt=findViewById(R.id.oldpassword);
        newpasswordEdt=findViewById(R.id.newpassword);
        retypepasswordEdt=findViewById(R.id.retypepassword);
        updatePassBtn=findViewById(R.id.updatePasswordBtn);
        updatePassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact and case-sensitive. Two empty fields count as a match,
                // so the request is still sent.
                if (!(newpasswordEdt.getText().toString().equals(retypepasswordEdt.getText().toString())))
                    Toast.makeText(ChangePassword.this, "new password & retype password does not match...", Toast.LENGTH_LONG).show();
                else
                    changePassword();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ChangePassword.this,DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds the request body from the current field values and the teacher id, then sends it and
     * shows the result.
     */
    private void changePassword() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("old_password", oldpasswordEdt.getText().toString());
            obj.put("new_password",newpasswordEdt.getText().toString());
            obj.put("teacher_id", teacher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create returns a new ViewModel on each click, so each click sends its own request and
        // has its own observer.
        updatePasswordViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication())
                .create(UpdatePasswordViewModel.class);
        updatePasswordViewModel.initialize(this,obj);
        updatePasswordViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringHashMap) {
            //Checking API response from API
                if (stringStringHashMap.containsKey("status")) {
                    Log.e("sizehasmaplist", String.valueOf(stringStringHashMap.size()));
                    status = stringStringHashMap.get("status").toLowerCase().toString();
                    Log.e("statuslog", String.valueOf(status));
                    // Only the value "1" counts as success; any other value, such as "0", shows
                    // the failure toast.
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(ChangePassword.this, "Password updated successfully...", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassword.this, "Password not updated...", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens DashboardActivity and finishes this screen. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent parentActivityIntent = new Intent(this, DashboardActivity.class);
            startActivity(parentActivityIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
