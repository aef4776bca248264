/*
 * Adapts both the Animator and the view Animation listener interfaces with empty callbacks, and
 * routes the end event from either animation system into the single no-argument onAnimationEnd.
 */
package com.samsung.android.kinetictypography;

import android.animation.Animator;
import android.view.animation.Animation;

public class DefaultListener implements Animator.AnimatorListener, Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Override this one hook to react when an animation from either system ends.
     */
    public void onAnimationEnd() {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
