/*
 * Lists the categories a setting can be grouped under.
 */
package com.samsung.android.pluginrecents.setting

enum class SettingCategory {
    Global, Secure, System
}
