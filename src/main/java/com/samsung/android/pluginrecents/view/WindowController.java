/*
 * Keeps a static registry holding one weakly referenced window per window type, so callers can
 * reuse a live window, check visibility across types, or dismiss every tracked window at once.
 * createAndReuse looks in the registry first and falls back to WindowFactory, which registers
 * whatever it builds. A window can drop out of get once it is garbage-collected, even if remove is
 * never called.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.util.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public class WindowController {

    public enum WindowType {
        RECENTS,
        QUICKSCRUB,
        TASK_MENU,
        SPLIT_RECENTS,
        QUICK_SWITCH
    }

    /**
     * Weak references let a window be collected when nothing else holds it; get then returns null
     * for that type, just as for a type never added.
     */
    private static Map<WindowType, WeakReference<IExWindow>> sWindowMap = new ArrayMap<>();

    /**
     * Replaces any earlier entry for the same type, so at most one window per type is tracked.
     */
    public static IExWindow add(WindowType type, IExWindow window) {
        sWindowMap.put(type, new WeakReference<>(window));
        return window;
    }

    /**
     * Dismissal runs before clear because dismissAllWindows finds windows through the map;
     * clearing first would leave them showing.
     */
    public static void clearAllWindows() {
        dismissAllWindows();
        sWindowMap.clear();
    }

    public static IExWindow createAndReuse(Context context, WindowType type) {
        IExWindow window = get(type);
        if (window != null) {
            return window;
        }

        return WindowFactory.create(context, type);
    }

    public static void dismissAllWindows() {
        Arrays.stream(WindowType.values()).forEach(windowType -> {
            IExWindow win = get(windowType);
            if (win != null) {
                win.dismiss();
            }
        });
    }

    public static IExWindow get(WindowType type) {
        WeakReference<IExWindow> ref = sWindowMap.get(type);
        return ref != null ? ref.get() : null;
    }

    /**
     * With only RECENTS showing, passing RECENTS gives false and passing TASK_MENU gives true.
     */
    public static boolean isAnyOtherWindowsVisible(WindowType type) {
        Optional<WindowType> result = Arrays.stream(WindowType.values()).filter(
            windowType -> type != windowType && isVisible(windowType)).findAny();

        return result.isPresent();
    }

    public static boolean isAnyWindowsVisible() {
        Optional<WindowType> result = Arrays.stream(WindowType.values()).filter(
            WindowController::isVisible).findAny();

        return result.isPresent();
    }

    public static boolean isVisible(WindowType type) {
        IExWindow win = get(type);
        return (win != null) && win.isShowing();
    }

    /**
     * Clearing the removed reference also makes anyone still holding that WeakReference object see
     * null.
     */
    public static void remove(WindowType type) {
        WeakReference<IExWindow> ref = sWindowMap.remove(type);
        if (ref != null) {
            ref.clear();
        }
    }
}
