/*
 * Payload-free event with no fields, so its type is the whole message.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class IconChangedEvent extends EventBus.Event {
    public IconChangedEvent() {
    }
}
