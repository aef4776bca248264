package com.samsung.android.pluginrecents.utils

import android.graphics.Rect

/**
 * Scales a rect in place by a factor, keeping the named anchor point fixed.
 */
object RectUtils {
	@JvmStatic
	fun scaleRectAboutCenter(rect: Rect, scale: Float) {
		val cx = rect.centerX()
		val cy = rect.centerY()
		rect.set(cx - (rect.width() * scale / 2).toInt(), cy - (rect.height() * scale / 2).toInt(),
				cx + (rect.width() * scale / 2).toInt(), cy + (rect.height() * scale / 2).toInt())
	}

	@JvmStatic
	fun scaleRectAboutBottomCenter(rect: Rect, scale: Float) {
		val cx = rect.centerX()
		val halfWidth = (rect.width() * scale / 2).toInt()
		rect.set(cx - halfWidth, rect.bottom - (rect.height() * scale).toInt(), cx + halfWidth, rect.bottom)
	}
}
