/*
 * Holds one task card for the horizontal recents view. composeLayout sets the content's gravity
 * from the mini mode setting and sizes the thumbnail area from the parent's transform.
 * applyScrollEffect passes the card's horizontal centre, as a 0 to 1 ratio of the parent width, to
 * the parent's scroll interpolator. applyCurveTranslation shifts a card toward the centre along a
 * circular curve.
 */
package com.samsung.android.pluginrecents.view.horizontal

import android.animation.TimeInterpolator
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.samsung.android.pluginrecents.setting.MiniModeSetting
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

class ExTaskViewHolder(parentView: BaseRecentsView) : BaseTaskViewHolder(parentView) {

    companion object {
        private val CURVE_INTERPOLATOR = object : TimeInterpolator {
            override fun getInterpolation(x: Float): Float {
                // 1 - sqrt(1 - x²) rises slowly near 0 and steeply near 1; for example, 0.5 gives
                // about 0.134.
                return (1.0 - Math.sqrt((1 - x.toDouble().pow(2.0)))).toFloat()
            }
        }
        private const val CURVE_FACTOR = 1.8f
    }

    init {
        thumbnailAreaView.elevation = DimenUtils.dpToPx(2F)
    }

    override val parentView: ExRecentsView get() {
        return super.parentView as ExRecentsView;
    }

    private fun updateContentViewLp() {
        val contentLp = contentView.layoutParams as FrameLayout.LayoutParams
        contentLp.gravity =
            if (MiniModeSetting.avail(itemView.context)) Gravity.BOTTOM else Gravity.CENTER
        contentView.layoutParams = contentLp
    }

    private fun updateThumbnailAreaLp() {
        val lp = thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        val transform = parentView.transform
        lp.width = transform.width
        lp.height = transform.height
        thumbnailAreaView.layoutParams = lp
    }

    override val centerXRatio: Float get() {
        // Integer division of the summed edges truncates; a card centred at 540 in a 1080-wide
        // parent yields 0.5.
        return MathUtils.clamp(
            ((itemView.left + itemView.right) / 2).toFloat() / parentView.width,
            0F,
            1F
        )
    }

    override fun applyScrollEffect() {
        val progress = centerXRatio
        parentView.scrollInterpolator.apply(progress, this)
    }

    protected fun applyCurveTranslation() {
        val midX = parentView.measuredWidth / 2
        val curViewMidX: Int = (itemView.measuredWidth / 2f + itemView.left).toInt()
        var diff = MathUtils.clamp(abs(curViewMidX - midX), 0, midX).toFloat()
        // The distance is divided by 2.1 half-widths, so even at the clamp, where diff equals
        // midX, the curve input is only about 0.476.
        diff = min(1F, diff / (2.1F * midX))
        // Example: with midX 500 and a card centre at 900, diff is 400/1050 ≈ 0.381, the curve
        // gives ≈ 0.0755, and tx ≈ -400 × 0.0755 × 1.8 ≈ -54, moving the card 54 px toward the
        // centre.
        val tx = (midX - curViewMidX) * CURVE_INTERPOLATOR.getInterpolation(diff) * CURVE_FACTOR
        itemView.translationX = MathUtils.clamp(tx, -midX.toFloat(), midX.toFloat())
    }

    override fun composeLayout() {
        updateContentViewLp()
        updateThumbnailAreaLp()
    }
}
