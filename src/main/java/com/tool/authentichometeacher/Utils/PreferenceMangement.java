/*
 * Reads and writes strings in one private SharedPreferences file, which is opened again on each
 * call; the two methods share only that file name.
 */
package com.tool.authentichometeacher.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app (teacher_id, save_login). A key that was never saved reads "0".
 */
public class PreferenceMangement {

    private static final String PREFERENCE_NAME = "authentichometeacher";

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a getPreference made right after already
        // sees the new value from memory.
        preferences.edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // An unsaved key and a saved "0" read the same, so callers cannot tell them apart.
        return preferences.getString(key, "0");
    }
}
