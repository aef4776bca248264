/*
 * Shows and removes the drag-and-drop overlay inside a WrapperView, driven by DragStartEvent and
 * DragEndEvent from the EventBus it registers with on construction. A start builds a full-size
 * DragAndDropContainterView for the event's client and stacks it above the client view. An end
 * fades that overlay out and detaches it. containerView is the only shared state.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.widget.FrameLayout

import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.DragEndEvent
import com.samsung.android.pluginrecents.event.ui.DragStartEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.view.WrapperView

class DnDController {
    var containerView: DragAndDropContainterView? = null
    var wrapperView: WrapperView

    /**
     * Turns false once either path has removed the overlay, so end handling and
     * removeContainterSafely then do nothing.
     */
    val isAttached: Boolean
        get() = containerView != null && wrapperView.indexOfChild(containerView) != -1

    constructor(wrapperView: WrapperView) {
        SLogger.debug()
        this.wrapperView = wrapperView
        EventBus.getDefault().register(this)
    }

    fun onBusEvent(event: DragEndEvent) {
        if (!isAttached) {
            return
        }
        containerView?.let {
            // Removal waits for the fade-out to finish and removes only the faded view, so a
            // newer overlay stays and a repeated end does nothing.
            it.animate().alpha(0f).withEndAction {
                wrapperView.removeView(it)
                if (containerView === it) containerView = null
            }.start()
        }
    }

    fun onBusEvent(event: DragStartEvent) {
        val context = wrapperView.context
        containerView = DragAndDropContainterView(context, event.client)
        containerView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        wrapperView.addView(containerView)
        event.client.clientView.bringToFront()
        // The client view was raised just before, so elevation 100 plus bringToFront keeps the
        // overlay above it.
        containerView?.elevation = 100f
        containerView?.bringToFront()
    }

    fun removeContainterSafely() {
        if (isAttached) {
            wrapperView.removeView(containerView)
            containerView = null
        }
    }
}
