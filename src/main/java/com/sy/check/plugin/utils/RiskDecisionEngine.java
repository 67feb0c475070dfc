/*
 * Sorts an event into a Decision by its key. The two memory-scan keys, the three mid-risk keys and
 * all other keys each follow their own rule, and only the last group uses the score. lastSeen and
 * recentSuspects keep timestamps between calls, so the same input can give different results
 * depending on earlier calls and elapsed time. evaluate is synchronized, so each call reads and
 * updates the maps as one step.
 */
package com.sy.check.plugin.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 风险决策引擎
 * 职责：对上报进行阈值+时间窗+跨事件关联，减少误报。
 */
public final class RiskDecisionEngine {

    // 决策级别：无风险 / 可疑 / 高可疑 / 确认
    public enum Decision { NONE, SUSPECT, SUSPECT_HIGH, CONFIRMED }

    // 静态规则阈值
    public static final class EngineConfig {
        public int scoreHigh = 85; // 大于等于该分判定确认
        public int scoreMedium = 60; // 大于等于该分判定高可疑
        public int scoreLow = 35; // 大于等于该分判定可疑
        /**
         * This window serves both as the debounce window and as the correlation window for the
         * mid-risk keys.
         */
        public long eventWindowMs = 10 * 60_000L; // 跨事件相关时间窗，10 分钟
        /**
         * The count is of distinct keys in recentSuspects, and it includes the event being
         * evaluated.
         */
        public int minSuspectRelatedCount = 2; // 时间窗内出现 ≥2 种可疑事件，认确认
        public long dedupWindowMs = 5_000L; // 内存扫描事件防抖，5 秒内只确认一次
        public long suspectCacheTtlMs = 5 * 60_000L; // 弱可疑/可疑缓存 TTL，5 分钟
    }

    public final EngineConfig config;
    // 记录上次上报，便于去重
    public final ConcurrentHashMap<String, Long> lastSeen = new ConcurrentHashMap<>();
    // 近期可疑事件缓存
    public final ConcurrentHashMap<String, Long> recentSuspects = new ConcurrentHashMap<>();

    public RiskDecisionEngine(EngineConfig cfg) {
        this.config = cfg;
    }

    public static final class DecisionResult {
        public final Decision decision; // 最终判定
        public DecisionResult(Decision d) { this.decision = d; }
    }

    public final synchronized DecisionResult evaluate(int score, String key) {
        long now = System.currentTimeMillis();
        Decision decision = Decision.NONE;

        boolean isCritical =
                "mem_scan_res".equals(key) ||
                        "mem_scan_ref".equals(key);

        boolean isMidRisk =
                "so_injection".equals(key) ||
                        "ptrace_attach".equals(key) ||
                        "proc_cross_fd".equals(key);

        // ------------------------------
        // 1) 内存扫描事件：去重窗口内只确认一次
        // ------------------------------
        if (isCritical) {
            // Both scan keys share one slot, and the timestamp is refreshed on every hit, so the
            // window slides. For example, hits at t=0, 4000, 8000 and 14000 ms give CONFIRMED,
            // NONE, NONE and CONFIRMED, because 8000-4000 ≤ 5000 but 14000-8000 > 5000.
            Long firstCrit = lastSeen.get("CRIT_SESSION");
            if (firstCrit == null || now - firstCrit > config.dedupWindowMs) {
                decision = Decision.CONFIRMED;
            } else {
                decision = Decision.NONE;
            }
            lastSeen.put("CRIT_SESSION", now);

        // ------------------------------
        // 2) SO 注入 / ptrace / fd：可疑累加，≥2 种同窗才确认
        // ------------------------------
        } else if (isMidRisk) {
            // 去抖：同 key 在时间窗内只记一次
            Long last = lastSeen.get(key);
            if (last == null || now - last > config.eventWindowMs) {
                decision = Decision.SUSPECT_HIGH;  // 单条高可疑
            } else {
                decision = Decision.NONE;          // 被去抖丢弃
            }
            lastSeen.put(key, now);

            // 可疑缓存（过期清理，避免长时间累加）
            recentSuspects.entrySet().removeIf(e -> {
                Long ts = e.getValue();
                return ts == null || now - ts > config.eventWindowMs;
            });
            // The key is stored even when the event was debounced. A repeat therefore keeps its
            // key current for later correlation without being confirmed itself.
            recentSuspects.put(key, now);

            // ≥2 种同窗才提升为确认（被去抖的重复不再提升）
            if (decision != Decision.NONE && recentSuspects.size() >= config.minSuspectRelatedCount) {
                decision = Decision.CONFIRMED;
            }

        // ------------------------------
        // 3) 其它事件：按分数分级
        // ------------------------------
        } else {
            // Thresholds are checked from the highest down, so a score of 70 gives SUSPECT_HIGH. A
            // score below 35 stays NONE and records no timestamp.
            if (score >= config.scoreHigh) {
                decision = Decision.CONFIRMED;
            } else if (score >= config.scoreMedium) {
                decision = Decision.SUSPECT_HIGH;
            } else if (score >= config.scoreLow) {
                decision = Decision.SUSPECT;
            }

            // 同 key 在 TTL 内只报一次
            if (decision != Decision.NONE) {
                String weakKey = "WEAK:" + key;
                Long last = lastSeen.get(weakKey);
                // The TTL check is inclusive, and the timestamp is refreshed even when the event
                // is suppressed. Repeats within every five minutes therefore keep being dropped.
                if (last != null && now - last <= config.suspectCacheTtlMs) {
                    decision = Decision.NONE; // TTL 内重复，不再上报
                }
                lastSeen.put(weakKey, now);
            }
        }

        return new DecisionResult(decision);
    }
}
