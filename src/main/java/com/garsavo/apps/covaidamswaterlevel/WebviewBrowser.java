/*
 * Shows a web page whose URL arrives as the WEBSITE_ADDRESS intent extra, and closes at once if
 * that extra is missing or empty. A progress dialog covers the page until the first load finishes.
 * Links followed inside the page are loaded in the same WebView. The dialog is dismissed when the
 * page finishes or when the activity is destroyed.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewBrowser extends AppCompatActivity {

    /**
     * Intent extra key that callers must use to pass the address to open.
     */
    public static final String WEBSITE_ADDRESS = "website_address";

    WebView webView;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_browser);

        String url = getIntent().getStringExtra(WebviewBrowser.WEBSITE_ADDRESS);
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }


        webView = findViewById(R.id.nyc_poi_webview);
        webView.loadUrl(url);

        progressDialog = new ProgressDialog(WebviewBrowser.this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);

        //enabling JS for the webview!
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // onPageFinished fires for every page loaded; the isShowing check turns calls
                // after the first dismissal into no-ops.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The null check covers the early finish() in onCreate, where the dialog is never created.
     */
    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog showing; it goes with the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
