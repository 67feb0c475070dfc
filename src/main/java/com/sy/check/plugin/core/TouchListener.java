package com.sy.check.plugin.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches to the TouchMonitor and lets the view handle them as before.
 */
public final class TouchListener implements View.OnTouchListener {
    private final TouchMonitor monitor;

    public TouchListener(TouchMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        monitor.onTouch(event);
        return false;
    }
}
