/*
 * Common show, dismiss, dispose and type methods for windows managed by type.
 */
package com.samsung.android.pluginrecents.view;

public interface IExWindow
{
    default void dismissWithAnim() {}
    void dismiss();
    void show();
    boolean isShowing();
    void dispose();
    WindowController.WindowType getType();
}
