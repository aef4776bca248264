/*
 * Interpolators map an animation's elapsed fraction t in 0..1 to its progress; both lambdas below
 * take 0 to 0 and 1 to 1.
 */
package com.samsung.android.pluginrecents.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final Interpolator LINEAR = new LinearInterpolator();

    public static final Interpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();

    /**
     * Quintic ease-out, (t - 1)^5 + 1: fast at first, settling slowly, for snapping scrolls.
     */
    public static final Interpolator SNAP_DECELERATE_QUINT = t -> {
        // Example: t 0.5 becomes -0.5, giving -0.03125 + 1 = 0.96875.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /**
     * Circular ease-out, sqrt(1 - (t - 1)^2).
     */
    public static final Interpolator easeOutCirc = t -> (float) Math.sqrt(1.0f - (t - 1.0f) * (t - 1.0f));
}
