/*
 * Holds the context that DeviceManager and PackagerManager later read.
 */
package com.sy.log.manager;

import android.content.Context;

/**
 * The application context given to SyLogManager.init.
 */
public class ContextManager {
    private static final ContextManager INSTANCE = new ContextManager();
    private Context context;

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context when one exists, so no activity is retained; a null
        // argument throws.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
