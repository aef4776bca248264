/*
 * Event naming a task and an int position, both fixed at construction, with neither checked for
 * null or range.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.model.Task;

public class DismissTaskViewEvent extends EventBus.Event {
    public final Task task;
    public final int position;

    public DismissTaskViewEvent(Task task, int position) {
        this.task = task;
        this.position = position;
    }
}
