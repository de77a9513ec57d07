/*
 * Shows a book or document URL from the Intent in a WebView, with a progress dialog while pages
 * load. Links opened inside the page load in the same WebView and bring the dialog back.
 * HelloWebViewClient closes the dialog when a page finishes, and it reloads whenever the finished
 * page has an empty title. Back returns to BookList with the spinner position this screen was
 * opened with.
 */
package com.tool.authentichometeacher.View;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.authentichometeacher.R;

public class WebViewBooks extends AppCompatActivity {
    WebView webView;
    String url;
    String urlweb;
    int positionToShowToSpinner;
    private ProgressDialog progDailog;
    ProgressDialog pd;
    Activity activity;
    boolean started;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        started=false;

        setContentView(R.layout.activity_web_view_books);
        Intent intent=getIntent();

        url=intent.getStringExtra("url");
        positionToShowToSpinner = intent.getIntExtra("position", 0);
        // Log rejects a null message, so the screen needs the url extra; url.contains below needs
        // it too.
        Log.e("url",url);
        activity=this;
        // The dialog appears before loading starts and is cancelable, so the user can dismiss it
        // while a page is still loading.
        progDailog = ProgressDialog.show(activity, "Loading", "Please wait...", true);
        progDailog.setCancelable(true);
        webView=findViewById( R.id.webView );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Documents hosted on WordPress are shown through the Google Docs viewer
        if (url.contains("files.wordpress.com")) {

            urlweb = "http://docs.google.com/gview?embedded=true&url=" +url;
            Log.e("urlweb",urlweb);

        }else {
            // Any URL that does not match the test above is loaded directly.
            urlweb = url;
        }

        Log.e("started",String.valueOf(started));
        webView.setWebViewClient(new HelloWebViewClient());
        // The software layer type makes the WebView draw without hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(urlweb);


    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes this activity. BookList is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing BookList in the
        // task instead of pushing another one on top.
        super.onBackPressed();

        Intent i = new Intent(WebViewBooks.this, BookList.class);
        i.putExtra("position",positionToShowToSpinner);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();


    }

    private class HelloWebViewClient extends WebViewClient {



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            progDailog.show();
            view.loadUrl(url);


            return true;
        }


        /**
         * Overrides WebViewClient.onPageFinished even without the annotation. dismiss runs in both
         * cases, so the dialog closes even while a reload triggered by an empty title is still
         * pending.
         */
        public void onPageFinished(WebView view, String url) {

            if(view.getTitle().equals(""))
                view.reload();
            progDailog.dismiss();
        }


    }
}
