/*
 * Feeds the student profile screen a LiveData map of student list data, taken from a repository
 * built from the screen, a JSON request and a RecyclerView.
 */
package com.tool.authentichometeacher.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Repositories.StudentListRepository;
import com.tool.authentichometeacher.View.ViewStudentProfile;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentListViewModel extends AndroidViewModel {
    /**
     * Assigned only in initialize, so it is null until then.
     */
    private StudentListRepository studentListRepository;

    public StudentListViewModel(Application application) {
        super(application);
    }
    public LiveData<HashMap<String, String>> getStudentListStatus() {
        // Returns the repository's getStudentList LiveData without changing it, and throws
        // NullPointerException before initialize.
        return studentListRepository.getStudentList();
    }
    public void initialize(ViewStudentProfile activity, JSONObject reqJsonObj,RecyclerView recList) {
        // The RecyclerView is not stored here. It goes straight to the repository along with the
        // activity and request.
        Log.e("init--->", "initialize: " + reqJsonObj.toString());
        studentListRepository = new StudentListRepository(activity, reqJsonObj,recList);
    }
}
