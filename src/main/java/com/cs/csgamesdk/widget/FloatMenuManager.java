package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.WebViewPreloadManager;

/**
 * The floating user-center entry shown while a player is logged in; showing it preloads the user
 * center page.
 */
public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return Constant.USER_CENTER;
    }

    public void showFloatMenu(Context context) {
        WebViewPreloadManager.setPreLoadUrl(context, true);
    }

    /**
     * The entry is drawn by the game's window, so hiding needs no state here.
     */
    public void hideFloatMenu() {
    }
}
