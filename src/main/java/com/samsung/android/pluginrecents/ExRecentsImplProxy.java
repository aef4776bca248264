package com.samsung.android.pluginrecents;

import android.os.Binder;

/**
 * The binder that registers this user's recents with the system user's SystemUI on O. It keeps
 * the ExRecentsImpl alive for as long as SystemUI holds it.
 */
public class ExRecentsImplProxy extends Binder {
    private final ExRecentsImpl mImpl;

    public ExRecentsImplProxy(ExRecentsImpl impl) {
        mImpl = impl;
    }
}
