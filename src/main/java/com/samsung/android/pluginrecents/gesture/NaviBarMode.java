/*
 * Navigation bar modes, each pairing a flag for whether gestures are used with an int value. Only
 * THREE_BUTTONS reports no gestures, and the values run from 0 to 3 in declaration order.
 */
package com.samsung.android.pluginrecents.gesture;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

@OSCompatibility.OS_Q
public enum  NaviBarMode {
    THREE_BUTTONS(false, 0),
    TWO_BUTTONS(true, 1),
    NO_BUTTON(true, 2),
    S_GESTURE(true, 3),
    ;

    public final boolean hasGestures;
    public final int resValue;

    NaviBarMode(boolean hasGestures, int resValue) {
        this.hasGestures = hasGestures;
        this.resValue = resValue;
    }
}
