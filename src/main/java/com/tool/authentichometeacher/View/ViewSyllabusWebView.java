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
 * Shows a syllabus file, the "url" extra, in a WebView. Back opens the syllabus list again with
 * the class position ("position") it was opened with.
 */
public class ViewSyllabusWebView extends AppCompatActivity {
    WebView webView;
    String url;
    int positionToShowToSpinner;
    private ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_syllabus_web_view);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        Log.e("url", String.valueOf(url));
        progDailog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        progDailog.setCancelable(true);
        webView = (WebView) findViewById(R.id.webView);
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
        Intent intent = new Intent(ViewSyllabusWebView.this, Syllabus_List.class);
        intent.putExtra("position", positionToShowToSpinner);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        progDailog.dismiss();
        super.onDestroy();
    }
}
