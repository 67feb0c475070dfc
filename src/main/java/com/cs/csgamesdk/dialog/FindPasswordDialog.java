/*
 * Opens the find-password web page with the user name passed as a query parameter.
 */
package com.cs.csgamesdk.dialog;

import android.content.Context;
import android.net.Uri;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.widget.WebPageDialog;

/**
 * The find-password page for the typed user name.
 */
public class FindPasswordDialog extends WebPageDialog {

    public FindPasswordDialog(Context context, String userName) {
        // Uri.encode keeps a name such as "a b&c" as "a%20b%26c", so it cannot split the query.
        super(context, Constant.FIND_PASSWORD + "?username=" + Uri.encode(userName));
    }
}
