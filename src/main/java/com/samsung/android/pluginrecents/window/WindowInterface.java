/*
 * Declares the operations a window must offer: show, dismiss, clear, and report its type and
 * visibility.
 */
package com.samsung.android.pluginrecents.window;

public interface WindowInterface {
    void show();
    void dismiss();
    void clear();
    WindowController.Type getType();

    /**
     * Implementations inherit false here unless they override this method.
     */
    default boolean isRemoveImmediatly() {
        return false;
    }
    boolean isShowing();

}
