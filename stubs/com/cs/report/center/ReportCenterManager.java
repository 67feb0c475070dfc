// Stand-in for the report center module's ReportCenterManager (the maker's analytics library, not
// served): keeps the reported events in memory and logs them instead of uploading.
package com.cs.report.center;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportCenterManager {
    private static final ReportCenterManager INSTANCE = new ReportCenterManager();
    public final List<EventItem> events = new CopyOnWriteArrayList<>();

    public static ReportCenterManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(EventItem item, Map<String, Object> ext) {
        events.add(item);
        Log.d("ReportCenter", item.eventId + " " + item.eventName + " " + item.status + " " + item.desc + " " + ext);
    }
}
