/*
 * Holds shared timing and easing values for the task view enter and exit animations. Durations and
 * delays are compile-time constants in milliseconds, and the two interpolators are exposed as
 * static fields so Java callers can read them.
 */
package com.samsung.android.pluginrecents.view

import com.samsung.android.pluginrecents.animation.Interpolators

object AnimationConstants {
    const val TV_ANIM_SCALE = 3f
    @JvmField
    val TASKVIEW_ENTER_INTERPOLATOR = Interpolators.easeOutCirc
    @JvmField
    val TASKVIEW_EXIT_INTERPOLATOR = Interpolators.ACCELERATE_DECELERATE
    const val TV_ENTER_ANIM_DURATION = 400L
    const val TV_EXIT_ANIM_DURATION = 300L
    const val TV_ENTER_ANIM_DELAY = 50L
    const val TV_EXIT_ANIM_DELAY = 30L
    const val DURATION_TASKVIEW_ENTER_ANIM = 400L
    const val DURATION_TASKVIEW_EXIT_ANIM = 300L
    const val DURATION_TASKVIEW_ENTER_ANIM_DELAY = 50L
    const val DURATION_TASKVIEW_EXIT_ANIM_DELAY = 50L
}
