/*
 * Shows the customer service page full screen in a WebView built in code, with JavaScript on. The
 * plain WebViewClient keeps followed links inside this view instead of handing them to a browser.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The customer service page.
 */
public class CSServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.SERVICE);
        setContentView(webView);
    }
}
