package com.cs.csgamesdk.dialog;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.widget.WebPageDialog;

/**
 * Asks an account without a phone number to bind one.
 */
public class BindMobileDialog extends WebPageDialog {

    public BindMobileDialog(Context context) {
        super(context, Constant.BIND_MOBILE);
    }
}
