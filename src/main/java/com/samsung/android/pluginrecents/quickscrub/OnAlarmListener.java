/*
 * Callback run when an Alarm fires, receiving that alarm.
 */
package com.samsung.android.pluginrecents.quickscrub;

public interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
