/*
 * Reports the outcome of a password update to the change password screen as a LiveData map of
 * strings, taken from a repository built from the screen and a JSON request.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tool.authentichometeacher.Repositories.UpdatePasswordRepository;
import com.tool.authentichometeacher.View.ChangePassword;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdatePasswordViewModel extends AndroidViewModel {
    /**
     * Null until initialize runs. getStatus uses it without a check.
     */
    private UpdatePasswordRepository updatePasswordRepository;

    public UpdatePasswordViewModel(Application application) {
        super(application);
    }

    /**
     * Calls the repository's getUpdatePasswordStatus, and throws NullPointerException before
     * initialize.
     */
    public LiveData<HashMap<String,String>> getStatus() {
        return updatePasswordRepository.getUpdatePasswordStatus();
    }

    public void initialize(ChangePassword activity, JSONObject reqjsonobj) {
        // The request carries password data, so its content is not logged
        Log.e("init--->", "initialize: ");
        // Because toString is never called on the request here, a null request reaches the
        // repository constructor instead of failing in this method.
        updatePasswordRepository = new UpdatePasswordRepository(activity, reqjsonobj);
    }
}
