/*
 * Kinds of drag source a DragClient reports: a task view or an app-list entry.
 */
package com.samsung.android.pluginrecents.view.dnd.drag;

public enum ClientType {
    TASKVIEW,
    APPLIST
}
