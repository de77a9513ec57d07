/*
 * Wraps a private preferences file that holds one image string under the key "image"; only writing
 * it is provided.
 */
package com.tool.authentichometeacher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ImagePreference {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public ImagePreference(Context context){

        sharedPreferences=context.getSharedPreferences("ImagePreference",Context.MODE_PRIVATE);
        // One editor is created up front and reused by every setter call.
        editor=sharedPreferences.edit();

    }



    public void setImage(String image){

        editor.putString("image",image);
        // commit writes synchronously, blocking until the value reaches disk.
        editor.commit();

    }

}
