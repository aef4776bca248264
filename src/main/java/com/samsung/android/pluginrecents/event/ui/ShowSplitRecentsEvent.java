package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class ShowSplitRecentsEvent extends EventBus.Event {
    public final int dockTaskId;

    /**
     * The focus task id for SplitRecentsView
     *
     * @param dockTaskId focused divider task id
     */
    public ShowSplitRecentsEvent(int dockTaskId) {
        this.dockTaskId = dockTaskId;
    }
}
