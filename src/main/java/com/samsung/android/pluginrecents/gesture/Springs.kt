/*
 * Builds SpringAnimation objects for a view property, with a final position of 0 and an update
 * listener that writes each animated value onto the view through the same property.
 */
package com.samsung.android.pluginrecents.gesture

import android.view.View
import androidx.annotation.FloatRange
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * @see [androidx.dynamicanimation.animation]
 */
object Springs {

    // Natural Damping Ratio : 1
    // Low Stiffness : 200
    // Medium Stiffness : 1500
    @JvmStatic
    fun set(view: View, property: DynamicAnimation.ViewProperty): SpringAnimation {
        // With a final position of 0, a started spring settles the property at 0 unless the caller
        // sets another final position.
        val spring = SpringAnimation(view, property, 0f)
        spring.spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
        spring.spring.setStiffness(SpringForce.STIFFNESS_LOW)
        spring.addUpdateListener(DynamicAnimation.OnAnimationUpdateListener { animation, value, velocity ->
            property.setValue(view, value)
        })
        return spring
    }

    @JvmStatic
    fun set(
        view: View,
        property: DynamicAnimation.ViewProperty,
        @FloatRange(from = 0.0) dampingRatio: Float,
        @FloatRange(from = 0.0) stiffness: Float
    ): SpringAnimation {
        // Same as the default overload except that the caller supplies damping and stiffness;
        // SpringForce throws IllegalArgumentException for a negative damping ratio or a stiffness
        // that is not positive.
        val spring = SpringAnimation(view, property, 0f)
        spring.spring.setDampingRatio(dampingRatio)
        spring.spring.setStiffness(stiffness)
        spring.addUpdateListener(DynamicAnimation.OnAnimationUpdateListener { animation, value, velocity ->
            property.setValue(view, value)
        })
        return spring
    }
}
