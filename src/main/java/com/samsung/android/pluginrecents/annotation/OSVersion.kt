/*
 * Holds flags for the device's SDK level. Each flag is computed once from Build.VERSION.SDK_INT
 * when the object is first initialized, so it never changes while the process runs.
 */
package com.samsung.android.pluginrecents.annotation

import android.os.Build

object OSVersion {

    @JvmField
    val Q_ATLEAST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    @JvmField
    val Q = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
    @JvmField
    val P_ATLEAST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    @JvmField
    val P = Build.VERSION.SDK_INT == Build.VERSION_CODES.P
    /**
     * True on both O and O_MR1, whereas O and OMR each match only one level.
     */
    @JvmField
    val O_ALL = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
    @JvmField
    val OMR_ATLEAST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
    val OMR = Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
    @JvmField
    val O_ATLEAST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    val O = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
}
