/*
 * Turns quick-scrub progress into focus movement on a QuickScrubWindow that it creates and owns.
 * Progress beyond either threshold arms the alarm. Each alarm moves focus one step and re-arms
 * itself, so focus keeps stepping until progress returns to the middle band, the scrub ends or the
 * proxy is disposed.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;

import com.samsung.android.pluginrecents.QuickScrubActionInterface;
import com.samsung.android.pluginrecents.logging.SLogger;

public class QuickScrubProxyWindow implements OnAlarmListener, QuickScrubActionInterface, IExWindow {
    QuickScrubWindow quickScrubWindow;
    Alarm alarm = new Alarm();

    public static final float FORWARD_PROGRESS = 0.7F;
    public static final float BACKWARD_PROGRESS = 0.3F;
    public static final int ALARM_INTERVAL_TIME = 500;

    boolean alarmStarted;
    boolean moveForward;

    public QuickScrubProxyWindow(Context context) {
        alarm.setOnAlarmListener(this);
        quickScrubWindow = new QuickScrubWindow(context);
        quickScrubWindow.create();
    }

    @Override
    public void onAlarm(Alarm alarm) {
        SLogger.debug();
        quickScrubWindow.moveFocus(moveForward);
        // Re-arming here makes the focus step repeat at ALARM_INTERVAL_TIME for as long as the
        // alarm is not cancelled.
        this.alarm.setAlarm(ALARM_INTERVAL_TIME);
    }

    @Override
    public void startQuickScrub() {
        if (isShowing()) {
            return;
        }

        SLogger.debug();
        quickScrubWindow.show();
        // Clears the flag so the next threshold crossing arms a fresh alarm.
        alarmStarted = false;
    }

    public QuickScrubWindow getWindow() {
        return quickScrubWindow;
    }

    @Override
    public void progressQuickScrub(float amount) {
        if(!isShowing())
            return;

        // Example: 0.8 arms a forward alarm, 0.75 changes nothing because alarmStarted is set, 0.5
        // cancels it, and 0.2 then arms a backward one. The direction is fixed when the alarm is
        // armed, so going from 0.8 to 0.2 without passing through the band keeps moving forward.
        if(amount > FORWARD_PROGRESS || amount < BACKWARD_PROGRESS) {
            if(!alarmStarted) {
                alarm.setAlarm(ALARM_INTERVAL_TIME);
                moveForward = amount > FORWARD_PROGRESS;
                SLogger.debug("alarm start!!!!!! mMoveForward=%b", moveForward);
                alarmStarted = true;
            }
        } else {
            if(alarm.alarmPending()) {
                alarm.cancelAlarm();
            }
            alarmStarted = false;
        }
    }

    @Override
    public void endQuickScrub() {
        SLogger.debug();
        // The alarm is cancelled before the launch so no further focus step fires afterwards.
        alarm.cancelAlarm();
        quickScrubWindow.dismissRecentsLaunchFocusTask();
    }

    @Override
    public void show() {
        this.quickScrubWindow.show();
    }

    @Override
    public boolean isShowing() {
        return this.quickScrubWindow.isShowing();
    }

    @Override
    public void dismiss() {
        this.quickScrubWindow.dismiss();
    }

    @Override
    public void dispose() {
        SLogger.debug();
        // Cancelled before the window is disposed and the reference cleared, so no pending alarm
        // reaches a disposed window.
        alarm.cancelAlarm();

        this.quickScrubWindow.dispose();
        this.quickScrubWindow = null;
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.QUICKSCRUB;
    }
}
