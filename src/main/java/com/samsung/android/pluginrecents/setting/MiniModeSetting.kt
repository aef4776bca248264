/*
 * Mini mode is available only when the small-layout setting is on and the screen is portrait or
 * desktop mode is active.
 */
package com.samsung.android.pluginrecents.setting

import android.content.Context

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents

import kotlin.jvm.JvmStatic

object MiniModeSetting {
    @JvmStatic
    fun avail(context: Context): Boolean {
        val isOn = SettingsHelper.get(context).isEnabled(SettingType.KEY_SMALL_LAYOUT)
        return isOn && (ExLayoutConfiguration.get().isPortrait || ExRecents.get().exRecentsSettingHelper.isDesktopMode)
    }
}
