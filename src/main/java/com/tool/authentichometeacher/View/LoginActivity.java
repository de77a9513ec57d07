/*
 * Logs the teacher in and routes to the dashboard. On start, a saved "save_login" value other than
 * "0" skips straight to the dashboard. Otherwise the button sends the trimmed username and
 * password as JSON through a LoginViewModel and observes its status map. On "success" it stores
 * teacher_id, which LibraryBookSearch reads, and "save_login" as "1", then opens the dashboard.
 * Any other status stores "0" and shows the server's message.
 */
package com.tool.authentichometeacher.View;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Helper;
import com.tool.authentichometeacher.Utils.PreferenceMangement;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.ViewModel.LoginViewModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
   EditText usernameEdt, passwordEdt;
   Button loginBtn;
    LoginViewModel loginViewModel;
    String username, password, loginstatus;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         loginstatus=PreferenceMangement.getPreference(this,"save_login");

                    // Only "0", in any letter case, counts as logged out; a successful login
                    // writes "1" and a failed one writes "0".
                    if (!loginstatus.equalsIgnoreCase("0")){
                        Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }


        setContentView(R.layout.activity_login);
        Utils.fullScreenView(this, false);
        usernameEdt = findViewById(R.id.usernameEdt);
        passwordEdt = findViewById(R.id.passwordEdt);
        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameEdt.getText().toString();
                password = passwordEdt.getText().toString();
                doLogin(username, password);
            }
        });

    }

    //Section == Login api................................................................................................................................
    private void doLogin(String username, String password) {
        // The loader stays up until the observer's first callback, which cancels it for any status
        // before anything else runs.
        Helper.showLoader(LoginActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            // Spaces around both fields are trimmed before sending, so " name " and "name" send
            // the same value.
            object.put("username", username.trim());
            object.put("password", password.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Each tap makes a new view model and adds another observer on this activity.
        loginViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(LoginViewModel.class);
        loginViewModel.initialize(getApplication(), object);
        loginViewModel.getStatus().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> result) {
                Helper.cancelLoader();
                Log.e("success", result.get("status"));
                // The status is compared without regard to letter case, so "SUCCESS" also counts.
                if (result.get("status").equalsIgnoreCase("success")) {

                    Toast.makeText(LoginActivity.this, "" + result.get("message"), Toast.LENGTH_SHORT).show();
                    Log.e("teacherid",result.get("teacher_id"));
                    // Saved before the dashboard starts, so screens opened from it can read the id
                    // from preferences.
                    PreferenceMangement.savePreference(LoginActivity.this,"teacher_id",result.get("teacher_id"));
                    PreferenceMangement.savePreference(LoginActivity.this,"save_login","1");

                        intent = new Intent(LoginActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();


                } else {

                    PreferenceMangement.savePreference(LoginActivity.this,"save_login","0");
                    Toast.makeText(LoginActivity.this, "" + result.get("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


}
