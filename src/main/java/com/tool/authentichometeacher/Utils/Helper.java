package com.tool.authentichometeacher.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loader dialog at a time. The last one shown is kept so that cancelLoader can close it
 * without a reference; cancelLoader does nothing when no loader is showing.
 */
public class Helper {

    private static ProgressDialog progressDialog;

    public static void showLoader(Context context, String message) {
        // Closing the previous loader first keeps at most one open; an overwritten reference to a
        // showing dialog could never be dismissed.
        cancelLoader();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back cannot close it; only cancelLoader does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the screen that showed the loader is already gone, and its window with it
            }
        }
        // Cleared even when the dialog was not showing, so later calls never touch a closed
        // screen's dialog.
        progressDialog = null;
    }
}
