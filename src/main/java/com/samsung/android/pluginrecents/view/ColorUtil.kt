/*
 * Stateless helpers that alter the ARGB channels of packed color ints through
 * android.graphics.Color. Each helper keeps the alpha channel, except adjustAlpha, which changes
 * only alpha.
 */
package com.samsung.android.pluginrecents.view

import android.graphics.Color

import androidx.annotation.ColorInt

import kotlin.math.max

object ColorUtil {
    private   fun darkenColor(color: Int, fraction: Double):Int {
        // Subtracts a fraction of the channel, clamped below at 0. For example, 200 with 0.25
        // gives 150, and any fraction of 1 or more gives 0.
        return max(color.toDouble() - (color.toDouble() * fraction), 0.0).toInt()
    }

    fun adjustAlpha(@ColorInt color:Int, factor:Float):Int {
        val alpha = Color.alpha(color)
        // Alpha is scaled and rounded, so 200 with a factor of 0.5 becomes 100.
        return Color.argb(Math.round(alpha * factor), Color.red(color), Color.green(color), Color.blue(color))
    }

    fun darken(@ColorInt color: Int, fraction: Double):Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        return Color.argb(
            Color.alpha(color),
            darkenColor(red, fraction),
            darkenColor(green, fraction),
            darkenColor(blue, fraction)
        )
    }

    /**
     * Blends each channel toward 255 as c*(1-factor) + 255*factor. For example, 100 with 0.5 gives
     * 177 after truncation.
     */
    fun lighter(@ColorInt color: Int, factor: Float):Int {
        val nFraction = 1 - factor
        val nAlpha = Color.alpha(color)
        val nRed = Color.red(color)
        val nGreen = Color.green(color)
        val nBlue = Color.blue(color)
        return Color.argb(
            nAlpha,
            ((nRed * nFraction / 255.0f + factor) * 255.0f).toInt(),
            ((nGreen * nFraction / 255.0f + factor) * 255.0f).toInt(),
            ((nBlue * nFraction / 255.0f + factor) * 255.0f).toInt()
        )
    }

}
