/*
 * Lists the kinds of value a setting holds: integer, float or string.
 */
package com.samsung.android.pluginrecents.setting

enum class SettingValueType {
    Int,
    Float,
    String,
}
