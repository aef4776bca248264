/*
 * Lazily starts one background-priority HandlerThread and hands out a Handler bound to its Looper,
 * so callers can post work off the main thread. Both get and getHandler create and start the
 * thread on first use while holding the class lock.
 */
package com.samsung.android.pluginrecents.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class BackgroundThread extends HandlerThread {

    private static BackgroundThread sInstance;
    private static Handler sHandler;


    private BackgroundThread() {
        super("exrecents.bg", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static BackgroundThread get() {
        synchronized (BackgroundThread.class) {
            if (sInstance == null) {
                init();
            }
            return sInstance;
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            if (sInstance == null) {
                init();
            }
            return sHandler;
        }
    }

    private static void init() {
        sInstance = new BackgroundThread();
        sInstance.start();
        // getLooper blocks until the just-started thread has prepared its Looper, so the Handler
        // is never built on a null Looper.
        sHandler = new Handler(sInstance.getLooper());
    }

    public static void stopThread() {
        // Does nothing if the thread was never created.
        if (sInstance != null) {
            sInstance.interrupt();
        }
    }

}
