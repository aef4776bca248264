/*
 * Fades the recents root view in and out, alongside a task-view animator set the caller supplies,
 * and tracks an ENTER, EXIT or NONE state so that a repeated request of the same kind is ignored.
 * Each start method detaches the listeners of the set held in currentAnimSet before starting its
 * own. Its listener then resets the state to NONE and clears currentAnimSet on end, and on exit
 * posts the caller's runnable through the Handler. A static flag, shared by all instances, marks a
 * ChangeBounds layout transition as running until that transition's end callback.
 */
package com.samsung.android.pluginrecents.view.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.animation.Interpolators;

public class BaseAnimationHelper {
    public static final long DURATION_BACKGROUND_ENTER_ANIM = 300;
    public static final long DURATION_BACKGROUND_EXIT_ANIM = 350;

    public static final long LAYOUT_CHANGE_ANIMATION_DURATION = 350;

    public static final long QUICKSTAP_FADE_OUT_DURATION = 200;

    /**
     * Static, so it is shared by every helper and view; it is set true just after the transition
     * begins and is cleared only by onTransitionEnd or a direct setLayoutChangeAnimRunning call.
     */
    private static boolean sIsLayoutChangeAnimRunning = false;

    /**
     * The enter interpolator goes on the single alpha animator, while the exit interpolator goes
     * on the whole background set.
     */
    Interpolator enterInterpolator = Interpolators.LINEAR;
    Interpolator exitInterpolator = Interpolators.LINEAR;

    Handler handler;

    /**
     * The set most recently started by one of the three start methods; an end callback resets it
     * to null.
     */
    AnimatorSet currentAnimSet;

    BaseRecentsView recentsView;
    BaseItemAnimator itemAnimator;

    enum AnimState {
        ENTER,
        EXIT,
        NONE,
    }

    AnimState animState;

    /**
     * Registers itself as the recents view's item animator in its constructor, so creating it is
     * enough to install it.
     */
    public static class BaseItemAnimator extends DefaultItemAnimator {
        public BaseItemAnimator(BaseRecentsView recentsView) {
            recentsView.setItemAnimator(this);

            // Durations are in milliseconds: removals fade over 120 ms, while additions and moves
            // take no time.
            setRemoveDuration(120);
            setAddDuration(0);
            setMoveDuration(0);
        }

        @Override
        public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            // The destination is replaced by the start coordinates, so the superclass is asked for
            // a move of zero distance.
            return super.animateMove(holder, fromX, fromY, fromX, fromY);
        }
    }

    public BaseAnimationHelper(BaseRecentsView recentsView) {
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // looper thread; ExitListener posts the end actions there.
        this.handler = new Handler();
        this.animState = AnimState.NONE;

        this.recentsView = recentsView;
        this.itemAnimator = new BaseItemAnimator(recentsView);
    }

    private AnimatorSet createEnterBackgroundAnimation() {
        AnimatorSet backgroundEnterAnimSet;

        final View rootView = recentsView.getRootView();
        ObjectAnimator backgroundEnterAnim;

        backgroundEnterAnimSet = new AnimatorSet();
        // Alpha is forced to 0 before getAlpha is read, so the enter fade always runs 0 to 1; a
        // view left at 0.5 jumps to 0 first.
        rootView.setAlpha(0.0f);

        backgroundEnterAnim = ObjectAnimator.ofPropertyValuesHolder(
                rootView, PropertyValuesHolder.ofFloat(View.ALPHA, rootView.getAlpha(), 1.0f));
        backgroundEnterAnim.setInterpolator(this.enterInterpolator);
        backgroundEnterAnim.setDuration(DURATION_BACKGROUND_ENTER_ANIM);

        backgroundEnterAnimSet.play(backgroundEnterAnim);

        return backgroundEnterAnimSet;
    }

    private AnimatorSet createExitBackgroundAnimation() {
        AnimatorSet backgroundExitAnimSet;

        final View rootView = recentsView.getRootView();
        ObjectAnimator backgroundExitAnim;

        backgroundExitAnimSet = new AnimatorSet();

        // Starts from the current alpha, so an exit that interrupts an enter at 0.4 fades from 0.4
        // to 0 over the full 350 ms.
        backgroundExitAnim = ObjectAnimator.ofPropertyValuesHolder(
                rootView, PropertyValuesHolder.ofFloat(View.ALPHA, rootView.getAlpha(), 0f));
        backgroundExitAnimSet.play(backgroundExitAnim);
        // Duration and interpolator are set on the set, which applies them to the child animator.
        backgroundExitAnimSet.setDuration(DURATION_BACKGROUND_EXIT_ANIM);
        backgroundExitAnimSet.setInterpolator(this.exitInterpolator);

        return backgroundExitAnimSet;
    }

    public static boolean isLayoutChangeAnimRunning() {
        return sIsLayoutChangeAnimRunning;
    }

    public static void requestLayoutChangeAnimation(BaseRecentsView recentsView) {
        int taskViewSize = recentsView.getChildCount();

        // Children without a view holder are skipped.
        for (int i = 0; i < taskViewSize; ++i) {
            View childView = recentsView.getChildAt(i);
            BaseTaskViewHolder vh = recentsView.getChildViewHolder(childView);

            if (vh != null)
                vh.composeLayout();
        }

        final ViewGroup rootView = (ViewGroup)recentsView.getRootView();

        // beginDelayedTransition records the current bounds as start values, and the end values
        // come from the layout pass that requestLayout triggers.
        Transition layoutChangeTransition = new ChangeBounds();
        layoutChangeTransition.setDuration(LAYOUT_CHANGE_ANIMATION_DURATION);
        layoutChangeTransition.setInterpolator(new DecelerateInterpolator());
        layoutChangeTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionCancel(Transition transition) {
            }
            @Override
            public void onTransitionEnd(Transition transition) {
                setLayoutChangeAnimRunning(false);
            }
            @Override
            public void onTransitionPause(Transition transition) {
            }
            @Override
            public void onTransitionResume(Transition transition) {
            }
            @Override
            public void onTransitionStart(Transition transition) {
            }
        });

        TransitionManager.beginDelayedTransition(rootView, layoutChangeTransition);

        // Set after the transition begins, so isLayoutChangeAnimRunning reports true until
        // onTransitionEnd clears it.
        setLayoutChangeAnimRunning(true);
        rootView.requestLayout();
    }

    /**
     * Restores identity alpha, scale, rotation and translation; pivot, elevation and the Z
     * translation are not touched.
     */
    public static void resetViewAttrs(View view) {
        view.setAlpha(1.0f);

        view.setScaleX(1.0f);
        view.setScaleY(1.0f);

        view.setRotation(0.f);
        view.setRotationX(0.f);
        view.setRotationY(0.f);

        view.setTranslationX(0.f);
        view.setTranslationY(0.f);
    }

    public static void setLayoutChangeAnimRunning(boolean state) {
        sIsLayoutChangeAnimRunning = state;
    }

    public boolean isEnterAnimState() {
        return this.animState == AnimState.ENTER;
    }

    public boolean isExitAnimState() {
        return this.animState == AnimState.EXIT;
    }

    public boolean isNoneAnimState() {
        return this.animState == AnimState.NONE;
    }

    public void setAnimState(AnimState newState) {
        this.animState = newState;
    }

    /**
     * Returns early if the view is detached or an enter is already in progress; a running exit is
     * replaced.
     */
    public void startEnterAnimation(AnimatorSet taskViewEnterAnimSet) {
        if( !this.recentsView.isAttachedToWindow()) {
            return;
        }

        if( isEnterAnimState()) {
            return;
        }

        setAnimState(AnimState.ENTER);

        // Detaching the old set's listeners keeps its end callback from resetting state to NONE
        // and clearing currentAnimSet while the new set runs. The old set is then cancelled.
        if( this.currentAnimSet != null) {
            this.currentAnimSet.removeAllListeners();
            this.currentAnimSet.cancel();
        }

        // Both sets are passed to play with no ordering, so they start together.
        AnimatorSet allEnterAnimSet = new AnimatorSet();

        allEnterAnimSet.play(taskViewEnterAnimSet);
        allEnterAnimSet.play(createEnterBackgroundAnimation());
        allEnterAnimSet.addListener(new EnterListener());
        allEnterAnimSet.start();

        // Stored after start; start fires EnterListener.onAnimationStart, which sets ENTER again.
        this.currentAnimSet = allEnterAnimSet;
    }

    public void startExitAnimation(AnimatorSet taskViewExitAnimSet, Runnable afterExit) {
        if( !recentsView.isAttachedToWindow()) {
            return;
        }

        if( isExitAnimState()) {
            return;
        }

        setAnimState(AnimState.EXIT);

        // Detaching listeners stops the old set's end callback from resetting the state to NONE or
        // clearing currentAnimSet while this exit runs.
        if( this.currentAnimSet != null) {
            this.currentAnimSet.removeAllListeners();
        }

        AnimatorSet allExitAnimSet = new AnimatorSet();

        allExitAnimSet.play(taskViewExitAnimSet);
        allExitAnimSet.play(createExitBackgroundAnimation());
        allExitAnimSet.addListener(new ExitListener(afterExit));
        allExitAnimSet.start();

        this.currentAnimSet = allExitAnimSet;
    }

    /**
     * Fades only the root view from its current alpha to 0 in 200 ms with the default
     * interpolator, and plays no task-view set.
     */
    public void startFadeOutAnimQuickTap(Runnable afterFadeOut) {
        if( !recentsView.isAttachedToWindow()) {
            return;
        }

        if( isExitAnimState()) {
            return;
        }

        setAnimState(AnimState.EXIT);

        if( this.currentAnimSet != null) {
            this.currentAnimSet.removeAllListeners();
        }

        AnimatorSet fadeOutAnimSet = new AnimatorSet();
        ObjectAnimator fadeOutAnim;

        final View rootView = recentsView.getRootView();
        fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(
                rootView, PropertyValuesHolder.ofFloat(View.ALPHA, rootView.getAlpha(), 0f));
        fadeOutAnim.setDuration(QUICKSTAP_FADE_OUT_DURATION);
        // The listener is attached to the single animator, so its callbacks follow that animator
        // rather than the set.
        fadeOutAnim.addListener(new ExitListener(afterFadeOut));

        fadeOutAnimSet.play(fadeOutAnim);
        fadeOutAnimSet.start();

        this.currentAnimSet = fadeOutAnimSet;
    }

    /**
     * Shared by both exit paths. The end action runs only if the state is still EXIT when the
     * animation ends.
     */
    class ExitListener extends AnimatorListenerAdapter {
        Runnable endAction;

        public ExitListener(Runnable endAction) {
            this.endAction = endAction;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Cancelling a set also delivers onAnimationEnd, so this check skips the end action if
            // the state has since left EXIT.
            if( !isExitAnimState()) {
                return;
            }
            if( this.endAction != null) {
                // Posted rather than run inline, so it runs after this callback returns and after
                // the state is reset below.
                handler.post(this.endAction);
            }

            setAnimState(AnimState.NONE);

            currentAnimSet = null;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setAnimState(AnimState.EXIT);
        }
    }

    /**
     * Unlike ExitListener, its end callback resets the state to NONE without checking the current
     * state.
     */
    class EnterListener extends AnimatorListenerAdapter {
        public EnterListener() {}

        @Override
        public void onAnimationEnd(Animator animation) {
            setAnimState(AnimState.NONE);

            currentAnimSet = null;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setAnimState(AnimState.ENTER);
        }
    }

}
