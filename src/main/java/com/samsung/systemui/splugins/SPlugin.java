package com.samsung.systemui.splugins;

import android.content.Context;

/**
 * A plug-in that SystemUI loads: it is created with SystemUI's context and its own, and destroyed
 * when SystemUI lets it go.
 */
public interface SPlugin {
    default void onCreate(Context sysuiContext, Context pluginContext) {
    }

    default void onDestroy() {
    }

    int getVersion();
}
