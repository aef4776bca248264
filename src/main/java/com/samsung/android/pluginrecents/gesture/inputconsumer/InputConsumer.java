package com.samsung.android.pluginrecents.gesture.inputconsumer;

import android.view.MotionEvent;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

/**
 * Interface for gesture consumers.
 */
@OSCompatibility.OS_Q
public interface InputConsumer {

    /**
     * Handle an incoming touch event.
     */
    void onMotionEvent(MotionEvent ev);
}
