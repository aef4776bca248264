// Stand-in for SystemUI's shared library class QuickStepContract, which the host provides at run time.
package com.android.systemui.shared.system;

import android.content.res.Resources;
import android.view.ViewConfiguration;

import java.util.StringJoiner;

public class QuickStepContract {
    // The system UI state bits as the plug-in's callers read them.
    public static final int SYSUI_STATE_SCREEN_PINNING = 1;
    public static final int SYSUI_STATE_NAV_BAR_HIDDEN = 1 << 1;
    public static final int SYSUI_STATE_A11Y_BUTTON_CLICKABLE = 1 << 4;
    public static final int SYSUI_STATE_A11Y_BUTTON_LONG_CLICKABLE = 1 << 5;
    public static final int SYSUI_STATE_OVERVIEW_DISABLED = 1 << 7;
    public static final int SYSUI_STATE_HOME_DISABLED = 1 << 8;
    public static final int SYSUI_STATE_BACK_DISABLED = 1 << 10;

    /** Three default touch slops, in pixels of the system's density. */
    public static int getQuickStepTouchSlopPx() {
        return Math.round(3 * ViewConfiguration.getTouchSlop() * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The set bits joined by "|", by name where it is known, else by value. */
    public static String getSystemUiStateString(int flags) {
        StringJoiner names = new StringJoiner("|");
        for (int bit = 0; bit < 32; bit++) {
            int flag = 1 << bit;
            if ((flags & flag) == 0) {
                continue;
            }
            switch (flag) {
                case SYSUI_STATE_SCREEN_PINNING: names.add("screen_pinned"); break;
                case SYSUI_STATE_NAV_BAR_HIDDEN: names.add("navbar_hidden"); break;
                case SYSUI_STATE_A11Y_BUTTON_CLICKABLE: names.add("a11y_click"); break;
                case SYSUI_STATE_A11Y_BUTTON_LONG_CLICKABLE: names.add("a11y_long_click"); break;
                case SYSUI_STATE_OVERVIEW_DISABLED: names.add("overview_disabled"); break;
                case SYSUI_STATE_HOME_DISABLED: names.add("home_disabled"); break;
                case SYSUI_STATE_BACK_DISABLED: names.add("back_disabled"); break;
                default: names.add(Integer.toString(flag));
            }
        }
        return names.toString();
    }

    /** The assistant gesture is off while a task is pinned or the navigation bar is hidden. */
    public static boolean isAssistantGestureDisabled(int flags) {
        return (flags & (SYSUI_STATE_SCREEN_PINNING | SYSUI_STATE_NAV_BAR_HIDDEN)) != 0;
    }
}
