package com.samsung.android.pluginrecents.view;

/**
 * Reads the hit target that SystemUI reports for a touch down on the navigation bar: which
 * button the touch started on.
 */
public class NavigationBarCompat {
    private static final int HIT_TARGET_HOME = 2;
    private static final int HIT_TARGET_OVERVIEW = 3;

    public static boolean isRecentKey(int hitTarget) {
        return hitTarget == HIT_TARGET_OVERVIEW;
    }

    public static boolean isHomeKey(int hitTarget) {
        return hitTarget == HIT_TARGET_HOME;
    }
}
