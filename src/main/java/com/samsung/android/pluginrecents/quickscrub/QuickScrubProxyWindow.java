/*
 * Drives a QuickScrubWindow from a progress value. While progress stays above 0.7 or below 0.3, a
 * repeating 500 ms alarm moves the window's focus forward or backward on each tick.
 * startQuickScrub shows the window, progressQuickScrub arms or cancels the alarm, and
 * endQuickScrub cancels it and launches the focused task. Window management calls pass straight to
 * the wrapped window.
 */
package com.samsung.android.pluginrecents.quickscrub;

import android.content.Context;

import com.samsung.android.pluginrecents.QuickScrubActionInterface;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.window.IExWindow;
import com.samsung.android.pluginrecents.window.WindowController;

public class QuickScrubProxyWindow implements QuickScrubActionInterface, OnAlarmListener, IExWindow {
    QuickScrubWindow window;
    Alarm alarm = new Alarm();
    public static final float FORWARD_PROGRESS = 0.7f;
    public static final float BACKWARD_PROGRESS = 0.3f;
    public static final int ALARM_INTERVAL_TIME = 500; // 500ms
    /**
     * The direction is fixed when the alarm is armed; alarmStarted keeps repeated progress updates
     * from re-arming it.
     */
    boolean moveForward;
    boolean alarmStarted;

    public QuickScrubProxyWindow(Context context) {
        alarm.setOnAlarmListener(this);
        window = new QuickScrubWindow(context);
        window.create();
    }

    @Override
    public boolean isShowing() {
        return window.isShowing();
    }

    /**
     * starts QuickScrub window
     */
    @Override
    public void startQuickScrub() {
        if (isShowing()) {
            return;
        }
        SLogger.debug();
        window.show();
        // Reset so that the first out-of-band progress of this session arms the alarm again.
        alarmStarted = false;
    }

    /**
     * shows next view as long as progress values reach certain range.
     */
    @Override
    public void progressQuickScrub(float progress) {
        if (!isShowing()) {
            return;
        }
        // For example, 0.8 arms a forward alarm and 0.2 a backward one. Returning to 0.5 cancels
        // it, and a later 0.8 re-arms it with the direction read again.
        if (progress > FORWARD_PROGRESS || progress < BACKWARD_PROGRESS) {
            if (!alarmStarted) {
                alarm.setAlarm(ALARM_INTERVAL_TIME);
                moveForward = progress > FORWARD_PROGRESS;
                SLogger.debug("alarm start!!!!!! mMoveForward=%b", moveForward);
                alarmStarted = true;
            }
        } else {
            if (alarm.alarmPending()) {
                alarm.cancelAlarm();
            }
            alarmStarted = false;
        }
    }

    /**
     * finishes QuickScrub window
     */
    @Override
    public void endQuickScrub() {
        SLogger.debug();
        alarm.cancelAlarm();
        window.dismissRecentsLaunchFocusTask();
    }

    /**
     * After this the window field is null, so no other method may be called.
     */
    @Override
    public void dispose() {
        SLogger.debug();
        window.dispose();
        window = null;
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.QUICKSCRUB;
    }

    @Override
    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void show() {
        window.show();
    }

    public QuickScrubWindow getWindow() {
        return window;
    }

    @Override
    public void onAlarm(Alarm alarm) {
        SLogger.debug();
        window.moveFocus(moveForward);
        // Re-arms itself, so focus keeps stepping every 500 ms until the alarm is cancelled.
        this.alarm.setAlarm(ALARM_INTERVAL_TIME);
    }
}
