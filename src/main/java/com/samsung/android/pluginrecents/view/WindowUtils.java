/*
 * Fills in window layout attributes for full-screen transparent windows. One setup serves gesture
 * visual windows that ignore touch and focus, and one serves titled recents windows. A third
 * method toggles between a dimmed-blur and a plain background according to a user setting.
 * Extension flags are set by method name through SimpleReflectionUtils.invokeIfExists.
 */
package com.samsung.android.pluginrecents.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

import android.graphics.PixelFormat;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.pluginrecents.misc.reflection.SimpleReflectionUtils;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;

public class WindowUtils {

    public static void initGestureWindowLayoutParams(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = lp.width = MATCH_PARENT;
        lp.type = WindowConstants.GESTURE_VI_WINDOW_TYPE;
        // Not touchable and not focusable, so input goes to the windows below while the gesture
        // visuals draw on top.
        lp.flags |= FLAG_FULLSCREEN
                | FLAG_NOT_TOUCH_MODAL
                | FLAG_NOT_TOUCHABLE
                | FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.TRANSPARENT;
        SimpleReflectionUtils.invokeIfExists(lp, "semAddExtensionFlags", 131072);
        lp.setTitle("TaskChanger : Cube VI Window");
        // The dim flag is cleared and its amount zeroed so the gesture window does not darken what
        // it overlays, whatever flags it carried before.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.0f;
    }

    public static void initWindowLayoutParams(Window window, String title) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = lp.width = MATCH_PARENT;
        lp.type = WindowConstants.WINDOW_TYPE;
        lp.flags |= FLAG_FULLSCREEN;
        lp.format = PixelFormat.TRANSPARENT;
        SimpleReflectionUtils.invokeIfExists(lp, "semAddExtensionFlags", 131072);
        lp.setTitle("ExRecentsWindow : " + title);
        lp.dimAmount = 0.0f;
    }

    public static void updateWindowBlurEffect(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The setting is read on every call, so calling again after it changes switches the window
        // between the two states. Each branch undoes the other branch's dim flag, extension flag
        // and dim amount.
        if (SettingsHelper.get(window.getContext()).isEnabled(SettingType.KEY_BLUR_BACKGROUND_TASKCHANGER)) {
            layoutParams.flags |= FLAG_DIM_BEHIND;
            SimpleReflectionUtils.invokeIfExists(layoutParams, "semAddExtensionFlags", WindowConstants.SEM_EXTENSION_FLAG_CHANGE_DIM_EFFECT_TO_BLUR);
            layoutParams.dimAmount = WindowConstants.BLUR_ENTER_AMOUNT;
        } else {
            // Clears only the dim bit and leaves all other flags as they were.
            layoutParams.flags &= ~FLAG_DIM_BEHIND;
            SimpleReflectionUtils.invokeIfExists(layoutParams, "semClearExtensionFlags", WindowConstants.SEM_EXTENSION_FLAG_CHANGE_DIM_EFFECT_TO_BLUR);
            layoutParams.dimAmount = WindowConstants.BLUR_EXIT_AMOUNT;
        }
    }
}
