/*
 * Runs a single repeating timer that posts the saved access token and the game id to the
 * time-heart endpoint. Calling startTimeHeart again replaces the running timer, so at most one
 * beat runs at a time.
 */
package com.cs.csgamesdk.http.action;

import android.content.Context;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tells the server every five minutes that the logged-in player is still playing; a new login
 * restarts the beat.
 */
public class TimeHeartAction {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long PERIOD_MS = 5 * 60 * 1000L;
    private static final TimeHeartAction INSTANCE = new TimeHeartAction();
    private Timer timer;

    public static TimeHeartAction getInstance() {
        return INSTANCE;
    }

    public synchronized void startTimeHeart(final Context context) {
        // The old timer is cancelled first so that beats never double up after a re-login.
        if (timer != null) timer.cancel();
        // A daemon thread, so the timer alone does not keep the process alive.
        timer = new Timer("cs-time-heart", true);
        // The first beat comes one full period after the start, not at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                // The token is read at every beat, so a newer saved token is picked up without a
                // restart.
                params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                params.put("game_id", CommonUtil.getGameId(context));
                // Fire-and-forget: the null callback means replies and failures are ignored.
                CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.TIME_HEART, params, null, null);
            }
        }, PERIOD_MS, PERIOD_MS);
    }
}
