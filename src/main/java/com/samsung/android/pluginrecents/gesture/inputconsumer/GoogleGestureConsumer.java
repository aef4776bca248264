/*
 * Handles a swipe from the gesture bar with a cube animation that chooses between going home and
 * opening recents. Once vertical displacement passes the quick-step slop, it pilfers the pointers
 * and shows the cube at the finger; while the cube shows, y positions feed a pause detector, and a
 * pause during a drag switches the target to recents. On lift past the slop with adjusted velocity
 * below the cancel threshold, it sends the app-switch or home key. An interruption stops key
 * sending and target changes.
 */
package com.samsung.android.pluginrecents.gesture.inputconsumer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.gesture.GestureCubeVIWindow;
import com.samsung.android.pluginrecents.gesture.GestureCubeView;
import com.samsung.android.pluginrecents.gesture.GestureType;
import com.samsung.android.pluginrecents.gesture.InputMonitorWrapper;
import com.samsung.android.pluginrecents.gesture.MotionPauseDetector;
import com.samsung.android.pluginrecents.gesture.SwipeDetector;
import com.samsung.android.pluginrecents.gesture.SysuiStateFlags;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

/**
 * Consumer for google gesture interactions.
 */
@OSCompatibility.OS_Q
public class GoogleGestureConsumer extends QuickSwitchableConsumer implements MotionPauseDetector.OnMotionPauseListener {

    /**
     * Compared with velocityY after division by the density ratio; since downward is positive,
     * only fast downward lifts are blocked and any upward speed passes. Example: 4500 px/s with a
     * ratio of 1.5 gives 3000, which is not below the threshold, so no key is sent.
     */
    public static final int VELOCITY_CANCEL_THRESHOLD = 3000;

    private MotionPauseDetector mPauseDetector;

    /**
     * True from the moment the cube is shown until up or cancel; an interruption also forces it
     * true.
     */
    private boolean mCubeIsShowing;
    /**
     * Target chosen by the last pause change; reset to home on each down.
     */
    private boolean mToRecents;

    public GoogleGestureConsumer(Context context,
                                 ISystemUiProxy systemUiProxy,
                                 InputMonitorWrapper inputMonitor) {
        super(context, systemUiProxy,  GestureType.GOOGLE_GESTURE_BAR, inputMonitor);

        mPauseDetector = new MotionPauseDetector(context, false);
        mPauseDetector.setOnMotionPauseListener(this);
    }

    private void updateCubeVisiblity() {
        // touchedBezel is true only before the cube shows, so the show sequence runs once per
        // gesture.
        boolean touchedBezel = Math.abs(totalDisplacement.y) > quickStepDragSlopPx && !mCubeIsShowing;
        boolean cubeCanBeDisplayed = !interrupted && !SysuiStateFlags.get().isRecentOrHomeDisabledBySystemKey();
        if (touchedBezel && cubeCanBeDisplayed) {
            // Takes the pointers away from other windows before the cube appears.
            inputMonitor.pilferPointers();
            GestureCubeVIWindow.get(context).showCube();
            GestureCubeVIWindow.get(context).moveCubeImmediately(
                    lastPosition.x, lastPosition.y);
            GestureCubeVIWindow.get(context).scrollToType(
                    mToRecents ? GestureCubeView.TargetType.RECENTS : GestureCubeView.TargetType.HOME);
            mCubeIsShowing = true;
        }
        mCubeIsShowing |= interrupted;
    }

    private void handleCubeVI(MotionEvent ev) {
        // Update cube visibility
        float x = ev.getX();
        float y = ev.getY();

        switch(ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateCubeVisiblity();
                if (mCubeIsShowing) {
                    GestureCubeVIWindow.get(context).moveCube(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mCubeIsShowing) {
                    GestureCubeVIWindow.get(context).hideCube();
                    mCubeIsShowing = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mCubeIsShowing = false;
                mToRecents = false;
                break;
            default:
                break;
        }

    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        super.handleTouchEvent(ev);

        // Cube handling runs before the interrupted check, so the cube still hides on up or cancel
        // after an interruption.
        handleCubeVI(ev);
        if (interrupted) {
            return;
        }

        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();

        // Positions feed the detector only while the cube is visible, so pauses before the slop is
        // crossed are not seen.
        if (mCubeIsShowing) {
            mPauseDetector.addPosition(y, ev.getEventTime());
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                mPauseDetector.clear();
                break;
            case MotionEvent.ACTION_UP: {
                mPauseDetector.clear();
                // Example: velocityY of -6000 with a ratio of 2 gives -3000, below the threshold,
                // so a swipe past the slop sends a key.
                int adjustedVelocity = (int) (velocityY / ExLayoutConfiguration.get().getDefaultDensityRatio());
                if (Math.abs(totalDisplacement.y) > quickStepDragSlopPx && adjustedVelocity < VELOCITY_CANCEL_THRESHOLD) {
                    if (mToRecents) {
                        sendKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
                    } else {
                        sendKeyEvent(KeyEvent.KEYCODE_HOME);
                        // Only the home path vibrates here; the recents path already vibrated when
                        // the pause selected it.
                        performHapticFeedback(true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onMotionPauseChanged(boolean isPaused) {
        if (interrupted) {
            return;
        }

        if (!mCubeIsShowing) {
            return;
        }

        // Recents needs the motion paused, the swipe detector still dragging and state flag 128
        // clear; any other combination, including motion resuming, returns the target to home.
        mToRecents = isPaused && getSwipeState() == SwipeDetector.State.DRAGGING &&
                !SysuiStateFlags.get().isEnabled(128);
        GestureCubeVIWindow.get(context).scrollToType(
                mToRecents ? GestureCubeView.TargetType.RECENTS : GestureCubeView.TargetType.HOME);

        if (mToRecents) {
            performHapticFeedback(false);
        }
    }
}
