/*
 * Turns a second finger landing inside the navigation bar gesture region into an accessibility
 * button click or long-click sent to system UI, while other touches keep going to the wrapped
 * consumer. Each event first passes through the delegate base, then its y position feeds a pause
 * detector whose callback records whether motion has stopped. On up or cancel, a paused gesture
 * with state flag 32 set gives a long-click; otherwise an upward swipe past the minimum distance
 * or an upward fling gives a click. Either outcome is followed by a window-dismissed event.
 */
package com.samsung.android.pluginrecents.gesture.inputconsumer;

import android.content.Context;
import android.os.RemoteException;
import android.view.MotionEvent;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;
import com.samsung.android.pluginrecents.gesture.GestureType;
import com.samsung.android.pluginrecents.gesture.MotionPauseDetector;
import com.samsung.android.pluginrecents.gesture.NaviBarGestureRegion;
import com.samsung.android.pluginrecents.gesture.SysuiStateFlags;
import com.samsung.android.pluginrecents.logging.SLogger;

@OSCompatibility.OS_Q
public class AccessibilityConsumer extends DelegateConsumer implements MotionPauseDetector.OnMotionPauseListener {

    /**
     * Swipe length in pixels, read from a dimension resource and truncated to int, that the upward
     * displacement must exceed for a click.
     */
    private final int mMinGestureDistance;

    private MotionPauseDetector mPauseDetector;
    /**
     * Set only when a second pointer goes down inside the gesture region, and reset on each down,
     * so a gesture begun elsewhere never reaches the accessibility button.
     */
    private boolean mGestureStarted;
    /**
     * Latest value reported by the pause detector; it is read only when the gesture ends.
     */
    private boolean mIsPaused;

    public AccessibilityConsumer(InputConsumer delegate, Context context,
            ISystemUiProxy systemUiProxy) {
        super(delegate, context, systemUiProxy, GestureType.ACCESSIBILITY);

        mPauseDetector = new MotionPauseDetector(context, false);
        mPauseDetector.setOnMotionPauseListener(this);
        mMinGestureDistance =
                (int) context.getResources().getDimension(R.dimen.accessibility_gesture_min_swipe_distance);
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        // Runs before the switch so the delegate still sees this event; once setState makes this
        // consumer active, later events stop reaching it.
        super.handleTouchEvent(ev);

        float x = ev.getX();
        float y = ev.getY();

        // The masked action is needed here because ACTION_POINTER_DOWN carries the pointer index
        // in its upper bits.
        int action = ev.getActionMasked();

        // Every event, down included, feeds the detector so pause timing covers the whole stream.
        mPauseDetector.addPosition(y, ev.getEventTime());

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mGestureStarted = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Tests the pointer that just went down, not the first pointer, against the
                // gesture region.
                State newState = NaviBarGestureRegion.get().isInGestureRegion(
                        ev.getX(ev.getActionIndex()), ev.getY(ev.getActionIndex())) ?
                        State.STATE_ACTIVE : State.STATE_DELEGATE_ACTIVE;
                setState(newState, ev);
                if (newState == State.STATE_ACTIVE) {
                    mGestureStarted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cleared before the started check, so a gesture that never started also leaves no
                // stale positions for the next one.
                mPauseDetector.clear();

                if (!mGestureStarted) {
                    break;
                }

                // Long-click wins over click when both apply. For the click, y falls as the finger
                // moves up: if the distance resolved to 100 px, a move from y=900 to y=750 gives
                // totalDisplacement.y = -150, and 150 > 100 sends a click; an upward fling faster
                // than the minimum fling velocity also qualifies.
                if (mIsPaused && SysuiStateFlags.get().isEnabled(32)) {
                    try {
                        SLogger.debug("notifyAccessibilityButtonLongClicked");
                        systemUiProxy.notifyAccessibilityButtonLongClicked();

                        // Sent only after the proxy call returns; a RemoteException skips it and
                        // is just logged.
                        EventBus.getDefault().send(new WindowDismissedEvent());
                    } catch (RemoteException e) {
                        SLogger.debug("e=%s", e);
                    }
                } else if (-totalDisplacement.y > mMinGestureDistance ||
                        -velocityY > minFlingVelocity) {
                    try {
                        SLogger.debug("notifyAccessibilityButtonClicked");
                        systemUiProxy.notifyAccessibilityButtonClicked(0);

                        EventBus.getDefault().send(new WindowDismissedEvent());
                    } catch (RemoteException e) {
                        SLogger.debug("e=%s", e);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onMotionPauseChanged(boolean isPaused) {
        // Called by the pause detector; the value stays until the next change, so it reflects the
        // last reported transition.
        mIsPaused = isPaused;
    }

}
