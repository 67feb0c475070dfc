package com.cs.csgamesdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the player about an unread message: its title and who sent it.
 */
public class NotificationWindowManager {
    private final Context context;

    public NotificationWindowManager(Context context) {
        this.context = context;
    }

    public void show(String title, String source) {
        Toast.makeText(context, source + "：" + title, Toast.LENGTH_LONG).show();
    }
}
