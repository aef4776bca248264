/*
 * setAlarm posts this object itself to a main-looper Handler, so removeCallbacks(this) can drop
 * the earlier post before the new one is queued. mAlarmPending follows the outstanding post, and
 * run clears it before calling the listener, so a listener that sets the alarm again leaves it
 * pending.
 */
package com.samsung.android.pluginrecents.view;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread. Setting it again replaces the pending time.
 */
public class Alarm implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    public void setAlarm(long millisecondsInFuture) {
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, millisecondsInFuture);
        mAlarmPending = true;
    }

    public void cancelAlarm() {
        mHandler.removeCallbacks(this);
        mAlarmPending = false;
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }

    @Override
    public void run() {
        mAlarmPending = false;
        if (mAlarmListener != null) {
            mAlarmListener.onAlarm(this);
        }
    }
}
