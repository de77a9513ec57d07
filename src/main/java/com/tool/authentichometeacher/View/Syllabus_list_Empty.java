/*
 * Displays a fixed layout with no data or listeners of its own, setting the content view in
 * onCreate and then calling the utility's full-screen helper with false.
 */
package com.tool.authentichometeacher.View;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Utils;

public class Syllabus_list_Empty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_list_empty);
        Utils.fullScreenView(Syllabus_list_Empty.this,false);
    }
}
