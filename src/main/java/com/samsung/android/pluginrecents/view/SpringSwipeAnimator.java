/*
 * Drives a swipe on one task view across the list's scroll axis, either dismissing the task or
 * springing the view back. init lifts the view when enabled, records its starting translation,
 * decides whether the gesture is a swipe down on a horizontal list, and in that case builds a
 * Rebound spring chain so neighbouring views follow. handleTouchEvent moves the view, or the
 * chain's control spring, while the finger moves; on up or cancel it either plays a fade-and-slide
 * dismissal that posts a DismissTaskViewEvent, or a SpringAnimation back to 0. mIsSwipping stays
 * true from init until the dismissal finishes, the return spring ends, or reset runs.
 */
package com.samsung.android.pluginrecents.view;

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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.samsung.android.pluginrecents.animation.Interpolators;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.DismissTaskViewEvent;

public class SpringSwipeAnimator {
    private static final int MAIN_TENSION = 80;
    private static final int MAIN_FRICTION = 6;
    private static final int ATTACHMENT_TENSION = 70;
    private static final int ATTACHMENT_FRICTION = 20;

    BaseRecentsView recentsView;

    VelocityTracker velocityTracker;
    SpringAnimation springAnimation;
    TouchHandlerInterface touchHandler;
    /**
     * Child index whose chain spring is ignored so that view keeps its own translation; init sets
     * it to -1.
     */
    int dragIndex;
    /**
     * True when the list scrolls horizontally and the handler's vertical move is positive; it
     * routes moves through the spring chain and rules out dismissal.
     */
    private boolean mIsSwipeDown;
    /**
     * Touched view's translation across the scroll axis at init; each move adds the finger
     * distance to it.
     */
    private float mLastDownTrans;
    private SpringChain mSpringChain;
    /**
     * Set by init and cleared once the gesture's animation ends or reset runs, letting callers see
     * that a swipe is in progress.
     */
    private boolean mIsSwipping;

    public SpringSwipeAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.recentsView = recentsView;
        this.touchHandler = touchHandler;
        mIsSwipping = false;
    }

    private boolean canScrollHorizontally() {
        return recentsView.getLayoutManager().canScrollHorizontally();
    }

    /**
     * Springs the view back to 0 on the cross axis (TRANSLATION_Y for a horizontal list) with
     * damping 0.5 and stiffness 200, starting at 100 px/s.
     */
    private void cancelSwipe(View v) {
        DynamicAnimation.ViewProperty property = canScrollHorizontally() ?
                DynamicAnimation.TRANSLATION_Y : DynamicAnimation.TRANSLATION_X;
        springAnimation = new SpringAnimation(v, property, 0.0f);
        springAnimation.getSpring().setDampingRatio(0.5f).setStiffness(200.0f);
        springAnimation.setStartVelocity(100f).start();
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(
                    DynamicAnimation animation,
                    boolean canceled,
                    float value,
                    float velocity) {
                // handleTouchEvent may replace or null springAnimation, so only the animation
                // still held here clears the swipe flag.
                if (animation == springAnimation) {
                    mIsSwipping = false;
                }
                // Undoes the +10 Z lift that init applies under the same setting.
                if (recentsView.isEnableSwipeTargetToTop()) {
                    v.setTranslationZ(v.getTranslationZ() - 10.0f);
                }
            }
        });
        // On a horizontal list the view is also given a small fling of 100 along X.
        if (recentsView.getLayoutManager().canScrollHorizontally()) {
            recentsView.forceFling(100, 0);
        }
    }

    /**
     * Builds one spring per child in child order, so spring index equals child index, then makes
     * the touched view's spring the control spring starting at mLastDownTrans.
     */
    private void composeChain(RecyclerView parent, View v) {
        mSpringChain = SpringChain.create(MAIN_TENSION, MAIN_FRICTION,
                ATTACHMENT_TENSION, ATTACHMENT_FRICTION);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recentsView.getChildAt(i);
            BaseTaskViewHolder holder = recentsView.getChildViewHolder(itemView);
            holder.getFocusTarget().cancelLongPress();
            final int index = i;
            mSpringChain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    // Outside a swipe down the control spring's own updates are not applied to the
                    // touched view.
                    if (mSpringChain.getControlSpring() == spring && !mIsSwipeDown) {
                        return;
                    }
                    if (index == dragIndex) {
                        return;
                    }
                    float translation = (float) spring.getCurrentValue();
                    // Views follow at half the spring value, e.g. a spring at 80 moves a neighbour
                    // by 40 px.
                    translation = translation / 2;
                    // The view captured when the chain was built may have been detached since;
                    // then it is not moved.
                    if (itemView.isAttachedToWindow()) {
                        if (canScrollHorizontally()) {
                            itemView.setTranslationY(translation);
                        } else {
                            itemView.setTranslationX(translation);
                        }
                    }
                }
            });
        }
        // If v is not a child of parent there is no control spring to drive, so setup stops here.
        int controlSpringIndex = parent.indexOfChild(v);
        if (controlSpringIndex == -1) {
            return;
        }
        mSpringChain.setControlSpringIndex(controlSpringIndex)
                .getControlSpring().setCurrentValue(mLastDownTrans);
        mSpringChain.getControlSpring().addListener(new SimpleSpringListener() {
            public void onSpringEndStateChange(Spring spring) {
            }

            public void onSpringAtRest(Spring spring) {
            }

            public void onSpringActivate(Spring spring) {
            }
        });
    }

    /**
     * Posts the dismissal with the holder's task and adapter position when the view still has a
     * holder, then ends the swipe.
     */
    private void onSwipeEnd(BaseRecentsView recentsView, View v) {
        final BaseTaskViewHolder holder = recentsView.getChildViewHolder(v);
        if (holder != null) {
            EventBus.getDefault().send(new DismissTaskViewEvent(holder.getTask(),
                    holder.getAdapterPosition()));
        }
        mIsSwipping = false;
    }

    private void onSwipeStart() { }

    private boolean preCheckBlockTouchEvent(BaseRecentsView recentsView) {
        return recentsView.getChildCount() == 0;
    }

    /**
     * Slides the view off screen by a full list height (horizontal list) or width while fading
     * alpha to 0 over 150 ms; onSwipeEnd runs when the animation finishes.
     */
    private void startSwipe(BaseRecentsView recentsView, View v, float startVelocity) {
        // A velocity of 0 counts as downward; e.g. -2500 px/s on a horizontal list ends at minus
        // the list height.
        boolean moveDownward = !(startVelocity < 0.0f);
        Property<View, Float> p = canScrollHorizontally() ? View.TRANSLATION_Y : View.TRANSLATION_X;
        float start = canScrollHorizontally() ? v.getTranslationY() : v.getTranslationX();
        float end;
        if (canScrollHorizontally()) {
            end = moveDownward ? recentsView.getHeight() : -recentsView.getHeight();
        } else {
            end = moveDownward ? recentsView.getWidth() : -recentsView.getWidth();
        }
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat(View.ALPHA, v.getAlpha(), 0),
                PropertyValuesHolder.ofFloat(p, start, end));
        anim.setDuration(150);
        anim.setInterpolator(Interpolators.ACCELERATE_DECELERATE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                onSwipeStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onSwipeEnd(recentsView, v);
            }
        });
        anim.start();
    }

    public float getVelocityX() {
        this.velocityTracker.computeCurrentVelocity(1000);
        return this.velocityTracker.getXVelocity();
    }

    public float getVelocityY() {
        this.velocityTracker.computeCurrentVelocity(1000);
        return this.velocityTracker.getYVelocity();
    }

    /**
     * Feeds events to the tracker and drives the swipe; returns false only for an empty list. init
     * must run first, since it creates the tracker and, for a swipe down, the chain.
     */
    public boolean handleTouchEvent(BaseRecentsView recentsView, View v, MotionEvent ev) {
        if (preCheckBlockTouchEvent(recentsView)) {
            return false;
        }
        // A return spring still running from an earlier gesture is jumped to its end so the new
        // gesture starts from rest.
        if (springAnimation != null && springAnimation.isRunning()) {
            springAnimation.skipToEnd();
            springAnimation = null;
        }
        BaseTaskViewHolder holder = this.recentsView.getChildViewHolder(v);
        holder.getFocusTarget().cancelLongPress();
        this.velocityTracker.addMovement(ev);
        int action = ev.getAction();
        // The handler's move on the cross axis is truncated to whole pixels.
        int moveDistance = canScrollHorizontally()
                ? (int)touchHandler.getMoveY() : (int)touchHandler.getMoveX();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // E.g. a view resting at 20 px dragged 50 px gives 70.
                float transition = moveDistance +  mLastDownTrans;
                if (mIsSwipeDown) {
                    mSpringChain.getControlSpring().setCurrentValue(transition);
                } else {
                    if (canScrollHorizontally()) {
                        v.setTranslationY(transition);
                    } else {
                        v.setTranslationX(transition);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float swipeVelocity = canScrollHorizontally()
                        ? getVelocityY() : getVelocityX();
                // Dismissal needs all of: not a swipe down, the task neither long-live nor locked,
                // a speed of at least 2000 px/s in either direction, and no positive vertical move
                // on a horizontal list.
                boolean allowSwipeDismiss = !mIsSwipeDown
                        && !holder.task.isLongLive
                        && !holder.task.isTaskLocked
                        && Math.abs(swipeVelocity) >= 2000f
                        && !(canScrollHorizontally() && touchHandler.getMoveY() > 0);
                if (allowSwipeDismiss) {
                    startSwipe(recentsView, v, swipeVelocity);
                } else {
                    cancelSwipe(v);
                    // In a swipe down the chain is released with the fling velocity and settles at
                    // 0.
                    if (mIsSwipeDown) {
                        mSpringChain.getControlSpring().
                                setVelocity(swipeVelocity).setEndValue(0);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Cancels long presses, lifts the view when enabled, records its start translation and
     * swipe-down mode, and replaces the velocity tracker with a fresh empty one; the chain is
     * rebuilt only for a swipe down.
     */
    public void init(RecyclerView view, @NonNull View v) {
        if (view.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < recentsView.getChildCount(); i++) {
            BaseTaskViewHolder viewHolder = recentsView.getChildViewHolder(recentsView.getChildAt(i));
            viewHolder.getFocusTarget().cancelLongPress();
        }
        if (recentsView.isEnableSwipeTargetToTop()) {
            // The lift lets the swiped view draw above its neighbours. The cancel path drops it
            // again.
            v.setTranslationZ(v.getTranslationZ() + 10.0f);
        }
        dragIndex = -1;
        mLastDownTrans = canScrollHorizontally() ? v.getTranslationY() : v.getTranslationX();
        // Read once here, so the mode chosen at init holds for the whole gesture.
        mIsSwipeDown = canScrollHorizontally() && touchHandler.getMoveY() > 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.clear();
        if (mIsSwipeDown) {
            reset();
            composeChain(view, v);
        }
        mIsSwipping = true;
    }

    public boolean isSwipping() {
        return mIsSwipping;
    }

    /**
     * Ends the swipe state and destroys every spring of the current chain; the chain field stays
     * until composeChain replaces it.
     */
    public void reset() {
        mIsSwipping = false;
        if (mSpringChain != null) {
            for (Spring spring : mSpringChain.getAllSprings()) {
                spring.destroy();
            }
        }
    }

    public void setDragIdx(int idx) {
        dragIndex = idx;
    }

}
