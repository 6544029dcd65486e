/*
 * Loads the link from the "url" extra into the layout's web view, with JavaScript and DOM storage
 * turned on for pages that need them.
 */
package com.mancj.example;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import mobile.recharge.online.phone.recharge.dth.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links followed in the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        // The link is loaded as given, with no conversion, so callers pass the final affiliate or
        // store address.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
