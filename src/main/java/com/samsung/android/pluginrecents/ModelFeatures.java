package com.samsung.android.pluginrecents;

/**
 * Device model features. The values are those of a plain phone: no tablet, no foldable, no large
 * screen.
 */
public class ModelFeatures {
    public static final boolean WINNER = false;
    public static final boolean isFoldType = false;
    public static final boolean isLargescreen = false;
    public static final boolean isTablet = false;
}
