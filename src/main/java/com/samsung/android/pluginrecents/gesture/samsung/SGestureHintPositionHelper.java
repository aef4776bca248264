/*
 * Maps a gesture type to the side of the navigation bar where its hint is shown, mirrored by the
 * navigation bar key order setting.
 */
package com.samsung.android.pluginrecents.gesture.samsung;

import android.content.Context;

import com.samsung.android.pluginrecents.gesture.GestureConditions;
import com.samsung.android.pluginrecents.gesture.GestureType;

public class SGestureHintPositionHelper {

    /**
     * With the default key order BACK maps to RIGHT and RECENT to LEFT; otherwise the two swap.
     * HOME and GOOGLE_GESTURE_BAR are CENTER either way.
     */
    public static GestureHintPosition getPosition(Context context, GestureType type) {
        final boolean defaultNavibarKeyOrder = GestureConditions.isDefaultNavibarKeyOrder(context);
        if (defaultNavibarKeyOrder) {
            switch (type) {
                case BACK:
                    return GestureHintPosition.RIGHT;
                case HOME:
                    return GestureHintPosition.CENTER;
                case RECENT:
                    return GestureHintPosition.LEFT;
                case GOOGLE_GESTURE_BAR:
                    return GestureHintPosition.CENTER;
                case NONE:
                    break;
            }
        } else {
            switch (type) {
                case BACK:
                    return GestureHintPosition.LEFT;
                case HOME:
                    return GestureHintPosition.CENTER;
                case RECENT:
                    return GestureHintPosition.RIGHT;
                case GOOGLE_GESTURE_BAR:
                    return GestureHintPosition.CENTER;
                case NONE:
                    break;
            }
        }

        // NONE breaks out of the switch and reaches here, giving NONE.
        return GestureHintPosition.NONE;
    }

}
