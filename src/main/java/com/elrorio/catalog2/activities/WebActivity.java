package com.elrorio.catalog2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// Shows the HTML asset that the extra "html" names (an asset path such as html/about.html).
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("html"));
    }
}
