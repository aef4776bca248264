/*
 * Payload-free bus event; receivers react to its type alone.
 */
package com.samsung.android.pluginrecents.applist.event;

import com.samsung.android.pluginrecents.event.EventBus;

public class ShowApplistEvent extends EventBus.Event{
}
