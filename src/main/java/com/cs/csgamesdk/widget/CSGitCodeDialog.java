package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * Shows a gift card once: addContent marks the card as shown.
 */
public class CSGitCodeDialog extends TextDialog {

    public CSGitCodeDialog(Context context) {
        super(context, "");
    }

    public void addContent(String info, String card) {
        textView.setText(info + "\n" + card);
        SharedPreferenceUtil.savePreference(getContext(), card, true);
    }
}
