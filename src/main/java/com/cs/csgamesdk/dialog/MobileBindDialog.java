package com.cs.csgamesdk.dialog;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.widget.WebPageDialog;

/**
 * Reminds a phone-bound account to confirm its number.
 */
public class MobileBindDialog extends WebPageDialog {

    public MobileBindDialog(Context context) {
        super(context, Constant.BIND_MOBILE + "?remind=1");
    }
}
