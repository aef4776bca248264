/*
 * Callback invoked with the alarm that fired.
 */
package com.samsung.android.pluginrecents.view;

public interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
