/*
 * Computes a contrast ratio between two packed ARGB colors from their sRGB relative luminances.
 * Each color's red, green and blue channels are linearized separately and weighted; alpha is
 * ignored.
 */
package com.samsung.android.pluginrecents.utils

import android.graphics.Color

object ColorUtils {
	/**
	 * Get contrast ratio between foreground and background colors.
	 */
	fun computeContrastBetweenColors(bg: Int, fg: Int): Float {
		val backgroundLuminance: Float = run {
			val r: Float = Color.red(bg) / 255f
			val g: Float = Color.green(bg) / 255f
			val b: Float = Color.blue(bg) / 255f
			// Linearizes a 0..1 channel: small values are divided by 12.92 and the rest follow the
			// 2.4-power curve, so pure white gives 1 and pure black gives 0.
			val r1: Float = if (r < 0.03928f) r / 12.92f else Math.pow((r + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			val g1: Float = if (g < 0.03928f) g / 12.92f else Math.pow((g + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			val b1: Float = if (b < 0.03928f) b / 12.92f else Math.pow((b + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			r1 * 0.2126f + g1 * 0.7152f + b1 * 0.0722f
		}

		val foregroundLuminance: Float = run {
			val r: Float = Color.red(fg) / 255f
			val g: Float = Color.green(fg) / 255f
			val b: Float = Color.blue(fg) / 255f
			val r1: Float = if (r < 0.03928f) r / 12.92f else Math.pow((r + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			val g1: Float = if (g < 0.03928f) g / 12.92f else Math.pow((g + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			val b1: Float = if (b < 0.03928f) b / 12.92f else Math.pow((b + 0.055f).toDouble() / 1.055f, 2.4).toFloat()
			r1 * 0.2126f + g1 * 0.7152f + b1 * 0.0722f
		}

		// The order is fixed as foreground over background, not lighter over darker. White on
		// black gives 1.05 / 0.05 = 21, but black on white gives 0.05 / 1.05 ≈ 0.048.
		return Math.abs((foregroundLuminance + 0.05f) / (backgroundLuminance + 0.05f))
	}
}
