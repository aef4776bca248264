/*
 * Lists the gesture kinds handed to consumers such as DelegateConsumer, plus NONE.
 */
package com.samsung.android.pluginrecents.gesture

enum class GestureType {
    NONE,
    RECENT, HOME, BACK, GOOGLE_GESTURE_BAR, SCREEN_PINNING, ASSISTANT, ACCESSIBILITY
}
