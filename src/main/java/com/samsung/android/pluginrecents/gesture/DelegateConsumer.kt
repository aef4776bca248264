/*
 * Base class for consumers that stand in front of another InputConsumer. Touches go to the
 * delegate until a subclass switches to STATE_ACTIVE. At that switch the delegate gets a synthetic
 * cancel and then receives no more events. Subclasses drive the mode through the two setState
 * overloads and read it back with getState.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.MotionEvent
import com.android.systemui.shared.recents.ISystemUiProxy
import com.samsung.android.pluginrecents.logging.SLogger

abstract class DelegateConsumer(
    var delegate: InputConsumer?,
    context: Context,
    systemUiProxy: ISystemUiProxy,
    type: GestureType
) : BaseConsumer(context, systemUiProxy, type) {

    enum class State {
        STATE_INACTIVE,
        STATE_ACTIVE,
        STATE_DELEGATE_ACTIVE
    }

    /**
     * Starts inactive, so a new consumer forwards every event to the delegate.
     */
    private var state = State.STATE_INACTIVE

    /**
     * Changes the mode silently, without sending the delegate the cancel that the two-argument
     * overload sends.
     */
    protected fun setState(state: State) {
        this.state = state
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // Both STATE_INACTIVE and STATE_DELEGATE_ACTIVE forward events; only STATE_ACTIVE
        // withholds them, and a null delegate drops them.
        if (state != State.STATE_ACTIVE) {
            delegate?.onMotionEvent(event)
        }
    }

    fun setState(newState: State, ev: MotionEvent) {
        SLogger.debug("newState=$newState")

        state = newState
        when (state) {
            State.STATE_ACTIVE -> {
                // Cancel the gesture the delegate is tracking once this consumer takes over
                val cancel = MotionEvent.obtain(ev)
                // Working on a copy leaves the caller's event with its own action; the copy is
                // recycled once the delegate returns.
                cancel.action = MotionEvent.ACTION_CANCEL
                delegate?.onMotionEvent(cancel)
                cancel.recycle()
            }
            State.STATE_DELEGATE_ACTIVE -> {
            }
            State.STATE_INACTIVE -> {
            }
        }
    }

    protected fun getState(): State {
        return this.state
    }
}
