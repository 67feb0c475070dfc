/*
 * A dialog whose whole content is one padded TextView; subclasses change the text later through
 * textView.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog that shows one message.
 */
public class TextDialog extends Dialog {
    protected final TextView textView;

    public TextDialog(Context context, CharSequence text) {
        super(context);
        textView = new TextView(context);
        // Converts 16 dp to pixels, e.g. 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(text);
        setContentView(textView);
    }
}
