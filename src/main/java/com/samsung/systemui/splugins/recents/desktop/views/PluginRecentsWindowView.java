/*
 * Window view contract whose single member hands out the PluginTaskStack, tagged for recents.
 */
package com.samsung.systemui.splugins.recents.desktop.views;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;
import com.samsung.systemui.splugins.recents.model.PluginTaskStack;

@APIVersionTarget(target = "recents")
public interface PluginRecentsWindowView {
    PluginTaskStack getStack();
}
