// Stand-in for the report center module's EventItem (the maker's analytics library, not served):
// one tracking event as the login pages build it.
package com.cs.report.center;

public class EventItem {
    public final int eventId;
    public final String eventName;
    public final int status;
    public final String referer;
    public final String desc;
    public final boolean now;

    public EventItem(int eventId, String eventName, int status, String referer, String desc, boolean now) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.status = status;
        this.referer = referer;
        this.desc = desc;
        this.now = now;
    }
}
