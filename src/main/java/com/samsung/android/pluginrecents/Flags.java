package com.samsung.android.pluginrecents;

/**
 * Rendering switches for the task views and gesture windows.
 */
public class Flags {
    public static final boolean FEATURE_PERFORMANCE_ALPHA = true;
    public static final boolean FEATURE_PERFORMANCE_HWUI_LAYER = true;
    public static final boolean FEATURE_PERFORMANCE_OVERLAPPING_RENDERING = true;
}
