package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.util.Constant;

/**
 * The page that binds a phone number to the account.
 */
public class PhoneBindingDialog extends WebPageDialog {

    public PhoneBindingDialog(Context context, float widthScale) {
        super(context, Constant.BIND_MOBILE);
    }

    /**
     * The dialog can't be closed for the first showTime seconds.
     */
    public void setParams(int showTime) {
        setCancelable(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> setCancelable(true), showTime * 1000L);
    }
}
