/*
 * Event carrying a single flag, fixed at construction, that says whether the dismissal is
 * animated.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class AllTaskViewsDismissedEvent extends EventBus.Event {
    public final boolean animate;

    public AllTaskViewsDismissedEvent(boolean animate) {
        this.animate = animate;
    }
}
