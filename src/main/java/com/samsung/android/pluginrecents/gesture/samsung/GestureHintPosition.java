/*
 * Names where a gesture hint sits: left, center, right or none.
 */
package com.samsung.android.pluginrecents.gesture.samsung;

public enum GestureHintPosition {
    LEFT,
    CENTER,
    RIGHT,
    NONE
}
