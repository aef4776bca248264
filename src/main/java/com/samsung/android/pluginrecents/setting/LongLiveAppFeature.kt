/*
 * Counts long-live apps against a limit that is read once, on first use, from the proxy's
 * dedicated-app maximum.
 */
package com.samsung.android.pluginrecents.setting

import com.samsung.android.pluginrecents.ExRecents

import kotlin.jvm.JvmStatic

object LongLiveAppFeature {
    @JvmStatic
    private var currentCount = 0

    val maxCount: Int by lazy {
        ExRecents.get().exProxy.maxDedicatedApps
    }

    @JvmStatic
    fun decreaseCount() = currentCount--

    @JvmStatic
    fun increaseCount() = currentCount++

    @JvmStatic
    fun isAvailAdd(): Boolean {
        // Example: with a maximum of 3, a count of 2 allows adding and a count of 3 does not.
        return isSupport() && currentCount < maxCount
    }

    @JvmStatic
    fun isSupport() = maxCount > 0

    @JvmStatic
    fun updateCount(count: Int) {
        currentCount = count
    }
}
