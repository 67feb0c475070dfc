/*
 * Runs a polling loop that sleeps sleepInterval milliseconds between passes for as long as
 * AntiMemHack.patternDetectionActive stays true.
 */
package com.sy.check.plugin.core;

import android.util.Log;

import com.sy.check.plugin.utils.AntiMemHack;
import com.sy.check.plugin.utils.RiskDecisionEngine;

// 模式检测线程
public final class MonitorThread implements Runnable {
    public final int sleepInterval;

    public MonitorThread(int interval) {
        this.sleepInterval = interval;
    }

    @Override
    public final void run() {
        try {
            while (AntiMemHack.patternDetectionActive) {
                Thread.sleep(sleepInterval);
                // The flag is read again after each sleep, so a stop during the sleep is honoured
                // without another pass.
                if (AntiMemHack.patternDetectionActive) {
                    RiskDecisionEngine engine = AntiMemHack.decisionEngine;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt or any other Throwable ends the thread, and each is logged only when
            // loggingEnabled is set.
            if (AntiMemHack.loggingEnabled) {
                Log.d("SysEvt", "模式检测线程被中断");
            }
        } catch (Throwable t) {
            if (AntiMemHack.loggingEnabled) {
                Log.e("SysEvt", "模式检测异常", t);
            }
        }
    }
}
