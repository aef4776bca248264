/*
 * Connects system UI's overview callbacks on the older gesture path to the recents and quick-scrub
 * actions of one recents implementation. Raw touch events from the navigation bar are copied and
 * replayed on the main thread, where handleTouchEvent tracks the down point and deltas and fires
 * one hit-target action once the drag passes the touch slop. Which action fires depends on the hit
 * target reported by onPreMotionEvent before the gesture: a recents key toggles recents and a home
 * key injects a HOME key press. Overview show, hide and toggle calls pass straight through to the
 * recents action.
 */
package com.samsung.android.pluginrecents;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.PointF;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.thread.BackgroundThread;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;
import com.samsung.android.pluginrecents.view.NavigationBarCompat;

@OSCompatibility.OS_P
class OverviewProxyStubP extends BaseOverviewProxyStub {

    Context mContext;
    /**
     * The same implementation object also serves as mQuickScrubAction, so both interfaces act on
     * one recents instance.
     */
    RecentsActionInterface mRecentsAction;
    QuickScrubActionInterface mQuickScrubAction;
    ISystemUiProxy mSystemUiProxy;
    MainThreadExecutor mMainExecutor;

    // Touch points and deltas tracked for the current gesture
    PointF mDownPoint = new PointF();
    PointF mLastPoint = new PointF();
    PointF mDeltaFromLastPoint = new PointF();
    PointF mDeltaFromDownPoint = new PointF();

    /**
     * Hit target of the current gesture; written and read only on the main thread.
     */
    int mDownHitTarget;

    /**
     * True once this gesture has crossed the slop and fired its action; DOWN resets it, so each
     * gesture fires at most once.
     */
    private boolean mPassedInitialSlop;
    int mTouchSlop;

    private Vibrator mVibrator;
    private VibrationEffect mVibe;

    public OverviewProxyStubP(Context context, ExRecentsImpl recentsImpl) {
        mContext = context;
        mRecentsAction = recentsImpl;
        mQuickScrubAction = recentsImpl;

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Short 10 ms one-shot pulse at the default amplitude, played when the recents key action
        // fires and haptic feedback is enabled.
        mVibe = VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE);

        mMainExecutor = MainThreadExecutor.get();
    }

    @Override
    public ISystemUiProxy getSystemUiProxy() {
        return mSystemUiProxy;
    }

    @Override
    public void onBind(ISystemUiProxy iSystemUiProxy) {
        SLogger.debug();
        // Re-wraps the binder so calls go through the generated ISystemUiProxy proxy.
        mSystemUiProxy = ISystemUiProxy.Stub.asInterface(iSystemUiProxy.asBinder());
    }

    @Override
    public void onTip(int actionType, int viewType) {
        SLogger.debug();
    }

    @Override
    public void onPreMotionEvent(int downHitTarget) {
        SLogger.debug("downHitTarget=%d", downHitTarget);
        // Stored through the main executor so the write happens on the same thread that later
        // reads it in performHitTargetAction.
        mMainExecutor.execute(() -> {
            mDownHitTarget = downHitTarget;
        });

        // Preloads as soon as a recents-key gesture begins, before the slop is crossed and the
        // toggle runs.
        if (NavigationBarCompat.isRecentKey(downHitTarget)) {
            mRecentsAction.preloadRecents();
        }
    }

    @Override
    public void onMotionEvent(MotionEvent ev) {
        // The values are copied out now because only these three numbers, not the event itself,
        // are handed to the main-thread task.
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        mMainExecutor.execute(() -> {
            handleTouchEvent(action, x, y);
        });
    }

    /**
     * Updates gesture geometry: DOWN stores the down point and zeroes both deltas, MOVE computes
     * deltas from the previous point and from the down point. For example, last (100,500) and now
     * (104,480) give a last-point delta of (4,-20).
     */
    public void onPreTouchEvent(int action, float x, float y) {

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Capture the down point for checking later for the uninterrupted gesture
                mDownPoint.set(x, y);
                mDeltaFromLastPoint.set(0, 0);
                mDeltaFromDownPoint.set(0, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mDeltaFromLastPoint.set(x - mLastPoint.x, y - mLastPoint.y);
                mDeltaFromDownPoint.set(x - mDownPoint.x, y - mDownPoint.y);
                break;
            }
        }

        // Runs for every action, so the next MOVE measures from this point.
        mLastPoint.set(x,y);
    }

    public void handleTouchEvent(int action, float x, float y) {
        onPreTouchEvent(action, x, y);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPassedInitialSlop = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mPassedInitialSlop) {
                    // The slop is checked on the axis that runs away from the bar: x in landscape,
                    // y otherwise. With a slop of 24 and a down y of 1000, a move to 970 gives
                    // |−30| > 24 and fires the action.
                    float delta = ExLayoutConfiguration.get().isLandscape() ? mDeltaFromDownPoint.x : mDeltaFromDownPoint.y;
                    if (Math.abs(delta) > mTouchSlop) {
                        // Only take the slop into account in the direction of the delta
                        performHitTargetAction();
                        mPassedInitialSlop = true;
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onQuickStep(MotionEvent ev) {
        SLogger.debug();
    }

    @Override
    public void onQuickScrubStart() {
        SLogger.debug();
        // The launch state flag is set before starting quick scrub so the action sees it already
        // on; onQuickScrubEnd clears it the same way.
        ExLayoutConfiguration.get().getLaunchState().quickscrub = true;
        mQuickScrubAction.startQuickScrub();
    }

    @Override
    public void onQuickScrubEnd() {
        SLogger.debug();
        ExLayoutConfiguration.get().getLaunchState().quickscrub = false;
        mQuickScrubAction.endQuickScrub();
    }

    @Override
    public void onQuickScrubProgress(float progress) {
        mQuickScrubAction.progressQuickScrub(progress);
    }

    @Override
    public void onOverviewShown(boolean triggeredFromAltTab) {
        SLogger.debug();
        mRecentsAction.showRecents(triggeredFromAltTab);
    }

    @Override
    public void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
        SLogger.debug();
        mRecentsAction.hideRecents(triggeredFromAltTab, triggeredFromHomeKey);
    }

    @Override
    public void onOverviewToggle() {
        SLogger.debug();
        // Preloads before toggling so the toggle has recents data ready.
        mRecentsAction.preloadRecents();
        mRecentsAction.toggleRecents();
    }

    void performHitTargetAction() {
        SLogger.debug("mDownHitTarget=%d", mDownHitTarget);
        if (NavigationBarCompat.isRecentKey(mDownHitTarget)) {
            if (SettingsHelper.get(mContext).isEnabled(SettingType.HAPTIC_FEEDBACK_ENABLED)){
                mVibrator.vibrate(mVibe);
            }

            mRecentsAction.toggleRecents();

        } else if (NavigationBarCompat.isHomeKey(mDownHitTarget)) {
            // Posted to a background thread because Instrumentation.sendKeySync blocks and must
            // not run on the main thread; a down and an up are sent to make one full HOME press.
            BackgroundThread.getHandler().post(() -> {
                new Instrumentation().sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
                new Instrumentation().sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME));
            });
        }

    }
    @Override
    public void dispose() {
        super.dispose();
        mRecentsAction = null;
    }
}
