/*
 * Finds the Activity behind a context and saves a dialog's window as a PNG. The picture is drawn
 * from the decor view's current size, so it works only after the dialog has been laid out.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {
    private static final ScreenUtils INSTANCE = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The Activity behind a context, or null when there is none.
     */
    public Activity getForActivity(Context context) {
        // Unwraps nested ContextWrappers, such as a theme wrapper around an Activity, until an
        // Activity is found; an application context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Saves a picture of the dialog, such as new account details, to the app's pictures folder.
     */
    public void screenShot(Context context, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Before layout the size is zero, and Bitmap.createBitmap throws on a zero width or
        // height.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The time in milliseconds keeps file names apart, so earlier pictures are not
        // overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cs_account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; write failures are only
            // printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
