/*
 * Formats the current local date as year-month-day, with a new formatter on each call so no
 * SimpleDateFormat instance is shared.
 */
package com.cs.csgamesdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
