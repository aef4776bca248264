// Stand-in for SystemUI's shared library class BackgroundExecutor, which the host provides at run time.
package com.android.systemui.shared.system;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {
    private static final BackgroundExecutor sInstance = new BackgroundExecutor();

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor get() {
        return sInstance;
    }

    /** Runs the runnable on the background thread, after those submitted before it. */
    public Future<?> submit(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }
}
