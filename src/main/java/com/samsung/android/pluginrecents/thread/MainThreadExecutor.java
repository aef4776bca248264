/*
 * Holds one shared LooperExecutor built on the main Looper; it is created eagerly when the class
 * loads and is returned by get.
 */
package com.samsung.android.pluginrecents.thread;

import android.os.Looper;

public class MainThreadExecutor extends LooperExecutor {
    private static final MainThreadExecutor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();

    private MainThreadExecutor() {
        super(Looper.getMainLooper());
    }

    public static MainThreadExecutor get() {
        return MAIN_THREAD_EXECUTOR;
    }
}
