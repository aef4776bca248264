/*
 * Sends a broadcast that tells a receiver whether to enable the SPay handler and whether the
 * current page is the default one, either directly or after a delay on a Handler. hide always
 * sends false for both extras, and show sends true for both. One instance is shared through get.
 */
package com.samsung.android.pluginrecents.spay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class SPayHelper {
    /**
     * Created lazily on the first call to get, and kept from then on.
     */
    private static SPayHelper sInstance;

    private static final String ACTION_UPDATE_SPAY_HANDLER = "com.sec.android.app.launcher.intent.action.UPDATE_SPAY_HANDLER";

    private static final String EXTRA_UPDATE_SPAY_HANDLER = "com.sec.android.app.launcher.intent.extra.SPAY_HANDLER_STATE";
    private static final String EXTRA_DEFAULT_PAGE_SPAY_HANDLER = "com.sec.android.app.launcher.intent.extra.CURRENT_DEFAULT_PAGE";

    Context context;
    private Handler mHandler;
    private Runnable mHideAction = () -> updateSpayHandler(false, false);
    private Runnable mShowAction = () -> updateSpayHandler(true, true);

    public SPayHelper(Context context) {
        // A no-argument Handler binds to the constructing thread's Looper, so the delayed actions
        // run on that thread, and that thread must have a Looper.
        this.mHandler = new Handler();
        this.context = context;
    }

    public static SPayHelper get(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is kept, and contexts passed to later calls are
            // ignored.
            sInstance = new SPayHelper(context);
        }
        return sInstance;
    }

    private void removePendingAction() {
        mHandler.removeCallbacks(mHideAction);
        mHandler.removeCallbacks(mShowAction);
    }

    public void hide(long delay) {
        // Cancelling both actions first means only the latest hide or show request stays queued,
        // so an earlier, longer-delayed show cannot undo a newer hide.
        removePendingAction();
        mHandler.postDelayed(mHideAction, delay);
    }

    public void show(long delay) {
        removePendingAction();
        mHandler.postDelayed(mShowAction, delay);
    }

    public void updateSpayHandler(boolean enable, boolean isDefaultPage) {
        Intent spayIntent = new Intent();
        spayIntent.setAction(ACTION_UPDATE_SPAY_HANDLER);
        spayIntent.putExtra(EXTRA_UPDATE_SPAY_HANDLER, enable);
        spayIntent.putExtra(EXTRA_DEFAULT_PAGE_SPAY_HANDLER, isDefaultPage);
        context.sendBroadcast(spayIntent);
    }
}
