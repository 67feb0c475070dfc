package com.cs.csgamesdk.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The float menu's web view, preloaded with the user center.
 */
public class WebViewAnimationLoad extends WebView {
    public WebViewAnimationLoad(Context context) {
        super(context);
    }

    /**
     * This web view draws no loading mark of its own, so there is nothing to hide.
     */
    public void hideCustomLoading() {
    }
}
