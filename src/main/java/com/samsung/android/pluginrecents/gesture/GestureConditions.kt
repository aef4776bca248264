/*
 * Stateless checks that gesture code uses to decide whether to block or pass a touch. They combine
 * system UI state flags from SysuiStateFlags, user settings read through SettingsHelper,
 * MotionEvent fields, and system properties read once when the object is first loaded. Nothing
 * here changes state; each call reads its inputs afresh, except for the cached properties.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.os.SemSystemProperties
import android.view.MotionEvent
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.utils.SystemPropertiesWrapper

@OSCompatibility.OS_Q
object GestureConditions {
    @JvmStatic
    fun isBlockGesturesInGame(context: Context): Boolean {
        // True only when the state flag is set, double-swipe in games is on and the floating icon
        // is off; with the icon on, enableGesturesInImmersiveGame covers the case instead.
        return SysuiStateFlags.get().isEnabled(32768)
            && SettingsHelper.get(context).isEnabled(SettingType.GAME_DOUBLE_SWIPE_ENABLE)
            && !SettingsHelper.get(context)
                .isEnabled(SettingType.GAME_SHOW_FLOATING_ICON)
    }

    @JvmStatic
    fun isBlockGesturesWithSpen(context: Context, event: MotionEvent): Boolean {
        // Only the first pointer's tool type is checked, so a stylus that touches down as a later
        // pointer does not trigger blocking.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
            && SettingsHelper.get(context).isEnabled(SettingType.NAVIGATION_BAR_BLOCK_GESTURES_WITH_SPEN)
    }

    @JvmStatic
    fun isBypassMotionEvent(event: MotionEvent): Boolean {
        // Kotlin infix functions bind tighter than comparisons, so this reads (flags and mask) !=
        // 0.
        return event.flags and 0x20000000 != 0
    }

    @JvmStatic
    fun isForceTouchPressed(event: MotionEvent): Boolean {
        return event.buttonState and BUTTON_FORCE != 0
    }

    fun enableGesturesInImmersiveGame(context: Context): Boolean {
        return (SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN)
            && SysuiStateFlags.get().isEnabled(32768)
            && SettingsHelper.get(context).isEnabled(SettingType.GAME_DOUBLE_SWIPE_ENABLE)
            && SettingsHelper.get(context).isEnabled(SettingType.GAME_SHOW_FLOATING_ICON))
    }

    fun isDefaultNavibarKeyOrder(context: Context?): Boolean {
        val keyOrderSetting = SettingsHelper.get(context).getIntValue(SettingType.NAVIGATIONBAR_KEY_ORDER)
        // Only a stored value of 0 counts as the default order; any other value returns false.
        return keyOrderSetting == 0
    }

    fun isDomesticOtaStart(): Boolean {
        return "true" == DOMESTIC_OTA_START
    }

    fun isEnabledLGTPolicy(context: Context): Boolean {
        // Needs one of the three sales codes plus either the missing-phone lock or both conditions
        // after it; && binds tighter than ||, so the OTA start and SIM type checks pair together.
        return ("LGT" == CSC_SALES_CODE
            || "LUC" == CSC_SALES_CODE
            || "LUO" == CSC_SALES_CODE
            ) && (isMissingPhoneLock(context) || isDomesticOtaStart() && "18" == SIMTYPE)
    }

    fun isMirrorLinkEnabled(): Boolean {
        return "1" == SystemPropertiesWrapper.get("net.mirrorlink.on")
    }

    fun isMissingPhoneLock(context: Context): Boolean {
        return "lock" == SettingsHelper.get(context).getStringValue(SettingType.MISSING_PHONE_LOCK)
    }

    /**
     * These values are read once when the object initialises, so the checks above do not see later
     * property changes.
     */
    val DOMESTIC_OTA_START = SemSystemProperties.get("ril.domesticOtaStart")
    val CSC_SALES_CODE = SemSystemProperties.get("ro.csc.sales_code")
    val SIMTYPE = SemSystemProperties.get("ril.simtype")

    /**
     * 0x80000000 exceeds Int.MAX_VALUE, so the literal is a Long; toInt() keeps its low 32 bits as
     * an Int mask to test against buttonState.
     */
    const val BUTTON_FORCE = 0x80000000.toInt()
}
