/*
 * Event carrying a Task plus two independent flags, one for the lock state and one for the
 * hidden-thumbnail state.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.model.Task;

public class UpdateTaskStateEvent extends EventBus.Event {
    public final Task task;
    public final boolean updateLockState;
    public final boolean updateHideThumbnail;

    /**
     * Both flags may be false, which gives an event that names a task but requests neither update.
     */
    public UpdateTaskStateEvent(Task task, boolean updateLockState, boolean updateHideThumbnail) {
        this.task = task;
        this.updateLockState = updateLockState;
        this.updateHideThumbnail = updateHideThumbnail;
    }
}
