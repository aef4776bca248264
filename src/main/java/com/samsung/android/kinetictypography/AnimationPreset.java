/*
 * Animates a view's alpha, translation, rotation and scale through ObjectAnimator, grouped as
 * entrances, one exit and emphasis. Every preset hands its property holders to start, which builds
 * one animator for all of them, so they move together and the listener is called once. Entrances
 * go through show first to make the view visible. The mute pause uses an animator with no target,
 * so it ends through the same listener as a step that moves something.
 */
package com.samsung.android.kinetictypography;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Short property animations. Each one gives every property it animates its start value, so a
 * template can be played again, and calls the listener when it ends.
 */
public class AnimationPreset {

    /**
     * Milliseconds; every preset except mute, which takes its own length, runs for this long.
     */
    private static final long DURATION = 500;

    private static void start(View view, Animator.AnimatorListener listener, PropertyValuesHolder... values) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
        animator.setDuration(DURATION);
        animator.addListener(listener);
        animator.start();
    }

    private static void show(View view, Animator.AnimatorListener listener, PropertyValuesHolder... values) {
        // Made visible before the animator starts, so a view left hidden appears from the start
        // values.
        view.setVisibility(View.VISIBLE);
        start(view, listener, values);
    }

    private static PropertyValuesHolder fadeIn() {
        return PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
    }

    /**
     * Entrances: each makes the view visible.
     */
    public static class In {

        public static void moveToRight(View view, Animator.AnimatorListener listener) {
            // Example: a 200-pixel-wide view slides from translationX -200, one width to the left,
            // to 0. Before layout getWidth() is 0, which leaves only the fade.
            show(view, listener, fadeIn(),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -view.getWidth(), 0f));
        }

        public static void moveToLeft(View view, Animator.AnimatorListener listener) {
            show(view, listener, fadeIn(),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, view.getWidth(), 0f));
        }

        public static void moveToDown(View view, Animator.AnimatorListener listener) {
            show(view, listener, fadeIn(),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -view.getHeight(), 0f));
        }

        public static void rotateX(View view, Animator.AnimatorListener listener) {
            // At 90 degrees about the X axis the view is edge-on, so it swings flat while it fades
            // in.
            show(view, listener, fadeIn(), PropertyValuesHolder.ofFloat(View.ROTATION_X, 90f, 0f));
        }

        /**
         * No alpha holder here: the view grows from nothing to full size.
         */
        public static void scaleIn(View view, Animator.AnimatorListener listener) {
            show(view, listener, PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
        }

        public static void fadeAndScale(View view, Animator.AnimatorListener listener) {
            show(view, listener, fadeIn(), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1f));
        }

        /**
         * Turns the view from fromDegrees to toDegrees while it grows to full size.
         */
        public static void rotateAndScale(View view, int fromDegrees, int toDegrees,
                Animator.AnimatorListener listener) {
            show(view, listener, PropertyValuesHolder.ofFloat(View.ROTATION, fromDegrees, toDegrees),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
        }
    }

    /**
     * Exits: the view ends transparent.
     */
    public static class Out {

        public static void fadeAndScale(View view, Animator.AnimatorListener listener) {
            start(view, listener, PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.5f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.5f));
        }
    }

    public static class Emphasize {

        public static void wiggle(View view, Animator.AnimatorListener listener) {
            // Keyframes are spread evenly over the progress, so each of the five swings takes a
            // fifth of it: 0 to -8, to 8, to -8, to 8, back to 0.
            start(view, listener, PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -8f, 8f, -8f, 8f, 0f));
        }

        /**
         * A pause: nothing moves for ms milliseconds, then the listener is called.
         */
        public static void mute(int ms, Animator.AnimatorListener listener) {
            // No target or property: the animator only times the pause, so it can end through the
            // same listener as the other steps. setDuration throws on a negative ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ms);
            animator.addListener(listener);
            animator.start();
        }
    }
}
