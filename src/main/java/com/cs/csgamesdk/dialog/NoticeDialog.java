/*
 * Shows as plain text the launch notice held when the dialog is built.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;

import com.cs.csgamesdk.entity.NoticeBean;
import com.cs.csgamesdk.widget.TextDialog;

/**
 * The launch notice held in NoticeBean.
 */
public class NoticeDialog extends TextDialog {

    public NoticeDialog(Context context) {
        // String.valueOf turns missing notice data into the text "null". A notice set later does
        // not change an open dialog.
        super(context, String.valueOf(NoticeBean.getInstance().getData()));
    }
}
