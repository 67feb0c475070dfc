package com.cs.csgamesdk.dialog;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.widget.WebPageDialog;

/**
 * The real-name page. setParams tells it the player's age (-1 unknown), whether the check is
 * forced, so the dialog can't be closed, and the page mode.
 */
public class CertificationDialog extends WebPageDialog {

    private CertificationDialog(Context context) {
        super(context, Constant.REAL_NAME);
    }

    public static CertificationDialog getInstance(Context context, float widthScale, String title) {
        return new CertificationDialog(context);
    }

    public void setParams(int age, boolean force, int mode) {
        setCancelable(!force);
    }
}
