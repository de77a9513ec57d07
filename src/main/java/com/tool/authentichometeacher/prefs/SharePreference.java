/*
 * Persists the teacher id in a private preferences file so it survives restarts; the setter and
 * getter share the "teacherId" key.
 */
package com.tool.authentichometeacher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public SharePreference(Context context){
        sharedPreferences=context.getSharedPreferences("sharedPreferences",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    public void setTeacherId(String id){
        editor.putString("teacherId",id);
        // commit writes synchronously, blocking the caller until the id is stored.
        editor.commit();
    }

    public String getTeacherId(){
        // Returns an empty string, not null, when no id has been saved yet.
        return sharedPreferences.getString("teacherId","");
    }
}
