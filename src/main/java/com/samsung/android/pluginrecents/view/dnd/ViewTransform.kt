package com.samsung.android.pluginrecents.view.dnd

/**
 * A snapshot of a view's transform properties, taken before a drag so they can be restored.
 */
class ViewTransform(val translationX: Float, val translationY: Float, val translationZ: Float,
                    val rotation: Float, val rotationX: Float, val rotationY: Float,
                    val scaleX: Float, val scaleY: Float, val pivotX: Float, val pivotY: Float)
