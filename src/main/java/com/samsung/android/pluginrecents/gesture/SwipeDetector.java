/*
 * Turns a raw touch stream into drag-start, drag and drag-end callbacks along one axis.
 * onPreTouchEvent runs first for each event, recording the down point and the total offset from
 * it, and feeding the velocity tracker; handleTouchEvent then reads that offset. A drag starts
 * once the offset on the chosen axis passes the system touch slop. It ends on up or cancel only
 * when the offset also passes a 24 dp gesture slop and the first pointer id is 0. State moves from
 * IDLE to DRAGGING to SETTLEING, and nothing in this class sets it back to IDLE.
 */
package com.samsung.android.pluginrecents.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.utils.DimenUtils;

@OSCompatibility.OS_Q
public class SwipeDetector {
    Callback callback;
    Direction direction;
    /**
     * The 24 dp distance in pixels that a drag must exceed for onDragEnd to fire; touchSlop is the
     * smaller distance that starts a drag.
     */
    int gestureSlop;
    State state;
    int touchSlop;
    VelocityTracker velocityTracker;
    private PointF mDeltaEv = new PointF();
    private PointF mDownEv = new PointF();
    private PointF mDragStartEv = new PointF();
    private PointF mLastEv = new PointF();
    private boolean mPassedInitialSlop;
    private PointF mMoveEv = new PointF();

    public SwipeDetector(@NonNull Context context, @NonNull Direction direction,
            @NonNull Callback callback) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureSlop = DimenUtils.dpToPx(24);
        this.direction = direction;
        this.callback = callback;

        velocityTracker = VelocityTracker.obtain();
        state = State.IDLE;
    }

    public Direction getDirection() {
        return direction;
    }

    public State getState() {
        return state;
    }

    /**
     * Pixels per second, because computeCurrentVelocity is given 1000 ms, over the movements fed
     * since the last down.
     */
    public float getVelocityX() {
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getXVelocity();
    }

    public float getVelocityY() {
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getYVelocity();
    }

    public enum Direction {
        HORIZONTAL,
        VERTICAL
    }

    public void handleTouchEvent(MotionEvent event) {
        onPreTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float move;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPassedInitialSlop = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // move is the total offset from the down point, not the last step, so onDrag gets
                // cumulative values: a down at x=100 and a move to x=160 give 60.
                if (direction == Direction.HORIZONTAL) {
                    move = mMoveEv.x;
                } else {
                    move = mMoveEv.y;
                }
                if (Math.abs(move) > touchSlop) {
                    // Once passed, the flag holds until the next down, but onDrag is still called
                    // only while the offset stays beyond touchSlop.
                    if (!mPassedInitialSlop) {
                        // Break the slop threshold once and for all for this gesture
                        mPassedInitialSlop = true;

                        state = State.DRAGGING;
                        callback.onDragStart();
                        mDragStartEv.set(x, y);
                    }

                    if (mPassedInitialSlop) {
                        callback.onDrag(move);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity;
                if (direction == Direction.HORIZONTAL) {
                    velocity = getVelocityY() / ExLayoutConfiguration.get().getDefaultDensityRatio();
                } else {
                    velocity = getVelocityX() / ExLayoutConfiguration.get().getDefaultDensityRatio();
                }

                if (direction == Direction.HORIZONTAL) {
                    move = mMoveEv.x;
                } else {
                    move = mMoveEv.y;
                }

                boolean gestureSlopPassed = Math.abs(move) > gestureSlop;
                SLogger.debug(
                        "#ACTION_UP : mState=%s, moveGestureSlop=%b, pointer id=%d, velocity=%f,"
                                + " move=%f, mGestureSlop=%d", state, gestureSlopPassed,
                        event.getPointerId(0), velocity, Math.abs(move), gestureSlop);

                // Events whose first pointer id is not 0 end nothing, and the state stays as it
                // was.
                if (event.getPointerId(0) != 0) {
                    break;
                }

                // A drag that never passed the gesture slop gets no onDragEnd and stays DRAGGING.
                // fast is true when the scaled velocity exceeds 1000.
                if (state == State.DRAGGING && gestureSlopPassed) {
                    state = State.SETTLEING;
                    callback.onDragEnd(velocity, velocity > 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run before handleTouchEvent reads mMoveEv; handleTouchEvent already calls it, so
     * calling it separately as well would add each event to the tracker twice.
     */
    public void onPreTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownEv.set(x, y);
                // Resets offsets and the tracker on down so that values from the previous gesture
                // are not counted.
                mDeltaEv.set(0, 0);
                mMoveEv.set(0, 0);

                velocityTracker.clear();
                break;

            case MotionEvent.ACTION_MOVE:
                mDeltaEv.set(x - mLastEv.x, y - mLastEv.y);
                mMoveEv.set(x - mDownEv.x, y - mDownEv.y);
                break;

            default:
                break;
        }

        // The last point is updated for each action, so mDeltaEv is always a single-event step.
        mLastEv.set(x, y);
        velocityTracker.addMovement(event);
    }

    public enum State {
        DRAGGING,
        IDLE,
        SETTLEING,
    }

    public interface Callback {
        void onDrag(float move);

        void onDragEnd(float velocity, boolean fast);

        void onDragStart();
    }
}
