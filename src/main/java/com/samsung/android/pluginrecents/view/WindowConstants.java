/*
 * Constants for window setup: two system window types, a flag turning dim into blur, and its dim
 * amounts.
 */
package com.samsung.android.pluginrecents.view;

public class WindowConstants {

    public static final int SEM_EXTENSION_FLAG_CHANGE_DIM_EFFECT_TO_BLUR = 64;
    public static final int FIRST_SYSTEM_WINDOW = 2000;
    /**
     * Offsets from the platform's first system window type: 2000 + 226 = 2226 and 2000 + 280 =
     * 2280.
     */
    public static final int WINDOW_TYPE = FIRST_SYSTEM_WINDOW + 226;
    public static final int GESTURE_VI_WINDOW_TYPE = FIRST_SYSTEM_WINDOW + 280;
    /**
     * Dim amount set while blur is on; the exit amount resets it when off.
     */
    public static final float BLUR_ENTER_AMOUNT = 0.1f;
    public static final float BLUR_EXIT_AMOUNT = 0f;

}
