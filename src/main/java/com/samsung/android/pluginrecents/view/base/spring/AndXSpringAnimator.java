/*
 * Drives horizontal spring motion for a RecyclerView's visible children with AndroidX
 * SpringAnimation. init pairs each child with its next sibling, giving each pair one TRANSLATION_X
 * spring, and chains them so every update of one spring retargets the spring after it.
 * handleTouchEvent then drags the lead child with the finger and feeds the same offset to the
 * first spring. startEnterAnim and startExitAnim slide each child between -1000 px and 0 by
 * letting a 150 ms ValueAnimator steer a per-child spring.
 */
package com.samsung.android.pluginrecents.view.base.spring;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;

import java.util.ArrayList;

public class AndXSpringAnimator {
    /**
     * A ratio above 1 makes the springs overdamped, so they settle without overshoot; stiffness
     * 100 keeps them slow.
     */
    private static final float DAMPING_RATIO = 7.0f;
    private static final float STIFFNESS = 100.0f;
    boolean mIsAtEnd;
    float mLastTransX;
    BaseRecentsView mRecentsView;
    /**
     * One entry per adjacent pair of visible children, rebuilt by each init; fewer than two
     * children leave it empty.
     */
    ArrayList<SpringTransform> mSpringTransforms = new ArrayList();
    TouchHandlerInterface mTouchHandler;

    /**
     * Wraps a spring that moves view v toward the translation nextView has when the wrapper is
     * built; mSprings holds that one spring so the chaining loops in init can index it.
     */
    public static class SpringTransform {
        SpringAnimation mAnimation;
        SpringAnimation mSpring;
        ArrayList<SpringAnimation> mSprings = new ArrayList();

        public SpringTransform(View v, View nextView) {
            this.mSpring = new SpringAnimation(v, DynamicAnimation.TRANSLATION_X, nextView.getTranslationX());
            this.mSprings.add(this.mSpring);
        }
    }

    public AndXSpringAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.mRecentsView = recentsView;
        this.mTouchHandler = touchHandler;
    }

    /**
     * Child 0 leads when overscrolled at the end, the last child otherwise; with no children the
     * index is -1 and the view is null.
     */
    private View getLeadView(RecyclerView rv) {
        return rv.getChildAt(this.mIsAtEnd ? 0 : rv.getChildCount() - 1);
    }

    /**
     * Returns true without acting when no springs exist. Actions follow MotionEvent codes. On up
     * (1) or cancel (3) the lead child snaps to 0 and the first spring is sent home. On move (2)
     * the lead child goes to the finger offset plus its starting translation and the first spring
     * is retargeted there. The result is always true.
     */
    public boolean handleTouchEvent(RecyclerView rv, int action) {
        if (this.mSpringTransforms.isEmpty()) {
            return true;
        }
        switch (action) {
            case 1:
            case 3:
                SLogger.debug();
                getLeadView(rv).setTranslationX(0.0f);
                SLogger.debug("ACTION_UP");
                ((SpringTransform) this.mSpringTransforms.get(0)).mSpring.animateToFinalPosition(0.0f);
                break;
            case 2:
                // Finger offset on top of the lead's translation at init, cut to int: a move of 30
                // from a start of 12.5 gives 42.
                int moveX = (int) (this.mTouchHandler.getMoveX() + this.mLastTransX);
                getLeadView(rv).setTranslationX((float) moveX);
                SLogger.debug("ACTION_MOVE : moveX%d, mLastTransX=%f", Integer.valueOf(moveX), Float.valueOf(this.mLastTransX));
                ((SpringTransform) this.mSpringTransforms.get(0)).mSpring.animateToFinalPosition((float) moveX);
                break;
        }
        return true;
    }

    public void init(RecyclerView rv, boolean isAtEnd) {
        this.mIsAtEnd = isAtEnd;
        int cnt = rv.getChildCount();
        SLogger.debug("isAtEnd=%b, cnt=%d", Boolean.valueOf(isAtEnd), Integer.valueOf(cnt));
        this.mSpringTransforms.clear();
        // cnt minus one pairs, so child i's spring aims at the translation of child i plus one.
        for (int i = 0; i < cnt - 1; i++) {
            this.mSpringTransforms.add(new SpringTransform(rv.getChildAt(i), rv.getChildAt(i + 1)));
        }
        // Each spring forwards its values as the next spring's target, so motion ripples down the
        // list; the last transform feeds no other.
        for (int i2 = 0; i2 < this.mSpringTransforms.size() - 1; i2++) {
            SpringTransform current = (SpringTransform) this.mSpringTransforms.get(i2);
            final SpringTransform next = (SpringTransform) this.mSpringTransforms.get(i2 + 1);
            // If a spring is still running from earlier motion, linking stops here and init
            // returns before forces are set or mLastTransX is captured.
            if (!((SpringAnimation) current.mSprings.get(0)).isRunning()) {
                for (int j = 0; j < current.mSprings.size(); j++) {
                    final int idx = j;
                    ((SpringAnimation) current.mSprings.get(idx)).addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                        public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
                            ((SpringAnimation) next.mSprings.get(idx)).animateToFinalPosition(value);
                        }
                    });
                }
            } else {
                return;
            }
        }
        initSpringForce();
        // Baseline that handleTouchEvent adds finger offsets to.
        this.mLastTransX = getLeadView(rv).getTranslationX();
    }

    /**
     * Applies the shared stiffness and damping to every spring built by init.
     */
    public void initSpringForce() {
        SLogger.debug();
        for (int i = 0; i < this.mSpringTransforms.size(); i++) {
            for (int j = 0; j < ((SpringTransform) this.mSpringTransforms.get(i)).mSprings.size(); j++) {
                ((SpringTransform) this.mSpringTransforms.get(i)).mSprings.get(j).getSpring().setStiffness(STIFFNESS).setDampingRatio(DAMPING_RATIO);
            }
        }
    }

    public void startEnterAnim(RecyclerView rv) {
        int cnt = rv.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = rv.getChildAt(i);
            // Set before the start value is read, so the tween begins off-screen at -1000.
            v.setTranslationX(-1000.0f);
            final SpringAnimation animation = new SpringAnimation(v, DynamicAnimation.TRANSLATION_X, 0.0f);
            animation.getSpring().setDampingRatio(DAMPING_RATIO).setStiffness(STIFFNESS);
            ValueAnimator a = ValueAnimator.ofFloat(new float[]{v.getTranslationX(), 0.0f});
            // The spring chases each tween value through animateToFinalPosition, so the 150 ms
            // tween sets the path and the spring smooths it.
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    animation.animateToFinalPosition(value);
                }
            });
            a.setDuration(150L);
            a.start();
        }
    }

    public void startExitAnim(RecyclerView rv) {
        int cnt = rv.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = rv.getChildAt(i);
            final SpringAnimation animation = new SpringAnimation(v, DynamicAnimation.TRANSLATION_X, -1000.0f);
            animation.getSpring().setDampingRatio(DAMPING_RATIO).setStiffness(STIFFNESS);
            // Starts from each child's current translation, so children already offset leave from
            // where they are.
            ValueAnimator a = ValueAnimator.ofFloat(new float[]{v.getTranslationX(), -1000.0f});
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    animation.animateToFinalPosition(value);
                }
            });
            a.setDuration(150L);
            a.start();
        }
    }
}
