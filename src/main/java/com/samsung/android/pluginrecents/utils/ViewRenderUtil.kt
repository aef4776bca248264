/*
 * Switches a view's layer type between hardware, software and none. It can also build a listener
 * that keeps a hardware layer only while an animator is running.
 */
package com.samsung.android.pluginrecents.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Set view rendering layer.
 */
object ViewRenderUtil {
	@JvmStatic
	fun hardware(view: View) {
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
	}

	@JvmStatic
	fun software(view: View) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
	}

	@JvmStatic
	fun clear(view: View) {
		view.setLayerType(View.LAYER_TYPE_NONE, null)
	}

	@JvmStatic
	fun makeHardwareLayerListener(v: View): Animator.AnimatorListener {
		return object : AnimatorListenerAdapter() {
			/**
			 * buildLayer renders the layer right away, so the first animated frame does not pay
			 * for it. onAnimationEnd resets to NONE whatever type the view had before.
			 */
			override fun onAnimationStart(animator: Animator) {
				// Make hardware layer.
				v.setLayerType(View.LAYER_TYPE_HARDWARE, null)
				// Build layer.
				v.buildLayer()
			}

			override fun onAnimationEnd(animator: Animator) {
				// Clear layer.
				v.setLayerType(View.LAYER_TYPE_NONE, null)
			}
		}
	}
}
