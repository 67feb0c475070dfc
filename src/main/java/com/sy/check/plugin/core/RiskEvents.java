/*
 * Records detection events by type, with per-type throttling, and keeps a running per-key tally.
 * report is the entry point: it derives severity and confidence, applies the cooldown, builds a
 * JSON event, appends it to pendingEvents and passes it to aggregate. buildSummary later snapshots
 * the tallies and adds up a fixed weight per distinct entry. All state is static and shared, and
 * the two mutating methods synchronize on the class.
 */
package com.sy.check.plugin.core;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RiskEvents {
    /**
     * report appends each accepted event here; nothing in this class removes them.
     */
    public static final java.util.concurrent.ConcurrentLinkedQueue<JSONObject> pendingEvents = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /**
     * Set once, by the first mem_scan_res or mem_scan_ref report. After that, every event of any
     * type carries it as scan_epoch_id.
     */
    public static volatile String scanEpochId = null;
    public static final AtomicLong scanEpochMs = new AtomicLong(0);
    /**
     * Keyed by type, this holds the timestamp of the last accepted report. Types with a zero
     * cooldown are never written here.
     */
    public static final ConcurrentHashMap<String, Long> lastReportTimes = new ConcurrentHashMap<>();
    /**
     * Keyed by type, or by type#module_path_hash when the event details hold a non-empty hash.
     * Each value is a live JSON tally that aggregate keeps updating.
     */
    public static final ConcurrentHashMap<String, JSONObject> aggregates = new ConcurrentHashMap<>();
	public static final AtomicInteger eventCounter = new AtomicInteger(0);

    /**
     * Null and unlisted types both map to "UNK".
     */
    public static String toMsgCode(String type) {
        if (type == null) return "UNK";
        switch (type) {
            case "ptrace_attach": return "DBG_ATT";
            case "cached_modify": return "CACHE_MOD";
            case "so_injection": return "SOINJ";
            case "freeze_detect": return "FREEZE";
            case "bait_change": return "BAIT_MOD";
            case "mem_scan": return "SCAN_SIG";
            case "mem_scan_ref": return "SCAN_REF";
            case "mem_scan_res": return "SCAN_RES";
			case "vap_clone": return "VAP_CLONE";
			case "proc_cross_fd": return "PROC_FD";
			case "heap_tamper": return "HEAP_TAMP";
			case "decoy_tamper": return "DECOY_TAMP";
			case "bss_tamper": return "BSS_TAMP";
			case "proc_probe": return "PROC_PROBE";
			case "gg_detect": return "GG_PROC";
			case "maps_first_open": return "MAPS_OPEN";
            default: return "UNK";
        }
    }

    /**
     * Cooldowns run from 0 (never throttled) up to one hour, with 5 minutes as the default. For
     * example, freeze_detect gets 10 minutes, which is 600000 ms.
     */
    public static long cooldownMs(String type) {
        if ("freeze_detect".equals(type)) return 10L * 60L * 1000L;
        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) return 0L;
        if ("so_injection".equals(type)) return 30L * 60L * 1000L;
        if ("ptrace_attach".equals(type) || "proc_cross_fd".equals(type) || "gg_detect".equals(type)) return 10L * 60L * 1000L;
        if ("maps_first_open".equals(type)) return 60L * 60L * 1000L;
        return 5L * 60L * 1000L;
    }

    /**
     * Listed types get a fixed severity whatever their risk. For other types, risk 50 or more
     * gives WARN: risk 60 with freeze_detect gives WARN, and risk 49 gives INFO.
     */
    public static String severityFor(int risk, String type) {
        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type) || "proc_cross_fd".equals(type) || "ptrace_attach".equals(type) || "so_injection".equals(type)) return "ALERT";
        if ("vap_clone".equals(type) || "gg_detect".equals(type) || "maps_first_open".equals(type)) return "WARN";
        if (risk >= 50) return "WARN";
        return "INFO";
    }

    /**
     * The whole body is inside a catch-all, so any failure returns whatever was added to out so
     * far, possibly nothing. This method is not synchronized and iterates the concurrent map while
     * report may still be adding to it.
     */
    public static JSONObject buildSummary() {
		JSONObject out = new JSONObject();
		try {
		    JSONArray entries = new JSONArray();
		    java.util.Iterator<java.util.Map.Entry<String, JSONObject>> itAgg = aggregates.entrySet().iterator();
		    while (itAgg.hasNext()) {
		        java.util.Map.Entry<String, JSONObject> o = itAgg.next();
		        if (o.getValue() != null) {
                    entries.put(o.getValue());
                }
		    }
		    // Each weight counts once per aggregate entry, not once per event. One ptrace_attach
		    // entry with count 3 plus one gg_detect entry gives 70 + 40 = 110.
		    int weightSum = 0;
		    for (int i = 0; i < entries.length(); i++) {
		        JSONObject it = entries.optJSONObject(i);
		        if (it == null) continue;
		        String t = it.optString("type", null);
		        int w = 0;
		        if (t == null) {
		            w = 0;
		        } else {
		            switch (t) {
		                case "mem_scan_res": w = 85; break;
		                case "mem_scan_ref": w = 80; break;
		                case "proc_cross_fd": w = 65; break;
		                case "ptrace_attach": w = 70; break;
		                case "so_injection": w = 60; break;
		                case "vap_clone": w = 45; break;
		                case "gg_detect": w = 40; break;
		                case "freeze_detect": w = 28; break;
		                case "maps_first_open": w = 30; break;
		                case "mem_scan": w = 50; break;
		                case "cached_modify": w = 55; break;
		                case "proc_probe": w = 45; break;
		                case "bait_change": w = 70; break;
		                case "heap_tamper":
		                case "decoy_tamper":
		                case "bss_tamper": w = 75; break;
		                default: w = 0; break;
		            }
		        }
		        weightSum += w;
		    }
		    // The array holds the same JSONObjects that live in aggregates, so later aggregate
		    // calls change their count and last_ts_ms.
		    out.put("XX", weightSum);
		    out.put("YY", entries);
		} catch (Throwable ignore) {}
		return out;
    }

    /**
     * Severity and confidence come from the type. A timestamp of zero or less is replaced by the
     * current time.
     */
    public static synchronized void report(int risk, String type, String reason, long ts) {
        try {
            String severity = severityFor(risk, type);
            // Confidence is 95 for the two mem_scan result types, 85 for cross-fd, ptrace and
            // injection, 80 for clone and GG, and 60 for everything else.
            int confidence = ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) ? 95
                    : (("proc_cross_fd".equals(type) || "ptrace_attach".equals(type) || "so_injection".equals(type)) ? 85
                    : (("vap_clone".equals(type) || "gg_detect".equals(type)) ? 80 : 60));

            long nowTs = (ts > 0) ? ts : System.currentTimeMillis();
            // The epoch id is created only while none exists; the following branch then moves
            // scanEpochMs to each later scan report's time.
            if (("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) && scanEpochId == null) {
                scanEpochId = "se-" + UUID.randomUUID().toString().replace("-", "");
                scanEpochMs.set(nowTs);
            }
            if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) {
                scanEpochMs.set(nowTs);
            }

            boolean allowPush = true;
            long cd = cooldownMs(type);
            if (cd > 0) {
                Long prev = lastReportTimes.get(type);
                // The check is strict, so with a 600000 ms cooldown a repeat exactly 600000 ms
                // later is dropped and one 600001 ms later is accepted. Dropped reports do not
                // refresh the stored time.
                if (prev == null || (nowTs - prev) > cd) {
                    lastReportTimes.put(type, nowTs);
                } else {
                    allowPush = false;
                }
            }
            // Throttled reports return before anything is queued or aggregated.
            if (!allowPush) return;

            JSONObject evt = new JSONObject();
            evt.put("ts_ms", nowTs);
            evt.put("type", type);
            evt.put("risk", risk);
            evt.put("severity", severity);
            evt.put("confidence", confidence);
            if (reason != null) evt.put("decision", reason);
            // The epoch id is attached to every type once it exists, not only to scan types.
            if (scanEpochId != null) evt.put("scan_epoch_id", scanEpochId);

            JSONObject d = new JSONObject();
            d.put("msg_code", toMsgCode(type));
            evt.put("details", d);

            // The event is queued before it is tallied. JSONException from the puts is swallowed
            // and leaves nothing queued.
            pendingEvents.add(evt);
            aggregate(evt);
        } catch (JSONException ignore) {}
    }

    /**
     * The key falls back to the plain type when the details have no non-empty string
     * module_path_hash. Events built by report never carry one, so they always aggregate by type.
     */
    public static synchronized void aggregate(JSONObject evt) {
		String type = evt.optString("type", "");
		JSONObject d = evt.optJSONObject("details");
		String mph = null;
		final String key;
		if (d != null) {
		    Object v = d.opt("module_path_hash");
		    if (v != null && v instanceof String && ((String) v).length() > 0) {
		        mph = (String) v;
		    }
		}
		// Events of one type with different hashes get separate entries, and buildSummary then
		// counts each entry's weight separately.
		if (mph != null) {
		    key = type + "#" + mph;
		} else {
		    key = (type == null) ? "UNK" : type;
		}
		// A missing ts_ms falls back to the current time, so first_ts_ms and last_ts_ms may not
		// match any queued event.
		long ts = evt.optLong("ts_ms", System.currentTimeMillis());
		String msgCode = (d != null) ? d.optString("msg_code", "") : "";

		// A new key stores count 1 with equal first and last timestamps. The module fields are
		// copied only when the entry is created.
		JSONObject cur = aggregates.get(key);
		if (cur == null) {
		    JSONObject agg = new JSONObject();
		    try {
		        agg.put("type", type);
		        if (!TextUtils.isEmpty(msgCode)) {
                    agg.put("msg_code", msgCode);
                }
		        if (d != null && d.has("module_basename")) {
                    agg.put("module_basename", d.opt("module_basename"));
                }
		        if (d != null && d.has("module_path_hash")) {
                    agg.put("module_path_hash", d.opt("module_path_hash"));
                }
		        agg.put("first_ts_ms", ts);
		        agg.put("last_ts_ms", ts);
		        agg.put("count", 1);
		    } catch (Throwable ignore) {}
		    aggregates.put(key, agg);
		} else {
		    try {
		        cur.put("last_ts_ms", ts);
		        int c = cur.optInt("count");
		        cur.put("count", c + 1);
		    } catch (Throwable ignore) {}
		}
    }
}
