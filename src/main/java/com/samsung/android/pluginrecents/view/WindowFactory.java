/*
 * Builds a new window for a given type and registers it with WindowController, so later lookups
 * for that type find it.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;

import com.samsung.android.pluginrecents.gesture.QuickSwitchWindow;

public class WindowFactory {

    public static IExWindow create(Context context, WindowController.WindowType type) {
        IExWindow window = null;
        switch (type) {
            case RECENTS:
                window = new ExRecentsWindow(context);
                break;
            case QUICKSCRUB:
                window = new QuickScrubProxyWindow(context);
                break;
            case QUICK_SWITCH:
                window = new QuickSwitchWindow(context);
                break;
            case TASK_MENU:
                window = new TaskMenuWindow(context);
                break;
            case SPLIT_RECENTS:
                window = new SplitRecentsWindow(context);
                break;
        }

        // The window stays null only for a type with no case above; nothing is then registered,
        // and the caller gets null.
        if (window != null) {
            WindowController.add(type, window);
        }

        return window;
    }
}
