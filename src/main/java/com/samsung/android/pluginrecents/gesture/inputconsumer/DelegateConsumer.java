/*
 * Wraps another consumer and keeps forwarding each event to it through handleTouchEvent until the
 * state becomes active. Switching to active sends the delegate a cancel copy of the current event
 * so it can end its own handling; inactive and delegate-active both keep forwarding.
 * AccessibilityConsumer calls the base handler before choosing a state, so the event that triggers
 * activation still reaches the delegate.
 */
package com.samsung.android.pluginrecents.gesture.inputconsumer;

import android.content.Context;
import android.view.MotionEvent;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.gesture.GestureType;
import com.samsung.android.pluginrecents.logging.SLogger;

/**
 * Consumer that forwards events to a delegate consumer while it is not active itself.
 */
public abstract class DelegateConsumer extends BaseConsumer {
    public DelegateConsumer(InputConsumer delegate, Context context, ISystemUiProxy systemUiProxy,
            GestureType type) {
        super(context, systemUiProxy, type);
        this.delegate = delegate;
        // Starts inactive, which forwards every event.
        this.state = State.STATE_INACTIVE;
    }

    InputConsumer delegate;
    protected DelegateConsumer.State state;

    @Override
    protected void handleTouchEvent(MotionEvent ev) {
        if (state != State.STATE_ACTIVE) {
            delegate.onMotionEvent(ev);
        }
    }

    enum State {
        STATE_INACTIVE, STATE_ACTIVE,
        /**
         * Events are still forwarded to the delegate.
         */
        STATE_DELEGATE_ACTIVE
    }

    public void setState(State newState, MotionEvent ev) {
        SLogger.debug("newState=%s", newState);
        state = newState;
        switch (state) {
            case STATE_INACTIVE:
                break;
            case STATE_ACTIVE:
                // The copy is recycled right after use; the caller's event is left unchanged.
                MotionEvent newEv = MotionEvent.obtain(ev);
                newEv.setAction(MotionEvent.ACTION_CANCEL);
                delegate.onMotionEvent(newEv);
                newEv.recycle();
                break;
            case STATE_DELEGATE_ACTIVE:
                break;
        }
    }
}
