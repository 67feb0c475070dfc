/*
 * Keeps one floating text button on the current activity's decor view and opens the user center
 * from it. showFloatMenu first asks WebViewPreloadManager to preload, then resolves the activity
 * through ScreenUtils. It removes any earlier button through hideFloatMenu and adds a new one at
 * the left edge, vertically centered. A click calls showUserCenter, which wraps the preloaded web
 * view in a WebPageDialog when one exists. The entry field is the only state, and the show and
 * hide methods share it.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.WebViewPreloadManager;

/**
 * The floating user-center entry shown over the game while a player is logged in; showing it
 * preloads the user center page, which the entry opens.
 */
public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    public static final String ENTRY_TAG = "cs_float_menu";
    private View entry;

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return Constant.USER_CENTER;
    }

    public void showFloatMenu(Context context) {
        // The preload is requested before the activity check, so it still happens when no activity
        // is found and no button is added.
        WebViewPreloadManager.setPreLoadUrl(context, true);
        final Activity activity = ScreenUtils.getInstance().getForActivity(context);
        if (activity == null) {
            return;
        }
        // Removing the previous button first means repeated calls leave at most one entry that
        // this manager tracks.
        hideFloatMenu();
        TextView button = new TextView(activity);
        button.setTag(ENTRY_TAG);
        button.setText("用户中心");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x2D, 0x6C, 0xDF));
        // Converts 8 dp to pixels for the padding; at density 2.0 that is 16 px on each side.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCenter(activity);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        entry = button;
    }

    /**
     * Opens the user center that showFloatMenu preloaded with the login; nothing before a login.
     */
    public void showUserCenter(Context context) {
        WebView webView = WebViewPreloadManager.getWebViewPre();
        if (webView != null) {
            new WebPageDialog(context, webView).show();
        }
    }

    public void hideFloatMenu() {
        if (entry != null && entry.getParent() != null) {
            ((ViewGroup) entry.getParent()).removeView(entry);
        }
        // Cleared even when the view was already detached, so a second hide does nothing.
        entry = null;
    }
}
