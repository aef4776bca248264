/*
 * Animates dragging a task view across the recents list's scroll axis, then either dismisses it or
 * springs it back. init must run at the start of each drag: it records the view's starting
 * translation, creates a fresh VelocityTracker and decides swipe-down mode. Swipe-down mode means
 * the list scrolls horizontally and the move so far is downward; in that mode init builds a
 * rebound SpringChain over the displayed children. handleTouchEvent then takes each MotionEvent. A
 * move either sets the view's translation directly or drives the chain's control spring. On
 * release it calls startSwipe, which fades the view out and posts a DismissTaskViewEvent, or
 * cancelSwipe, which springs the view back to zero. mIsSwipping is true from init until one of
 * those paths finishes or reset is called.
 */
package com.samsung.android.pluginrecents.view.base.spring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.samsung.android.pluginrecents.animation.Interpolators;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.DismissTaskViewEvent;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.BaseTaskViewHolder;

public class SpringSwipeAnimator {
    /**
     * Tension and friction passed to SpringChain.create: the MAIN pair for the control spring, the
     * ATTACHMENT pair for the springs that follow it.
     */
    private static final int ATTACHMENT_FRICTION = 20;
    private static final int ATTACHMENT_TENSION = 70;
    private static final int MAIN_FRICTION = 6;
    private static final int MAIN_TENSION = 80;
    VelocityTracker velocityTracker;
    SpringAnimation springAnimation;
    BaseRecentsView recentsView;
    /**
     * Child index whose spring updates are ignored; init resets it to -1, which matches no child.
     */
    int dragIdx;
    private SpringChain mSpringChain;
    /**
     * Cross-axis translation of the dragged view when the drag began; each move adds the touch
     * handler's move offset to it.
     */
    private float mLastDownTrans;
    private boolean mIsSwipping;
    /**
     * True when moves drive the spring chain instead of the view itself; only init sets it.
     */
    private boolean mIsSwipeDown;
    TouchHandlerInterface touchHandler;

    /**
     * No tracker or chain exists yet; init must run before any touch event is handled.
     */
    public SpringSwipeAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.recentsView = recentsView;
        this.touchHandler = touchHandler;
        mIsSwipping = false;
    }

    /**
     * The swipe axis is perpendicular to the scroll axis: Y for a horizontal list, X otherwise.
     */
    private boolean canScrollHorizontally() {
        return recentsView.getLayoutManager().canScrollHorizontally();
    }

    /**
     * Springs the view's cross-axis translation back to 0 with a bouncy, low-stiffness spring.
     * When the spring ends without being cancelled, mIsSwipping is cleared and, if the target was
     * raised in init, its translationZ is set to 0.
     */
    private void cancelSwipe(View view) {
        DynamicAnimation.ViewProperty prop = canScrollHorizontally() ? DynamicAnimation.TRANSLATION_Y : DynamicAnimation.TRANSLATION_X;
        springAnimation = new SpringAnimation(view, prop, 0);
        springAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimation.setStartVelocity(100);
        springAnimation.start();
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled,
                                       float value, float velocity) {
                // A cancelled spring-back belongs to a new drag, whose state stays as it is.
                if (canceled) {
                    return;
                }
                mIsSwipping = false;
                if (recentsView.isEnableSwipeTargetToTop()) {
                    view.setTranslationZ(0);
                }
            }
        });

        // A horizontal list also receives a small fling of (100, 0) alongside the spring-back.
        if (recentsView.getLayoutManager().canScrollHorizontally()) {
            recentsView.forceFling(100, 0);
        }
    }

    /**
     * Builds one spring per displayed child in child order, so chain index i maps to child i, and
     * cancels any pending long press on each child. The dragged view's spring then becomes the
     * control spring, seeded with mLastDownTrans so the chain starts from where the view was.
     */
    private void composeChain(RecyclerView recyclerView, View view) {
        mSpringChain = SpringChain.create(MAIN_TENSION, MAIN_FRICTION, ATTACHMENT_TENSION, ATTACHMENT_FRICTION);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recentsView.getChildAt(i);
            BaseTaskViewHolder childViewHolder = recentsView.getChildViewHolder(child);
            childViewHolder.getFocusTarget().cancelLongPress();
            // Captured per iteration so the listener can compare its own child's index with
            // dragIdx.
            int index = i;
            SimpleSpringListener listener = new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // The control spring's updates move its child only in swipe-down mode.
                    if (mSpringChain.getControlSpring() == spring && !mIsSwipeDown) {
                        return;
                    }
                    if (index == dragIdx) {
                        return;
                    }

                    // Each child moves by half its spring's value; for example, a spring at 80 px
                    // puts the child at 40 px.
                    float currentValue = (float) spring.getCurrentValue() / 2.f;
                    // Children no longer attached to the window are left alone.
                    if (child.isAttachedToWindow()) {
                        if (canScrollHorizontally()) {
                            child.setTranslationY(currentValue);
                        } else {
                            child.setTranslationX(currentValue);
                        }
                    }
                }
            };
            mSpringChain.addSpring(listener);
        }

        int indexOfChild = recyclerView.indexOfChild(view);
        if (indexOfChild == -1) {
            // The dragged view is not among the displayed children, so there is nothing to drive
            return;
        }

        mSpringChain.setControlSpringIndex(indexOfChild).getControlSpring().setCurrentValue(mLastDownTrans);

        SimpleSpringListener listener = new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        };
        mSpringChain.getControlSpring().addListener(listener);
    }

    /**
     * Runs when the dismiss animation ends. It posts a DismissTaskViewEvent with the task and its
     * adapter position, skipped when the view has no holder, and then ends the swiping state.
     */
    private void onSwipeEnd(BaseRecentsView recentsView, View view) {
        BaseTaskViewHolder childViewHolder = recentsView.getChildViewHolder(view);
        if (childViewHolder != null) {
            EventBus.getDefault().send(new DismissTaskViewEvent(childViewHolder.getTask(), childViewHolder.getAdapterPosition()));
        }
        mIsSwipping = false;
    }

    private void onSwipeStart() {
    }

    /**
     * Touch handling is refused when the list has no children.
     */
    private boolean preCheckBlockTouchEvent(BaseRecentsView recentsView) {
        return recentsView.getChildCount() == 0;
    }

    /**
     * Flies the view off-screen over 150 ms while fading alpha to 0, from its current cross-axis
     * translation to the list's full height or width in the fling direction; zero velocity counts
     * as forward. For example, a vertical list 1080 px wide released at -3000 px/s animates
     * translationX to -1080.
     */
    private void startSwipe(BaseRecentsView recentsView, View view, float vel) {
        Property<View, Float> property = canScrollHorizontally() ? View.TRANSLATION_Y : View.TRANSLATION_X;

        float from = canScrollHorizontally() ? view.getTranslationY() : view.getTranslationX();
        float to;
        boolean isMovingForward = !(vel < 0);

        if (canScrollHorizontally()) {
            if (isMovingForward) {
                to = recentsView.getHeight();
            } else {
                to = -recentsView.getHeight();
            }
        } else {
            if (isMovingForward) {
                to = recentsView.getWidth();
            } else {
                to = -recentsView.getWidth();
            }
        }

        PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, view.getAlpha(), 0);
        PropertyValuesHolder pTrans = PropertyValuesHolder.ofFloat(property, from, to);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pAlpha, pTrans);
        anim.setDuration(150);
        anim.setInterpolator(Interpolators.ACCELERATE_DECELERATE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSwipeEnd(recentsView, view);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                onSwipeStart();
            }
        });
        anim.start();
    }

    /**
     * Reports velocity in pixels per second, since the tracker computes over 1000 ms units; the
     * tracker comes from init.
     */
    public float getVelocityX() {
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getXVelocity();
    }

    public float getVelocityY() {
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getYVelocity();
    }

    /**
     * Returns false only when the list is empty; every other event is consumed.
     */
    public boolean handleTouchEvent(BaseRecentsView recentsView, View view, MotionEvent ev) {
        if (preCheckBlockTouchEvent(recentsView))
            return false;

        // Stopping a running spring-back lets this touch take over the view from wherever it is.
        if (springAnimation != null && springAnimation.isRunning()) {
            springAnimation.cancel();
            springAnimation = null;
        }

        BaseTaskViewHolder childViewHolder = this.recentsView.getChildViewHolder(view);
        childViewHolder.getFocusTarget().cancelLongPress();

        // Every event goes into the tracker so the release can read the fling velocity.
        velocityTracker.addMovement(ev);

        int action = ev.getAction();
        float trans;
        if (canScrollHorizontally()) {
            trans = touchHandler.getMoveY();
        } else {
            trans = touchHandler.getMoveX();
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // The new translation is the drag-start translation plus the move offset; a start
                // of 20 and a move of -50 give -30.
                float otherTrans = mLastDownTrans + trans;
                if (mIsSwipeDown) {
                    mSpringChain.getControlSpring().setCurrentValue(otherTrans);
                } else {
                    if (canScrollHorizontally()) {
                        view.setTranslationY(otherTrans);
                    } else {
                        view.setTranslationX(otherTrans);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float velocity;
                if (canScrollHorizontally()) {
                    velocity = getVelocityY();
                } else {
                    velocity = getVelocityX();
                }

                // Dismisses only outside swipe-down mode, at a speed of at least 2000 px/s in
                // either direction, and, for a horizontal list, only if the finger has not ended
                // up moved downward. Anything else springs back: on a vertical list, -2500
                // dismisses to the left, while 1500 springs back.
                if (!mIsSwipeDown
                        && !(Math.abs(velocity) < 2000)
                        && !(canScrollHorizontally() && touchHandler.getMoveY() > 0)) {
                    startSwipe(recentsView, view, velocity);
                } else {
                    cancelSwipe(view);
                    if (mIsSwipeDown) {
                        // Release the control spring with the fling velocity so the chain settles back to rest
                        Spring controlSpring = mSpringChain.getControlSpring();
                        controlSpring.setVelocity(velocity).setEndValue(0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Prepares a drag of view and does nothing when the RecyclerView has no children.
     */
    public void init(RecyclerView recyclerView, @NonNull View view) {
        if (recyclerView.getChildCount() == 0)
            return;

        for (int i = 0; i < recentsView.getChildCount(); i++) {
            BaseTaskViewHolder childViewHolder = recentsView.getChildViewHolder(recentsView.getChildAt(i));
            childViewHolder.getFocusTarget().cancelLongPress();
        }
        // Adding 10 to translationZ draws the dragged view above its neighbours; cancelSwipe later
        // sets it to 0.
        if (recentsView.isEnableSwipeTargetToTop()) {
            float translationZ = view.getTranslationZ();
            view.setTranslationZ(translationZ + 10);
        }
        dragIdx = -1;
        mLastDownTrans = canScrollHorizontally() ? view.getTranslationY() : view.getTranslationX();
        mIsSwipeDown = canScrollHorizontally() && touchHandler.getMoveY() > 0;
        // A tracker left from an earlier drag is recycled before a new one is obtained.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.clear();
        // reset destroys the previous chain's springs before the new chain is built.
        if (mIsSwipeDown) {
            reset();
            composeChain(recyclerView, view);
        }

        mIsSwipping = true;
    }

    public boolean isSwipping() {
        return mIsSwipping;
    }

    /**
     * Ends swiping and destroys every spring of the current chain; the chain reference itself is
     * kept.
     */
    public void reset() {
        mIsSwipping = false;
        if (mSpringChain != null) {
            for (Spring spring : mSpringChain.getAllSprings()) {
                spring.destroy();
            }
        }
    }

    /**
     * Takes effect only when called after init, because init resets dragIdx to -1.
     */
    public void setDragIdx(int dragIdx) {
        this.dragIdx = dragIdx;
    }
}
