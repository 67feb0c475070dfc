/*
 * Keeps two shared, pre-configured WebViewAnimationLoad views so a page can be loaded before it is
 * shown. preInitWebView builds both and runs addSettings on each. setPreLoadUrl either rebuilds
 * them or loads the logged-in user's page into the first one, and clearWebView destroys both. The
 * getters return null until preInitWebView has run, and again after clearWebView.
 */
package com.cs.csgamesdk.widget.floatview.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.WebViewAnimationLoad;

public class WebViewPreloadManager {
    private static final String TAG = "preloadManager";
    public static String child_webView_title = "";
    private static WebViewAnimationLoad webViewPre;
    private static WebViewAnimationLoad child_webView;

    public static WebViewAnimationLoad getWebViewPre() {
        print("getWebViewPre ==");
        return webViewPre;
    }

    public static WebViewAnimationLoad getSecondWebViewPre() {
        print("getSecondWebViewPre ==");
        return child_webView;
    }

    /**
     * Replaces both views without destroying the old ones, so existing views should be cleared
     * first, as setPreLoadUrl does.
     */
    public static void preInitWebView(Context context) {
        print("preInitWebView isLogin");
        webViewPre = new WebViewAnimationLoad(context);
        child_webView = new WebViewAnimationLoad(context);
        addSettings(webViewPre);
        addSettings(child_webView);
    }

    private static void addSettings(WebViewAnimationLoad webViewPre) {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webViewPre.setLayoutParams(layoutParams);
        webViewPre.getSettings().setJavaScriptEnabled(true);
        webViewPre.getSettings().setDomStorageEnabled(true);
        webViewPre.getSettings().setSupportZoom(false);
        webViewPre.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Lets the view rasterize while off screen or detached, so a preloaded page is ready when
        // it is attached.
        webViewPre.getSettings().setOffscreenPreRaster(true);
    }

    public static void setPreLoadUrl(Context context, boolean isLogin) {
        // A logged-out call, or one made before any view exists, only rebuilds blank views and
        // loads nothing, so a later call with isLogin true is needed to fetch the page.
        if (webViewPre == null || !isLogin) {
            print("setPreLoadUrl webViewPre is null:" + isLogin);
            clearWebView();
            WebViewPreloadManager.preInitWebView(context);
        } else {
            String preLoadUrl = FloatMenuManager.getInstance().getHost();
            if (isLogin) {
                // The timestamp is whole minutes by integer division: 1,700,000,000,123 ms gives
                // 1,700,000,000 s, then 28,333,333.
                preLoadUrl = preLoadUrl.trim() + "?username=" + Uri.encode(CSGameSDK.userName) +
                        "&game_id=" + Uri.encode(CSGameSDK.mGameParams.getGameId()) + "&userid=" + Uri.encode(CSGameSDK.user_id) +
                        "&access_token=" + Uri.encode(String.valueOf(SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "accessToken", ""))) +
                        "&timestamp=" + System.currentTimeMillis() / 1000 / 60;
            }
            // The URL carries the access token, so it is not logged
            print("setPreLoadUrl isLogin:" + isLogin);
            webViewPre.loadUrl(preLoadUrl);
            webViewPre.hideCustomLoading();
        }
    }

    public static void clearWebView() {
        if (webViewPre != null) {
            webViewPre.destroy();
            // Nulling after destroy keeps the getters from handing out a destroyed view and makes
            // the next setPreLoadUrl rebuild.
            webViewPre = null;
        }
        if (child_webView != null) {
            child_webView.destroy();
            child_webView = null;
        }
    }

    static void print(String message) {
        // Each message goes both to logcat at error level and to standard output.
        Log.e(TAG, message);
        System.out.println(TAG + " " + message);
    }

}
