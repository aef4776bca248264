/*
 * Shared base for navigation gesture consumers: it tracks touch geometry and velocity, drives hint
 * animation in system UI from swipe detector callbacks, and in S_GESTURE mode replays touches that
 * never became a gesture. onMotionEvent runs a fixed order for each event: onPreTouchEvent updates
 * positions, velocity and the replay buffer, then the swipe detector reports drag start, drag and
 * end through the callbacks here, then the subclass handleTouchEvent acts on the already updated
 * fields. Replay is scheduled on the main thread and proceeds only while no drag has started,
 * nothing interrupted the gesture and the finger stayed within touch slop.
 */
package com.samsung.android.pluginrecents.gesture.inputconsumer;

import android.content.Context;
import android.graphics.PointF;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.android.systemui.shared.system.BackgroundExecutor;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.gesture.GestureType;
import com.samsung.android.pluginrecents.gesture.NaviBarMode;
import com.samsung.android.pluginrecents.gesture.NaviBarModeWrapper;
import com.samsung.android.pluginrecents.gesture.SwipeDetector;
import com.samsung.android.pluginrecents.gesture.SysuiStateFlags;
import com.samsung.android.pluginrecents.gesture.samsung.GestureHintPosition;
import com.samsung.android.pluginrecents.gesture.samsung.SGestureHintPositionHelper;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

import java.util.ArrayList;

/**
 * Base class for input consumer implementations.
 */
@OSCompatibility.OS_Q
public abstract class BaseConsumer implements SwipeDetector.Callback, InputConsumer {

    protected Context context;
    protected ISystemUiProxy systemUiProxy;

    /**
     * Obtained once per consumer and fed every event; velocities are computed from it only on up
     * or cancel.
     */
    protected final VelocityTracker velocityTracker;

    protected final int minFlingVelocity;
    protected final int maxFlingVelocity;
    protected int touchSlop;
    /**
     * Pixels per second from the last up or cancel, truncated to int; a negative y value means the
     * finger moved up.
     */
    protected int velocityX;
    protected int velocityY;

    /**
     * All four use the first pointer's coordinates: the down point, the previous event point, the
     * last per-move step, and the offset from down to the latest move.
     */
    protected PointF downPosition = new PointF();
    protected PointF lastPosition = new PointF();
    protected PointF lastDelta = new PointF();
    protected PointF totalDisplacement = new PointF();

    protected Vibrator vibrator;

    // For animating the hints
    protected long dragStartTime;
    /**
     * Resolved once at construction for the gesture type; NONE turns off every hint start, move
     * and reset call.
     */
    protected GestureHintPosition hintPosition;
    /**
     * When false, the drag callbacks skip hint animation and onDragStart never sets dragStarted.
     */
    private boolean mHintMoveable = true;

    protected SwipeDetector swipeDetector;

    // Set once a drag has started, so that the buffered touches are not restored.
    protected boolean dragStarted;
    /**
     * Copies taken with MotionEvent.obtain, held until restoreBufferedTouchEvents clears the list.
     */
    protected ArrayList <MotionEvent> pendingEvents = new ArrayList <MotionEvent> ();


    // True when the gesture handling has been interrupted.
    protected boolean interrupted;

    public BaseConsumer(Context context, ISystemUiProxy systemUiProxy, GestureType type) {
        this.context = context;
        this.systemUiProxy = systemUiProxy;

        velocityTracker = VelocityTracker.obtain();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        hintPosition = SGestureHintPositionHelper.getPosition(context, type);

        // Vertical whenever the layout is portrait or the bar is in NO_BUTTON mode, so only
        // landscape with another mode swipes horizontally; the direction is fixed at construction.
        boolean isVertical = ExLayoutConfiguration.get().isPortrait() ||
                NaviBarModeWrapper.get(this.context).getMode() == NaviBarMode.NO_BUTTON;

        swipeDetector = new SwipeDetector(context,
                isVertical ? SwipeDetector.Direction.VERTICAL : SwipeDetector.Direction.HORIZONTAL,
                this);

        dragStarted = false;
        interrupted = false;
    }

    private final void onPreTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();

        // Buffering stops at the first drag start or interruption, and a cancel is never buffered,
        // so a replay cannot contain one.
        if (NaviBarModeWrapper.get(this.context).getMode() == NaviBarMode.S_GESTURE &&
                ev.getAction() != MotionEvent.ACTION_CANCEL && !dragStarted && !interrupted ) {
            pendingEvents.add(MotionEvent.obtain(ev));
        }

        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new down resets the offsets; lastPosition is overwritten at the end of the
                // method for every action.
                downPosition.set(x, y);
                lastDelta.set(0, 0);
                totalDisplacement.set(0, 0);

                if (NaviBarModeWrapper.get(this.context).getMode() == NaviBarMode.S_GESTURE) {
                    // Replay is attempted 300 ms after down, so a touch held still that long is
                    // handed back before it ends.
                    MainThreadExecutor.get().getHandler().postDelayed(restoreTouchRunnable, 300);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A unit of 1000 makes the tracker report pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = (int) velocityTracker.getXVelocity();
                velocityY = (int) velocityTracker.getYVelocity();

                if (NaviBarModeWrapper.get(this.context).getMode() == NaviBarMode.S_GESTURE) {
                    // Drops the pending delayed replay and posts an immediate one, so a short tap
                    // is replayed as soon as it lifts.
                    MainThreadExecutor.get().getHandler().removeCallbacks(restoreTouchRunnable);
                    MainThreadExecutor.get().getHandler().post(restoreTouchRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 800), previous event at (100, 780), current at (102, 760)
                // gives lastDelta (2, -20) and totalDisplacement (2, -40).
                float dx = x - lastPosition.x;
                float dy = y - lastPosition.y;
                lastDelta.set(dx, dy);

                float totalX = x - downPosition.x;
                float totalY = y - downPosition.y;
                totalDisplacement.set(totalX, totalY);

                break;
        }

        lastPosition.set(x, y);
    }

    /**
     * State flag 16384 picks the proxy call: a hard-key broadcast when set, key injection
     * otherwise; remote failures are only logged.
     */
    protected final void sendKeyEvent(int keyCode) {
        try {
            if (SysuiStateFlags.get().isEnabled(16384)) {
                systemUiProxy.broadcastHardKeyIntent(keyCode);
            } else {
                systemUiProxy.injectKey(keyCode);
            }
        } catch (RemoteException e) {
            SLogger.debug("e=%s", e);
        }
    }

    /**
     * Does nothing when the haptic feedback setting is off; the argument only chooses between the
     * two effect ids.
     */
    protected void performHapticFeedback(boolean isOverEnded) {
        if (!SettingsHelper.get(context).isEnabled(SettingType.HAPTIC_FEEDBACK_ENABLED)) {
            return;
        }

        int effectId = isOverEnded ? 50046 : 50047;
        VibrationEffect effect = VibrationEffect.semCreateWaveform(
                effectId, -1, VibrationEffect.SemMagnitudeType.TYPE_TOUCH);
        vibrator.vibrate(effect);
    }

    public SwipeDetector.Direction getSwipeDirection() {
        return swipeDetector.getDirection();
    }

    public SwipeDetector.State getSwipeState() {
        return swipeDetector.getState();
    }

    public boolean isHintMoveable() {
        return mHintMoveable;
    }

    public void setHintMoveable(boolean mHintMoveable) {
        this.mHintMoveable = mHintMoveable;
    }

    protected abstract void handleTouchEvent(MotionEvent ev);

    // SwipeDetector.Callback implementation

    @Override
    public void onDrag(float displacement) {
        // The proxy call runs on a background executor so the touch path is not blocked; the
        // elapsed time uses dragStartTime, which onDragStart also sets on that executor.
        if (!mHintMoveable) return;
        if (hintPosition == GestureHintPosition.NONE) return;

        BackgroundExecutor.get().submit(() -> {
            try {
                long clock = System.currentTimeMillis() - dragStartTime;
                systemUiProxy.moveHintVI(
                        hintPosition.ordinal(), (int) Math.abs(displacement), clock);
            } catch (Exception ex) {
                SLogger.debug("e=%s", ex);
            }
        });
    }

    @Override
    public void onDragEnd(float velocity, boolean fling) {
        if (!mHintMoveable) return;
        if (hintPosition == GestureHintPosition.NONE) return;

        BackgroundExecutor.get().submit(() -> {
            try {
                systemUiProxy.resetHintVI();
            } catch (Exception ex) {
                SLogger.debug("e=%s", ex);
            }
        });
    }

    @Override
    public void onDragStart() {
        // Haptic feedback comes before the moveable and NONE checks, so in S_GESTURE mode it fires
        // even when no hint animates.
        if (NaviBarModeWrapper.get(this.context).getMode() == NaviBarMode.S_GESTURE) {
            performHapticFeedback(hintPosition == GestureHintPosition.CENTER);
        }

        if (!mHintMoveable) return;
        if (hintPosition == GestureHintPosition.NONE) return;

        // Stops further buffering and makes restoreBufferedTouchEvents return early; since it is
        // set only when a hint can move, a drag with no movable hint can still be replayed.
        dragStarted = true;

        BackgroundExecutor.get().submit(() -> {
            dragStartTime = System.currentTimeMillis();
            try {
                systemUiProxy.startHintVI(hintPosition.ordinal());
            } catch (Exception ex) {
                SLogger.debug("e=%s", ex);
            }
        });
    }

    // InputConsumer implementation

    @Override
    public void onMotionEvent(MotionEvent ev) {
        // The order matters: geometry and velocity must be current before the swipe detector
        // callbacks and the subclass read them.
        onPreTouchEvent(ev);
        swipeDetector.handleTouchEvent(ev);
        handleTouchEvent(ev);
    }

    /**
     * A single instance is reused, so removeCallbacks on up or cancel finds the runnable posted at
     * down.
     */
    Runnable restoreTouchRunnable = () -> restoreBufferedTouchEvents();

    protected void restoreBufferedTouchEvents() {
        // Runs on the main thread through restoreTouchRunnable.
        if (dragStarted || interrupted) {
            return;
        }

        if (pendingEvents.isEmpty()) {
            return;
        }

        // A move beyond touch slop on either axis counts as an intended gesture: with a 24 px
        // slop, a 30 px vertical move blocks replay and the buffer is kept.
        if (Math.abs(totalDisplacement.x) > touchSlop || Math.abs(totalDisplacement.y) > touchSlop) {
            return;
        }

        try {
            // The first buffered event's tool type decides: stylus streams go to system UI in one
            // call with the down point, others are passed one by one to the raw-event bypass.
            if (pendingEvents.get(0).getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                systemUiProxy.restoreSpenTouchEvent((int) downPosition.x, (int) downPosition.y, pendingEvents);
            } else {
                pendingEvents.forEach(e -> ExRecents.get().getSysUiRecentsQOS().byPassRawEvent(e));
            }
        } catch (RemoteException rE) {
            SLogger.debug("restoreTouchEvent, e = " + rE);
        } finally {
            // Cleared even after a remote failure, so the same events are never replayed twice.
            pendingEvents.clear();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
