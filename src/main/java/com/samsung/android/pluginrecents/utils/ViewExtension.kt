/*
 * Kotlin extensions for setting and checking view visibility; isVisible is false for both
 * INVISIBLE and GONE.
 */
package com.samsung.android.pluginrecents.utils

import android.view.View

fun View.makeVisible() {
	visibility = View.VISIBLE
}

fun View.makeInvisible() {
	visibility = View.INVISIBLE
}

fun View.makeGone() {
	visibility = View.GONE
}

val View.isVisible: Boolean
	get() = visibility == View.VISIBLE
