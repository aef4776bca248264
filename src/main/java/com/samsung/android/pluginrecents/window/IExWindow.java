/*
 * Common contract for the plugin's windows, each reporting a WindowController type.
 */
package com.samsung.android.pluginrecents.window;

public interface IExWindow {

    void dismiss();

    default void dismissWithAnim() {};

    void dispose();

    WindowController.WindowType getType();

    boolean isShowing();

    void show();
}
