package com.samsung.android.pluginrecents.annotation

import android.os.Build

/**
 * Each flag is read once from SDK_INT when the object loads. O_ALL covers both 26 and 27.
 */
object OSVersion {

    @JvmField
    val Q_ATLEAST = Build.VERSION.SDK_INT >= 29
    @JvmField
    val Q = Build.VERSION.SDK_INT == 29
    @JvmField
    val P_ATLEAST = Build.VERSION.SDK_INT >= 28
    @JvmField
    val P = Build.VERSION.SDK_INT == 28
    @JvmField
    val O_ALL = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
    @JvmField
    val OMR_ATLEAST = Build.VERSION.SDK_INT >= 27
    val OMR = Build.VERSION.SDK_INT == 27
    @JvmField
    val O_ATLEAST = Build.VERSION.SDK_INT >= 26
    val O = Build.VERSION.SDK_INT == 26
}
