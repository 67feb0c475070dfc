package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that shows one page of the SDK server, or a web view that already holds the page.
 */
public class WebPageDialog extends Dialog {

    public WebPageDialog(Context context, String url) {
        this(context, load(new WebView(context), url));
    }

    public WebPageDialog(Context context, WebView webView) {
        super(context);
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        setContentView(webView);
    }

    private static WebView load(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
