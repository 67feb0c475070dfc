package com.cs.csgamesdk.http.utils;

import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {

    /**
     * Records a click of the login pages: type is the action's number, desc what was clicked and
     * extra the account or number typed, if any.
     */
    public static void appBehavior(String type, String desc, String extra) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("behavior_type", type);
        ext.put("extra", extra);
        ReportCenterManager.getInstance().reportEvent(new EventItem(0, "app_behavior", 0, "", desc, true), ext);
    }
}
