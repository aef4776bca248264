/*
 * Recents-tagged adapter interface whose nested view-holder interface declares no members at all.
 */
package com.samsung.systemui.splugins.recents.desktop.views;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "recents")
public interface PluginRecentsWindowViewAdapter {
    interface PluginRecentsWindowViewHolder {
    }
}
