package com.samsung.android.pluginrecents.gesture;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

/**
 * Shared gesture constants. The ratio is a fraction, so 0.36 means the region spans 36 percent of
 * whatever length it is applied to.
 */
@OSCompatibility.OS_Q
public class GestureConstants {

    /**
     * Size ratio of the S-Gesture recents region.
     */
    public static final float SGESTURE_RECENT_SIZE_RATIO = 0.36f;

}
