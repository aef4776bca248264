/*
 * Keeps the latest SystemUI state bitmask in one shared instance and answers bit tests on it.
 * updateFlags replaces the whole mask, and every getter reads the mask at the moment of the call.
 * Before the first update the mask is 0, so isEnabled is false and isDisabled true for any bit.
 */
package com.samsung.android.pluginrecents.gesture

import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.annotation.OSCompatibility

/**
 * The sysui state flag manager
 *
 */
@OSCompatibility.OS_Q
class SysuiStateFlags {

    var mSystemUiStateFlags = 0

    /**
     * Kotlin's infix and binds tighter than ==, so this is (state and flags) == 0; for a mask of
     * several bits, isDisabled needs all of them clear and isEnabled needs any one set.
     */
    fun isDisabled(state: Int): Boolean {
        return state and mSystemUiStateFlags == 0
    }

    fun isEnabled(state: Int): Boolean {
        return state and mSystemUiStateFlags != 0
    }

    val isNavBarHidden: Boolean
        get() = isEnabled(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN)

    val isRecentOrHomeDisabledBySystemKey: Boolean
        get() = isEnabled(4096) || isEnabled(
            8192
        )

    val isRecentKeyEnabled: Boolean
        get() = isDisabled(QuickStepContract.SYSUI_STATE_OVERVIEW_DISABLED)


    val isAssistantGestureDisabled: Boolean
        get() = QuickStepContract.isAssistantGestureDisabled(mSystemUiStateFlags)

    val isDisableQuickSwitch: Boolean
        get() = isEnabled(4096)

    /**
     * True when home or overview is not disabled (or, in S gesture mode, flag 1024 is clear)
     * and flags 2, 4 and 2048 are all clear.
     */
    fun validSystemUiFlags(naviBarMode: NaviBarMode): Boolean {
        val result = (
            isDisabled(QuickStepContract.SYSUI_STATE_HOME_DISABLED)
                || isDisabled(QuickStepContract.SYSUI_STATE_OVERVIEW_DISABLED)
                || (naviBarMode == NaviBarMode.S_GESTURE && isDisabled(QuickStepContract.SYSUI_STATE_BACK_DISABLED))
            )

        return result && isDisabled(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN) && isDisabled(
            4
        ) && isDisabled(2048)
    }

    fun updateFlags(systemUiStateFlags: Int) {
        mSystemUiStateFlags = systemUiStateFlags
    }

    override fun toString(): String {
        return QuickStepContract.getSystemUiStateString(mSystemUiStateFlags)
    }

    companion object {

        private var sInstance: SysuiStateFlags? = null

        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        @JvmStatic
        fun get(): SysuiStateFlags {
            if (sInstance == null) {
                sInstance = SysuiStateFlags()
            }
            return sInstance!!
        }
    }
}
