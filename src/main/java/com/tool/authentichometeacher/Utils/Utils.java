package com.tool.authentichometeacher.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Window helpers and the values that screens hand to one another through static fields.
 */
public final class Utils {

    /** True when the marks screen edits entered marks (Update Entry), false for a new entry. */
    public static boolean isupdate = false;

    /** Exam chosen on the results screen; 3 is the annual exam and 4 the pretest. */
    public static int examid;

    /** Sum of the full marks of the report being shown. */
    public static double totalmarks = 0.0;

    /** One map of marks per student of the marks entry grid. */
    public static ArrayList<HashMap<String, String>> studentMarkList = new ArrayList<>();

    /** The text the library search list was last loaded with. */
    public static String SearchString = "";

    private Utils() {
    }

    /**
     * Colours the status bar with the given colour resource. With tintNavigationBar the
     * navigation bar takes the same colour. Needs no content view, so it may run before
     * setContentView.
     */
    public static void adjustFullScreen(Activity activity, int colorId, boolean tintNavigationBar) {
        Window window = activity.getWindow();
        int color = ContextCompat.getColor(activity, colorId);
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw the bar backgrounds and the colour has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (tintNavigationBar) {
            window.setNavigationBarColor(color);
        }
    }

    /**
     * Lays the screen out under a transparent status bar. With lightStatusBar the status bar
     * icons are drawn dark, for screens with a light top.
     */
    public static void fullScreenView(Activity activity, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content start at the top, under the bar; LAYOUT_STABLE keeps the
        // insets the same when bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark status bar icons exist from API 23 (M) on; older versions keep light icons.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces every earlier system UI flag of the decor view rather than adding to them.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
