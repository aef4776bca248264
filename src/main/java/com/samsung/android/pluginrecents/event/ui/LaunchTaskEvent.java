/*
 * Event that holds the Task given at construction in a final field, with no null check.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.model.Task;

public class LaunchTaskEvent extends EventBus.Event {
    public final Task task;

    public LaunchTaskEvent(Task task) {
        this.task = task;
    }
}
