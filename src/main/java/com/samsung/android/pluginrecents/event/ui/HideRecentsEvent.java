package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

/**
 * Asks the recents window to close, by alt-tab or by the home key.
 */
public class HideRecentsEvent extends EventBus.Event {
    public final boolean triggeredFromAltTab;
    public final boolean triggeredFromHomeKey;

    public HideRecentsEvent(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
        this.triggeredFromAltTab = triggeredFromAltTab;
        this.triggeredFromHomeKey = triggeredFromHomeKey;
    }
}
