/*
 * Supplies the dragged view and its component, and receives drag start and the resulting windowing
 * mode at end.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.view.View

interface DragClient {
    val clientType: ClientType
    val clientBaseComponentInfo: BaseComponentInfo
    val clientView: View
    val isMoveable: Boolean

    fun onDragStart()
    fun onDragEnd(toWindowingMode: Int, forceFullPrimary: Boolean)
}
