package com.sy.check.plugin.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts the touches on the game's top content view; ReportTask sends the count.
 */
public final class TouchMonitor {
    public static TouchMonitor instance;

    public View contentView;

    public volatile int touchCount;

    public void bindTopContentView(View decorView) {
        contentView = decorView.findViewById(android.R.id.content);
    }

    void onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchCount++;
        }
    }
}
