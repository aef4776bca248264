/*
 * Tags a DragClient as either a TASKVIEW or an APPLIST source.
 */
package com.samsung.android.pluginrecents.view.dnd

enum class ClientType {
    TASKVIEW,
    APPLIST
}
