package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

/**
 * No payload; the event type alone signals the dismissal.
 */
public class WindowDismissedEvent extends EventBus.Event {
    public WindowDismissedEvent() {
    }
}
