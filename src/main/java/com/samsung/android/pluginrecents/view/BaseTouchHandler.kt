/*
 * Tracks touch geometry for the recents view and forwards each event to an
 * EnhancedSpringTouchHandler. dispatchTouchEvent first records down, last, delta and move points
 * in onPreTouchEvent, then hands the event on, so the spring handler reads points that already
 * include that event. The intercept and touch callbacks send DismissEvent or HideApplistEvent
 * through EventBus. They share the applist-showing flag in ExLayoutConfiguration, which the bus
 * handlers and reset() also write.
 */
package com.samsung.android.pluginrecents.view

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.ViewConfiguration
import android.view.ViewGroup

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.applist.event.HideApplistEvent
import com.samsung.android.pluginrecents.applist.event.ShowApplistEvent
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.DismissEvent

import kotlin.math.sqrt

class BaseTouchHandler(var view: BaseRecentsView) : TouchHandlerInterface {
    var context: Context = view.context.applicationContext
    /**
     * Offset from the previous recorded point to the current one, set only on ACTION_MOVE.
     */
    var deltaPoint: Point = Point()
    var downPoint: Point = Point()
    var lastPoint: Point = Point()
    /**
     * Total offset from the down point, zeroed on each ACTION_DOWN.
     */
    var movePoint: Point = Point()
    /**
     * Snapshot of movePoint taken by setOverScrollMovePivot, used as the origin for the overscroll
     * move values.
     */
    var overscrollMovePoint: Point = Point()
    var enhancedTouchController: EnhancedSpringTouchHandler = EnhancedSpringTouchHandler(view, this)
    var rootView: ViewGroup? = null
    /**
     * Wall-clock time of the last ACTION_DOWN, used by onTouchEvent to detect short taps.
     */
    var touchDownTime: Long = 0

    /**
     * dx is a Float and dy a Double, so the sum is computed in Double before the square root.
     */
    private fun distance(x1:Float, y1:Float, x2:Float, y2:Float):Float {
        val dx = x1 - x2
        val dy = (y1 - y2).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    fun bindViews(rootView: ViewGroup) {
        this.rootView = rootView
    }

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        onPreTouchEvent( ev.action, ev.x.toInt(), ev.y.toInt())
        return enhancedTouchController.handleTouchEvent(ev)
    }

    override fun getDeltaX(): Int {
        return deltaPoint.x
    }

    override fun getDeltaY(): Int {
        return deltaPoint.y
    }

    override fun getDownX(): Int {
        return downPoint.x
    }

    override fun getDownY(): Int {
        return downPoint.y
    }

    override fun getLastX(): Int {
        return lastPoint.x
    }

    override fun getLastY(): Int {
        return lastPoint.y
    }

    override fun getMoveX(): Int {
        return movePoint.x
    }

    override fun getMoveY(): Int {
        return movePoint.y
    }

    /**
     * Movement since the pivot was set. For example, a move x of 70 with a pivot at 40 gives 30.
     */
    override fun getOverScrollMoveX(): Int {
        return movePoint.x - overscrollMovePoint.x
    }

    override fun getOverScrollMoveY(): Int {
        return movePoint.y - overscrollMovePoint.y
    }

    /**
     * Keeps the shared applist flag in step with show and hide events from the bus.
     */
    fun onBusEvent(event: HideApplistEvent?) {
        ExLayoutConfiguration.get().isApplistShowing = false
    }

    fun onBusEvent(event: ShowApplistEvent?) {
        ExLayoutConfiguration.get().isApplistShowing = true
    }

    // A touch-down inside the status bar area dismisses recents.
    fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // lastPoint holds the position recorded by the latest onPreTouchEvent call, not
        // necessarily this event's coordinates.
        if (event.action == ACTION_DOWN && lastPoint.y < ExLayoutConfiguration.get().statusBarHeight) {
            EventBus.getDefault().send(DismissEvent())
            return true
        }
        return false
    }

    /**
     * On ACTION_MOVE, delta must be computed before lastPoint is overwritten at the end. Other
     * actions, such as up or cancel, only update lastPoint.
     */
    fun onPreTouchEvent(action: Int, x: Int, y: Int) {
        when (action) {
            ACTION_DOWN -> {
                this.downPoint.set(x, y)
                this.deltaPoint.set(0, 0)
                this.movePoint.set(0, 0)
                this.touchDownTime = System.currentTimeMillis()
            }
            ACTION_MOVE -> {
                this.deltaPoint.set(x - this.lastPoint.x, y - this.lastPoint.y)
                this.movePoint.set(x - this.downPoint.x,
                        y - this.downPoint.y)
            }
        }
        this.lastPoint.set(x, y)
    }

    // A short tap in the upper half of the view dismisses recents, unless the app list is open.
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == ACTION_UP) {
            // When the app list is open, any up closes it and consumes the event. This takes
            // priority over the tap-to-dismiss check.
            if (ExLayoutConfiguration.get().isApplistShowing) {
                EventBus.getDefault().send(HideApplistEvent(true))
                ExLayoutConfiguration.get().isApplistShowing = false
                return true
            } else if (System.currentTimeMillis() - this.touchDownTime < 150 && lastPoint.y < view.height / 2) {
                val dist = distance(downPoint.x.toFloat(), downPoint.y.toFloat(), lastPoint.x.toFloat(), lastPoint.y.toFloat())
                val config = ViewConfiguration.get(this.context)
                if (dist < config.scaledTouchSlop.toFloat()) {
                    EventBus.getDefault().send(DismissEvent())
                }
            }
        }
        return false
    }

    /**
     * Clears the applist flag as well as the spring handler's state.
     */
    fun reset() {
        ExLayoutConfiguration.get().isApplistShowing = false
        enhancedTouchController.reset()
    }

    override fun setOverScrollMovePivot() {
        overscrollMovePoint.set(movePoint.x, movePoint.y)
    }

    companion object {
        private   val INVALID_POINTER = -1
    }
}
