/*
 * Drives programmatic scrolling of the recents view from an OverScroller that uses the
 * SNAP_DECELERATE_QUINT interpolator. Subclasses start motion in fling(). Each computeScroll()
 * call then turns the scroller's absolute position into a relative scrollBy on the view. The
 * scroller's finished state backs both isScrolling and stopOverscroller().
 */
package com.samsung.android.pluginrecents.view

import android.content.Context
import android.widget.OverScroller

import com.samsung.android.pluginrecents.animation.Interpolators

import kotlin.jvm.JvmField

abstract class BaseSnapScrollHelper(@JvmField protected var recentsView: BaseRecentsView) {
    @JvmField
    protected val appContext: Context = recentsView.context.applicationContext
    @JvmField
    protected val scroller: OverScroller = OverScroller(appContext, Interpolators.SNAP_DECELERATE_QUINT)

    /**
     * The scroller reports absolute positions, so subtracting the view's current offsets gives the
     * step. For example, currX 300 with an offset of 260 scrolls 40 pixels. This does nothing once
     * the animation has finished.
     */
    open fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            recentsView.scrollBy(
                scroller.currX - recentsView.computeHorizontalScrollOffset(),
                scroller.currY - recentsView.computeVerticalScrollOffset()
            )
        }
    }

    abstract fun fling(velocityX: Int, velocityY: Int): Boolean

    val isScrolling: Boolean
        get() = !scroller.isFinished

    fun stopOverscroller() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true)
        }
    }

}
