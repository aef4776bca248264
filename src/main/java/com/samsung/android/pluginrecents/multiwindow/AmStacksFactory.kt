/*
 * Picks the stack reader for the running OS, using the P reader from P onward and the O reader
 * otherwise. Each call builds a fresh snapshot.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.content.Context

import com.samsung.android.pluginrecents.annotation.OSVersion

import kotlin.jvm.JvmStatic

object AmStacksFactory {

    @JvmStatic
    operator fun get(context: Context): AmStacks {
        return if (OSVersion.P_ATLEAST) AmStacksImplP(context) else AmStacksImplO(context)
    }

}
