/*
 * Both flags come from a single split-count feature value, read once when the object is
 * initialised. A last decimal digit of 3, as in 13, sets MULTI_SPLIT, and any other digit sets
 * SINGLE_SPLIT.
 */
package com.samsung.android.pluginrecents.multiwindow

import com.samsung.android.feature.SemFloatingFeature

/**
 * Multi-window related common feature
 */
object MWFeature {
    @JvmField
    var SINGLE_SPLIT = SemFloatingFeature.getInstance().getInt(
        "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_FRAME_SPLIT_COUNT") % 10 != 3

    @JvmField
    var MULTI_SPLIT = SemFloatingFeature.getInstance().getInt(
        "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_FRAME_SPLIT_COUNT") % 10 == 3
}
