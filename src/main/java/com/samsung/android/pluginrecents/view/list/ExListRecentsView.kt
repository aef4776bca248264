/*
 * Sets up a recents view that shows tasks as a vertical list. setupViews installs the list
 * adapter, the layout manager and a ListTransform. Each measure pass recomputes that transform
 * from the view's measured size, then has every child holder apply it. The top padding is set to
 * half the display height.
 */
package com.samsung.android.pluginrecents.view.list

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.TaskViewTransform

class ExListRecentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRecentsView(context, attrs) {

    override fun setupViews(context: Context) {
        adapterObj = ExListRecentsViewAdapter(this)
        layoutManager = ExListRecentsViewLayoutManager(getContext())
        tvTransform = ListTransform()
    }

    override fun supportCenterPrevTask(): Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // compute reads measuredWidth and measuredHeight, so it must run after super.onMeasure,
        // and before the loop, because composeLayout copies the transform's sizes into each child.
        tvTransform!!.compute(this)

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // The cast is unchecked, so every child's holder must be an ExListTaskViewHolder,
            // which the adapter always creates; any other type or a null holder throws.
            val taskView = getChildViewHolder(childView) as ExListTaskViewHolder
            taskView.composeLayout()
        }

        // The top inset is half the display height, so with a 2000 px display the first 1000 px
        // stay empty.
        setPadding(0, ExLayoutConfiguration.get().displayRect.height() / 2, 0, basePaddingBottom)
    }

    override fun onReload() {
        super.onReload()
        isLayoutInitialized = false
    }

    class ListTransform : TaskViewTransform() {
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            val viewWidth = parentView.measuredWidth
            val viewHeight = parentView.measuredHeight
            val exLayoutConfig = ExLayoutConfiguration.get()
            // Example: portrait at 1080x2000 gives width 918, height 400 and thumbnailWidth 550.
            // Landscape at 2000x1080 gives width 1000, height 360 and thumbnailWidth 600.
            val widthRate = if (exLayoutConfig.isPortrait) 0.85f else 0.5f
            width = (viewWidth * widthRate).toInt()
            height = if (exLayoutConfig.isPortrait) {
                viewHeight / 5
            } else {
                viewHeight / 3
            }
            thumbnailWidth = (width * 0.6f).toInt()
            return this
        }
    }
}
