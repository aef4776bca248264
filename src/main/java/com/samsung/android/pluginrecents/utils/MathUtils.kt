/*
 * Limits a value to min..max; when min exceeds max, the result is min.
 */
package com.samsung.android.pluginrecents.utils

object MathUtils {
	@JvmStatic
	fun clamp(value: Int, min: Int, max: Int): Int = Math.max(min, Math.min(value, max))

	@JvmStatic
	fun clamp(value: Float, min: Float, max: Float): Float = Math.max(min, Math.min(value, max))
}
