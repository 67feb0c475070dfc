/*
 * Drives the send-code button through a countdown: each tick disables it and shows the whole
 * seconds left, and the finish enables it again with its prompt text. The caller picks the total
 * time and the tick interval.
 */
package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Locks the send-code button and counts the seconds down on it.
 */
public class AuthCodeTimer extends CountDownTimer {
    private final Button button;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the remainder, so 59400 ms left shows as 59s.
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
