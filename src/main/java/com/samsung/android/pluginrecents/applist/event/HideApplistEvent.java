/*
 * Bus event whose flag says whether hiding the app list should animate.
 */
package com.samsung.android.pluginrecents.applist.event;

import com.samsung.android.pluginrecents.event.EventBus;

public class HideApplistEvent extends EventBus.Event {
    public boolean animate;

    public HideApplistEvent(boolean animate) {
        this.animate = animate;
    }
}
