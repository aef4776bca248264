/*
 * Calls back when the system broadcasts that the user has unlocked. enable() drops any earlier
 * registration, stores the context and callback, and registers a receiver. dispose() unregisters
 * with the stored context and clears both fields. The receiver reacts only to ACTION_USER_UNLOCKED
 * and only while a callback is set, so after dispose() no callback runs.
 */
package com.samsung.android.pluginrecents.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.PluginDisposable;
import com.samsung.android.pluginrecents.logging.SLogger;

public class UserUnlockedState implements PluginDisposable {
    Callback callback;
    private Context mContext;
    private BroadcastReceiver mUserUnlockedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the unlock action is acted on, even though the filter already limits delivery
            // to it.
            if (Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())) {
                SLogger.debug("Intent.ACTION_USER_UNLOCKED");
                if (callback != null) {
                    callback.onUserUnlocked();
                }
            }
        }
    };

    @Override
    public void dispose() {
        SLogger.debug();

        // Does nothing to the receiver when enable() was never called. An IllegalArgumentException
        // from unregistering a receiver that is not registered is logged and dropped, so repeated
        // dispose() calls do not throw.
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mUserUnlockedReceiver);
            } catch (IllegalArgumentException e) {
                SLogger.debug("e=%s", e);
            }
        }

        mContext = null;
        callback = null;
    }

    public void enable(Context context, @NonNull Callback callback) {
        SLogger.debug();
        dispose();
        this.mContext = context;
        this.callback = callback;

        // Registered with the given context, which dispose() later uses to unregister. Each
        // enable() releases any earlier registration and registers again.
        context.registerReceiver(mUserUnlockedReceiver,
                new IntentFilter(Intent.ACTION_USER_UNLOCKED));
    }

    public interface Callback {
        void onUserUnlocked();
    }
}
