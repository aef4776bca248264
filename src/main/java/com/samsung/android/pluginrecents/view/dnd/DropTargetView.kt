/*
 * Shows one drop target as a frame around a single icon during drag and drop. After inflation the
 * icon field is bound and the view is made fully transparent. bind picks the popup icon for
 * FREEFORM and the split icon for every other target. setFocus fades the view in or out and turns
 * the icon, and does nothing for a disabled target.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import butterknife.BindView
import butterknife.ButterKnife
import com.samsung.android.pluginrecents.R

class DropTargetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @BindView(R.id.dnd_drop_target_icon_v) lateinit var icon: ImageView

    fun animateFocusChange(toFocus: Boolean) {
        // fade in or out
        ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(View.ALPHA, alpha, if (toFocus) 1f else 0f)
        ).apply {
            duration = 300
        }.start()

        // rotate icon
        SpringAnimation(icon, DynamicAnimation.ROTATION, if (toFocus) 0f else 360f).apply {
            spring.setDampingRatio(1f).setStiffness(50f)
            setStartVelocity(200f)
        }.start()
    }

    fun bind(dropTarget: DropTarget) {
        icon.setImageResource(
            if (dropTarget == DropTarget.FREEFORM)
                R.drawable.dnd_ic_drop_target_popup
            else
                R.drawable.dnd_ic_drop_target_split
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initInternal()
    }

    fun setFocus(info: DropTargetInfo, toFocus: Boolean) {
        if (info.isDisabled)
            return

        animateFocusChange(toFocus)
    }

    private fun initInternal() {
        ButterKnife.bind(this)
        // The view starts hidden and only becomes visible through a focus fade to alpha 1.
        this.alpha = 0f
    }
}
