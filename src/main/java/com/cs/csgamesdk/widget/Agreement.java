package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;

/**
 * The user agreement ("yhxy") or the privacy policy ("ysxy").
 */
public class Agreement extends WebPageDialog {

    public Agreement(Context context, String type) {
        super(context, Constant.AGREEMENT + "?type=" + type);
    }
}
