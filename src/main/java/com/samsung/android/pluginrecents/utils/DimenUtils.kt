package com.samsung.android.pluginrecents.utils

import android.content.res.Resources

/**
 * dp to px with the system display density, so no Context is needed.
 */
object DimenUtils {
	@JvmStatic
	fun dpToPx(dp: Int): Int = Math.round(dpToPx(dp.toFloat()))

	@JvmStatic
	fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
