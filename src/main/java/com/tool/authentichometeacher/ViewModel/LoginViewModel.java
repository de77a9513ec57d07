package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.LoginRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Log-in check for LoginActivity; getStatus sends the request built in initialize.
 */
public class LoginViewModel extends AndroidViewModel {
    private LoginRepository loginRepository;

    public LoginViewModel(Application application) {
        super(application);
    }

    public LiveData<HashMap<String, String>> getStatus() {
        return loginRepository.getLoginStatus();
    }

    public void initialize(Application application, JSONObject reqJsonObj) {
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        loginRepository = new LoginRepository(application, reqJsonObj);
    }
}
