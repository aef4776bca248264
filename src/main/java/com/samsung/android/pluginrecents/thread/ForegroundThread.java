/*
 * Follows the same lazy pattern as BackgroundThread but with the default HandlerThread priority:
 * the first call to get or getHandler creates, starts and wraps the thread under the class lock.
 */
package com.samsung.android.pluginrecents.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class ForegroundThread extends HandlerThread {

    private static ForegroundThread sInstance;
    private static Handler sHandler;

    private ForegroundThread() {
        super("exrecents.fg");
    }

    public static ForegroundThread get() {
        synchronized (ForegroundThread.class) {
            if (sInstance == null) {
                init();
            }
            return sInstance;
        }
    }

    public static Handler getHandler() {
        synchronized (ForegroundThread.class) {
            // init sets sHandler and sInstance together, so testing either one triggers init only
            // on first use.
            if (sHandler == null) {
                init();
            }
            return sHandler;
        }
    }

    private static void init() {
        sInstance = new ForegroundThread();
        sInstance.start();
        sHandler = new Handler(sInstance.getLooper());
    }

    public static void stopThread() {
        // Does nothing if the thread was never created.
        if (sInstance != null) {
            sInstance.interrupt();
        }
    }
}
