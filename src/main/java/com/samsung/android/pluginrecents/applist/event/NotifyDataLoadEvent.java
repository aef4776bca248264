/*
 * Payload-free bus event AppListLoader sends when list or icons change.
 */
package com.samsung.android.pluginrecents.applist.event;

import com.samsung.android.pluginrecents.event.EventBus;

public class NotifyDataLoadEvent extends EventBus.Event{
}
