package com.cs.csgamesdk.widget;

import android.content.Context;

/**
 * The welcome shown for a moment after login.
 */
public class CSLoginSuccessDialog extends TextDialog {

    public CSLoginSuccessDialog(Context context, String userName) {
        super(context, userName + "，欢迎回来");
    }
}
