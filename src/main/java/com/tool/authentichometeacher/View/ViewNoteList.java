package com.tool.authentichometeacher.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.authentichometeacher.R;

/**
 * Shows a note's file, the "url" extra, in a WebView. Back opens the note list again, which was
 * closed when the note was opened.
 */
public class ViewNoteList extends AppCompatActivity {
    WebView webView;
    String url;
    private ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_note_list);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        Log.e("url", String.valueOf(url));
        progDailog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        progDailog.setCancelable(true);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progDailog.dismiss();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        startActivity(backIntent());
        finish();
    }

    /** The list screen that back opens. */
    Intent backIntent() {
        return new Intent(this, NoteList.class);
    }

    @Override
    protected void onDestroy() {
        progDailog.dismiss();
        super.onDestroy();
    }
}
