/*
 * Keeps one show-help flag per named preference file in the system UI context. The flag counts as
 * shown until it is set otherwise.
 */
package com.samsung.android.pluginrecents.pref

import android.content.Context

import com.samsung.android.pluginrecents.ExRecents

import kotlin.jvm.JvmStatic

object HelpPreference {
    const val APPLIST = "APPLIST_HELP0"

    private const val PREF_APPLIST_KEY_SHOW = "PREF_KEY_SHOW"

    @JvmStatic
    fun getPersistentState(key: String?): Boolean {
        // The key names the preference file, and the flag always sits under PREF_KEY_SHOW; APPLIST
        // is one such file name.
        val prefs = ExRecents.get().sysUiContext.getSharedPreferences(key, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREF_APPLIST_KEY_SHOW, true)
    }

    @JvmStatic
    fun setPersistentState(key: String?, isShowing: Boolean) {
        val prefs = ExRecents.get().sysUiContext.getSharedPreferences(key, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(PREF_APPLIST_KEY_SHOW, isShowing)
        editor.apply()
    }
}
