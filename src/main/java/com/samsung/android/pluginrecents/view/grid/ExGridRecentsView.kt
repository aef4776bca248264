/*
 * Shows recent tasks as a scrolling grid of one or two spans. setupViews picks one of four
 * TaskViewTransform classes by the large-screen flag and scroll direction. Each onMeasure then has
 * that transform recompute item width, height and spacing from the measured size, sets the span
 * count and padding from the item count, and asks every attached holder to recompose. Each
 * transform also gives an item gravity that alternates by adapter position, so items in adjacent
 * rows or columns are pushed to opposite sides of their cells.
 */
package com.samsung.android.pluginrecents.view.grid

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.utils.DimenUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder
import com.samsung.android.pluginrecents.view.TaskViewTransform
import kotlin.jvm.JvmOverloads
import kotlin.math.min

/**
 * A recents view that shows task information with grid visual representation.
 */
class ExGridRecentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRecentsView(context, attrs) {

    /**
     * Read once in setupViews and not refreshed in onMeasure, so the transform type and overscroll
     * support stay fixed for this view.
     */
    var mIsLargeScreen = false

    /**
     * The cast throws ClassCastException if a layout manager of another type was set.
     */
    override fun getLayoutManager(): ExGridRecentsViewLayoutManager? {
        return super.getLayoutManager() as ExGridRecentsViewLayoutManager?
    }

    /**
     * Horizontal lists with two items or fewer get side padding that centers one item, e.g. width
     * 1080 and item width 400 give 340 on each side; longer lists use the fixed dimen. Vertical
     * lists get top padding of a third of the display height.
     */
    private fun updatePadding() {
        val lc = ExLayoutConfiguration.get()
        val layoutManager = layoutManager!!
        if (layoutManager.canScrollHorizontally()) {
            val sidePadding =
                if (adapter!!.itemCount <= 2) {
                    (width - (tvTransform!!.width)) / 2
                } else {
                    resources.getDimensionPixelOffset(R.dimen.grid_horizontal_side_padding)
                }
            setPadding(sidePadding, 0, sidePadding, 0)
        } else {
            setPadding(0, lc.displayRect.height() / 3, 0, basePaddingBottom)
        }
    }

    /**
     * Phones in landscape always use one span. Otherwise horizontal lists switch to two spans
     * above two items, and vertical lists switch to two columns above one item.
     */
    private fun updateSpanCount() {
        val layoutManager = layoutManager!!
        if (layoutManager.canScrollHorizontally()) {
            val lc = ExLayoutConfiguration.get()
            if (lc.isLandscape && !lc.isLargeScreen) {
                layoutManager.setSpanCount(1)
                return
            }
            layoutManager.setSpanCount(if (adapter!!.itemCount <= 2) 1 else 2)
        } else {
            layoutManager.setSpanCount(if (adapter!!.itemCount <= 1) 1 else 2)
        }
    }

    /**
     * The layout manager and mIsLargeScreen must be set before createTransform, which reads both;
     * tvTransform must exist before the first onMeasure dereferences it.
     */
    override fun setupViews(context: Context) {
        adapterObj = ExGridRecentsViewAdapter(this)
        setLayoutManager(ExGridRecentsViewLayoutManager(this))
        mIsLargeScreen = ExLayoutConfiguration.get().isLargeScreen
        tvTransform = createTransform(this)
        setSwipeTargetToTop(true)
    }

    fun createTransform(rv: BaseRecentsView): TaskViewTransform {
        return if (mIsLargeScreen) {
            if (rv.layoutManager!!.canScrollHorizontally()) {
                TabletHorizontalLayoutTransform()
            } else {
                TabletVerticalLayoutTransform()
            }
        } else {
            if (rv.layoutManager!!.canScrollHorizontally()) {
                PhoneHorizontalLayoutTransform()
            } else {
                PhoneVerticalLayoutTransform()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The transform is computed first so that updatePadding and each holder's composeLayout
        // use the new item size.
        tvTransform!!.compute(this)
        updateSpanCount()
        updatePadding()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Children whose holder is null are skipped.
            val holder = getChildViewHolder(child) as ExGridTaskViewHolder?
            if (holder != null) {
                holder.composeLayout()
            }
        }
    }

    override fun supportCenterPrevTask(): Boolean {
        return false
    }

    override fun supportOverscroll(): Boolean {
        return !mIsLargeScreen
    }

    /**
     * Phone, parent view is horizontal scrollable list
     */
    class PhoneHorizontalLayoutTransform : TaskViewTransform() {
        /**
         * In landscape there is one row: a 2000x1080 view gives h 1080, width min(2000,1080)*0.5 =
         * 540 and height 864. Spacing is 10dp converted to pixels.
         */
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            spacing = DimenUtils.dpToPx(10)
            val lc = ExLayoutConfiguration.get()
            val rowCount =
                if (lc.isLandscape) 1 else 2
            val w = parentView.measuredWidth
            // rowCount is the row count. For example, portrait with height 2000 and width 1080
            // gives h 1000, width 500 and height 800.
            val h = parentView.measuredHeight / rowCount
            width = (min(w, h) * 0.5f).toInt()
            height = (h * 0.8f).toInt()
            return this
        }

        /**
         * With more than two items in portrait, even positions sit at the bottom of their cell and
         * odd ones at the top. In every other case, including phone landscape where
         * updateSpanCount uses one span, items are centered.
         */
        override fun getGravity(holder: BaseTaskViewHolder): Int {
            val adapterCnt = holder.parentView.adapter!!.itemCount
            return if (adapterCnt > 2 && !ExLayoutConfiguration.get().isLandscape) {
                if (holder.adapterPosition % 2 == 0) {
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                } else {
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            } else {
                Gravity.CENTER
            }
        }
    }

    /**
     * Phone, parent view is vertical scrollable list
     */
    class PhoneVerticalLayoutTransform : TaskViewTransform() {
        /**
         * Two columns with four spacings across. At 30px spacing, w 1080 gives (1080 - 120) / 2 =
         * 480 in portrait. Portrait height fits three rows after six spacings, the close-all
         * container and the navigation bar. Landscape width is scaled by 0.6 and height is half
         * the view.
         */
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            val lc = ExLayoutConfiguration.get()
            val columnCount = 2f
            spacing = DimenUtils.dpToPx(10)
            val w = parentView.measuredWidth
            val h = parentView.measuredHeight
            val scale = if (lc.isPortrait) 1.0f else 0.6f
            width = (((w - spacing * (columnCount * 2)) / columnCount) * scale).toInt()
            height =
                (
                    if (lc.isPortrait) {
                        (
                            h - spacing * 6 -
                                lc.closeAllContainerHeight - lc.naviBarHeight
                            ) / 3
                    } else {
                        (h * 0.5f).toInt()
                    }
                    )
            return this
        }

        /**
         * A single item is centered; otherwise even positions hug the left of their cell and odd
         * positions the right.
         */
        override fun getGravity(holder: BaseTaskViewHolder): Int {
            if (holder.parentView.adapter!!.itemCount == 1) {
                return Gravity.CENTER
            }
            return if (holder.adapterPosition % 2 == 0) {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            } else {
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
        }
    }

    /**
     * Parent view is horizontal scrollable list
     */
    class TabletHorizontalLayoutTransform : TaskViewTransform() {
        /**
         * Landscape width is 90% of a quarter of the view width (2560 gives 576) and height is 60%
         * of half the height. Portrait width is 90% of a third of the view width, and height
         * follows from the stable display ratio.
         */
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            spacing = DimenUtils.dpToPx(10)
            val lc = ExLayoutConfiguration.get()
            val scale: Float
            if (lc.isLandscape) {
                scale = 0.6f
                width = (parentView.measuredWidth / 4f * 0.9f).toInt()
                height = (parentView.measuredHeight / 2f * scale).toInt()
            } else {
                // for tablet portrait
                scale = lc.stableDisplayRatio
                width = (parentView.measuredWidth / 3f * 0.9f).toInt()
                height = (width * scale).toInt()
            }
            return this
        }

        /**
         * Centering at two items or fewer matches the single span updateSpanCount sets for those
         * counts.
         */
        override fun getGravity(holder: BaseTaskViewHolder): Int {
            val adapterCnt = holder.parentView.adapter!!.itemCount
            if (adapterCnt <= 2) {
                return Gravity.CENTER
            }
            return if (holder.adapterPosition % 2 == 0) {
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Parent view is vertical scrollable list
     */
    class TabletVerticalLayoutTransform : TaskViewTransform() {
        /**
         * Same sizing formula as PhoneVerticalLayoutTransform: two columns, three portrait rows,
         * and 0.6 width with half height in landscape.
         */
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            val lc = ExLayoutConfiguration.get()
            val columnCount = 2f
            spacing = DimenUtils.dpToPx(10)
            val w = parentView.measuredWidth
            val h = parentView.measuredHeight
            val scale = if (lc.isPortrait) 1.0f else 0.6f
            width = (((w - spacing * (columnCount * 2)) / columnCount) * scale).toInt()
            height =
                (
                    if (lc.isPortrait) {
                        (
                            h - spacing * 6 -
                                lc.closeAllContainerHeight - lc.naviBarHeight
                            ) / 3
                    } else {
                        (h * 0.5f).toInt()
                    }
                    )
            return this
        }

        /**
         * A single item is centered; otherwise items alternate left and right by position parity.
         */
        override fun getGravity(holder: BaseTaskViewHolder): Int {
            if (holder.parentView.adapter!!.itemCount == 1) {
                return Gravity.CENTER
            }
            return if (holder.adapterPosition % 2 == 0) {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            } else {
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
        }
    }
}
