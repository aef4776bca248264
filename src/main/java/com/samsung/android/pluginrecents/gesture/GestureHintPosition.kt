/*
 * Lists the places a gesture hint can sit, with NONE for no position.
 */
package com.samsung.android.pluginrecents.gesture

enum class GestureHintPosition {
    LEFT,
    CENTER,
    RIGHT,
    NONE
}
