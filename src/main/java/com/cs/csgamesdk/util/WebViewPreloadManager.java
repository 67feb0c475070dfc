/*
 * Keeps two ready-built WebViews in static fields, webViewPre for the main page and child_webView
 * for child games, so pages can be shown without waiting for them to load. setPreLoadUrl recreates
 * both through preInitWebView, gives each the same settings and, for a logged-in user, loads the
 * float-menu host with the user's identity added as query parameters. Callers fetch the views
 * through the getters and release them with clearWebView; after that, the getters return null
 * until the views are created again.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.WebViewAnimationLoad;
import com.cs.report.center.TrackingUtil;

public class WebViewPreloadManager {
    public static WebViewAnimationLoad webViewPre;
    ///给子游戏预加载的
    public static WebViewAnimationLoad child_webView;
    public static String child_webView_title="";
    private static final String TAG = "preloadManager";
    public static WebViewAnimationLoad getWebViewPre() {
        print("getWebViewPre ==");
        return webViewPre;
    }

    public static WebViewAnimationLoad getSecondWebViewPre() {
        print("getSecondWebViewPre ==");
        return child_webView;
    }

    public static void preInitWebView(Context context) {
        print("preInitWebView isLogin");
        // Each call replaces both fields with fresh views; the earlier instances are not destroyed
        // here.
        webViewPre = new WebViewAnimationLoad(context);
        child_webView = new WebViewAnimationLoad(context);
        addSettings(webViewPre);
        addSettings(child_webView);
    }

    private static void addSettings(WebViewAnimationLoad webViewPre) {
        webViewPre.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webViewPre.getSettings().setJavaScriptEnabled(true);
        webViewPre.getSettings().setDomStorageEnabled(true);
        webViewPre.getSettings().setSupportZoom(false);
        webViewPre.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Off-screen pre-rastering lets the page render while the view is not attached, which
        // preloading depends on.
        webViewPre.getSettings().setOffscreenPreRaster(true);
    }


    public static void setPreLoadUrl(Context context, boolean isLogin) {
        print("setPreLoadUrl webViewPre is null:"+isLogin);
        // Recreation always happens first, so webViewPre is non-null from here and any page loaded
        // earlier is discarded.
        preInitWebView(context);
        if (webViewPre != null) {
            // When not logged in, the views are created but nothing is loaded.
            if (isLogin) {
                String preLoadUrl = FloatMenuManager.getInstance().getHost();
                if (isLogin) {
                    Uri.Builder uriBuilder = Uri.parse(preLoadUrl.trim()).buildUpon();
                    // The timestamp is in whole minutes, so 1,700,000,000,000 ms becomes 28333333.
                    // The access token comes from preferences, defaulting to empty.
                    uriBuilder.appendQueryParameter("username", CSGameSDK.userName)   //用户名
                            .appendQueryParameter("game_id", CommonUtil.getGameId(CSGameSDK.mContext))   //应用Id
                            .appendQueryParameter("userid", CSGameSDK.user_id)  //登录唯一标识
                            .appendQueryParameter("access_token", "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "accessToken", ""))  //token
                            .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000 / 60))  //时间戳精确到分
                            .appendQueryParameter("sdk_version", "1.1.2")
                            .appendQueryParameter("androidid", TrackingUtil.getInstance().a(CSGameSDK.mContext));
                    preLoadUrl = uriBuilder.toString();
                }
                print("setPreLoadUrl isLogin:"+isLogin);
                webViewPre.loadUrl(preLoadUrl);
                webViewPre.hideCustomLoading();
            }
        } else {
            print("setPreLoadUrl webViewPre is null:"+isLogin);
            preInitWebView(context);
        }
    }


    public static void clearWebView() {
        if (webViewPre != null) {
            // Each view is destroyed and then nulled, so the getters return null afterwards.
            webViewPre.destroy();
            webViewPre = null;
        }
        if (child_webView != null) {
            child_webView.destroy();
            child_webView = null;
        }
    }

    /**
     * Logs to both logcat and standard output.
     */
    static void print(String msg){
        Log.e(TAG,msg);
        System.out.println(TAG+" "+msg);
    }
}
