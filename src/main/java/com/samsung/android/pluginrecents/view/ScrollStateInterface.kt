/*
 * Lets scrolling code ask whether a view is at either end of its scroll range.
 */
package com.samsung.android.pluginrecents.view

interface ScrollStateInterface {
    fun isAtEndScroll():Boolean
    fun isAtStartScroll():Boolean
}
