/*
 * Turns a packed gravity bit mask into space-separated flag names for logging. The fill, edge,
 * center and clip checks each test masked bits and append a name plus a trailing space. The last
 * space is then dropped. For example, TOP | START gives "TOP START", and 0 gives "NO GRAVITY".
 */
package com.samsung.android.pluginrecents.utils

import android.view.Gravity

object GravityUtils {
	/** convert gravity value to readable string. */
	@JvmStatic
	fun toString(gravity: Int): String = StringBuilder()
		.run {
			// FILL includes the bits of every edge, so it is tested first to keep TOP, BOTTOM,
			// START and the others from being listed as well.
			if ((gravity and Gravity.FILL) == Gravity.FILL) {
				append("FILL").append(' ')
			} else {
				// vertical fill mode
				if ((gravity and Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
					append("FILL_VERTICAL").append(' ')
				} else {
					if ((gravity and Gravity.TOP) == Gravity.TOP) {
						append("TOP").append(' ')
					}
					if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
						append("BOTTOM").append(' ')
					}
				}

				// horizontal fill mode
				if ((gravity and Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL) {
					append("FILL_HORIZONTAL").append(' ')
				} else {
					// Start, End, Left, Right
					if ((gravity and Gravity.START) == Gravity.START) {
						append("START").append(' ')
					} else if ((gravity and Gravity.LEFT) == Gravity.LEFT) {
						append("LEFT").append(' ')
					}
					if ((gravity and Gravity.END) == Gravity.END) {
						append("END").append(' ')
					} else if ((gravity and Gravity.RIGHT) == Gravity.RIGHT) {
						append("RIGHT").append(' ')
					}
				}
			}

			// center gravity
			if ((gravity and (Gravity.VERTICAL_GRAVITY_MASK or Gravity.HORIZONTAL_GRAVITY_MASK)) == Gravity.CENTER) {
				append("CENTER").append(' ')
			} else {
				if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
					append("CENTER_VERTICAL").append(' ')
				}
				if ((gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
					append("CENTER_HORIZONTAL").append(' ')
				}
			}

			// no gravity
			if (isEmpty()) {
				append("NO GRAVITY").append(' ')
			}

			// cliping
			if ((gravity and Gravity.DISPLAY_CLIP_VERTICAL) == Gravity.DISPLAY_CLIP_VERTICAL) {
				append("DISPLAY_CLIP_VERTICAL").append(' ')
			}
			if ((gravity and Gravity.DISPLAY_CLIP_HORIZONTAL) == Gravity.DISPLAY_CLIP_HORIZONTAL) {
				append("DISPLAY_CLIP_HORIZONTAL").append(' ')
			}

			// Safe only because the empty check above guarantees at least one name and its
			// trailing space.
			deleteCharAt(length - 1)
			toString()
		}
}
