/*
 * Reads framework ("android" package) bool, dimen and integer resources by name. Each lookup
 * resolves an identifier with getIdentifier on every call. Missing names fall back to false or -1
 * instead of throwing.
 */
package com.samsung.android.pluginrecents.utils

import android.content.Context

/**
 * Utility to get android system resources.
 */
object SystemResUtils {
	/**
	 * The runtime-retained marker tags String parameters that must hold one of the constant names
	 * below.
	 */
	@Retention(AnnotationRetention.RUNTIME)
	/** Android system resource names. */
	annotation class ResName {
		companion object {
			const val SHOW_NAVIBAR = "config_showNavigationBar"
			const val CONFIG_NAVBAR_CAN_MOVE = "config_navBarCanMove"
			const val NAVIBAR_INTERACTION_MODE_RES_NAME = "config_navBarInteractionMode"
			const val NAVIBAR_BOTTOM_GESTURE_HEIGHT = "navigation_bar_gesture_height"
			const val NAVIBAR_LANDSCAPE_LEFT_RIGHT_SIZE = "navigation_bar_width"
			const val NAVIBAR_GESTURE_HINT_SIZE = "navigation_bar_height_for_gesture_hint"
			const val DIVIDER_TICKNESS = "docked_stack_divider_thickness"
			const val NAVIGATION_BAR_HEIGHT = "navigation_bar_height"
			const val STATUS_BAR_HEIGHT = "status_bar_height"
		}
	}

	@JvmStatic
	fun getBoolean(context: Context, @ResName resName: String): Boolean =
			context.resources.getIdentifier(resName, "bool", "android").let {
				// getIdentifier returns 0 when no resource matches, so a missing or misspelled
				// name reads as false.
				if (it != 0) {
					context.resources.getBoolean(it)
				} else {
					false
				}
			}

	@JvmStatic
	fun getDimen(context: Context, @ResName resName: String): Int =
			context.resources.getIdentifier(resName, "dimen", "android").let {
				// The value comes back converted to whole pixels for the current display. The -1
				// fallback lets callers tell a missing resource apart from a real size.
				if (it != 0) {
					context.resources.getDimensionPixelSize(it)
				} else {
					-1
				}
			}

	@JvmStatic
	fun getInteger(context: Context, @ResName resName: String): Int =
			context.resources.run {
				getIdentifier(resName, "integer", "android").let {
					// -1 marks a missing resource, so callers cannot tell it apart from an integer
					// resource whose value really is -1.
					if (it != 0) {
						getInteger(it)
					} else {
						-1
					}
				}
			}
}
