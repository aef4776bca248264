/*
 * An open ImageView subclass that adds no behaviour of its own; its overloaded constructors pass
 * attributes and style defaults straight to ImageView.
 */
package com.samsung.android.pluginrecents.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

@SuppressLint("AppCompatCustomView")
open class AlphaOptimizedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? =null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
): ImageView(context, attrs, defStyleAttr, defStyleRes) {}
