/*
 * Shows the bulletin text in a plain TextDialog and adds no behavior beyond the message.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

/**
 * The server's bulletin text.
 */
public class CSBulletinDialog extends TextDialog {

    public CSBulletinDialog(Context context, String content) {
        super(context, content);
    }
}
