/*
 * Shows recents tasks as a horizontal stack of cards, wiring in the stack adapter, layout manager,
 * size transform and snap-scroll helper during setupViews. On each touch-down it records the
 * scroll progress so the snap helper can measure how far a drag moved. Measuring recomputes the
 * shared card size first, then lets every visible holder apply it. Scroll position checks,
 * programmatic scrolling and keyboard focus moves all go through the
 * ExStackRecentsViewLayoutManager, so that layout manager must be installed before any of them
 * run.
 */
package com.samsung.android.pluginrecents.view.stack

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

class ExStackRecentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRecentsView(context, attrs) {
    /**
     * Scroll progress at the last exact ACTION_DOWN; ExStackSnapScrollHelper subtracts it from the
     * fling-time progress to decide slow snaps.
     */
    var downScrollP: Float = 0f

    /**
     * Returning false means the per-child exit animations are not staggered.
     */
    override fun applyDelayToEachChildExitAnim(): Boolean {
        return false
    }

    override fun createExitAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val taskHolder = getChildViewHolder(childAt)
            if (taskHolder != null) {
                val holder = taskHolder.itemView
                // Target translation is minus the card width minus its current x, e.g. width 500
                // and x 100 give -600, sliding the card left.
                val newX = ((-holder.measuredWidth * 1.0f).toInt() - holder.x).toInt()
                val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, holder.translationX, newX.toFloat())
                )
                objectAnimator.duration = 300L
                objectAnimator.interpolator = AccelerateInterpolator()
                animatorSet.play(objectAnimator)
            }
        }
        return animatorSet
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downScrollP = layoutManager!!.scrollProgress
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Checks children in index order against untranslated bounds, edges inclusive, so where
     * stacked cards overlap the lowest-index child wins; returns null when no bounds contain the
     * point.
     */
    override fun findChildViewUnder(x: Float, y: Float): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x >= child.left && x <= child.right &&
                    y >= child.top && y <= child.bottom) {
                return child
            }
        }
        return null
    }

    /**
     * The cast assumes setupViews has installed the stack layout manager.
     */
    override fun getLayoutManager(): ExStackRecentsViewLayoutManager? {
        return super.getLayoutManager() as ExStackRecentsViewLayoutManager
    }

    val stackLayoutManager: ExStackRecentsViewLayoutManager
        get() {
            return layoutManager!!
        }

    /**
     * Uses >= so an offset past the maximum still counts as the end.
     */
    override fun isAtEndScroll(): Boolean {
        return stackLayoutManager.scrollOffsetX >= stackLayoutManager.maxScrollOffet
    }

    override fun isAtStartScroll(): Boolean {
        return stackLayoutManager.scrollOffsetX <= stackLayoutManager.minScrollOffset
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super.onMeasure so the transform reads this view's fresh measured size before
        // holders copy it into their layout params.
        tvTransform!!.compute(this)
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val holder: BaseTaskViewHolder? = getChildViewHolder(childAt) as BaseTaskViewHolder?
            holder?.composeLayout()
        }
    }

    override fun performScroll(smooth: Boolean, pos: Int) {
        if (smooth) {
            smoothScrollToPosition(pos)
        } else {
            // Jumps without animation through the layout manager's own positioning routine.
            layoutManager!!.scrollToPositionIncludeEmptyP(pos)
        }
    }

    /**
     * The layout manager must exist before any scroll or measure path calls stackLayoutManager or
     * the non-null layoutManager.
     */
    override fun setupViews(context: Context) {
        adapterObj = ExStackRecentsViewAdapter(this)
        setLayoutManager(ExStackRecentsViewLayoutManager(this))
        tvTransform = StackTaskViewTransform()
        snapScrollHelper = ExStackSnapScrollHelper(this)
    }

    /**
     * Uses the currently focused child's adapter position, not the passed view.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        var focusedPos = getChildAdapterPosition(focusedChild)
        when (direction) {
            // Left moves to the next adapter position and right to the previous one, matching the
            // stack's reversed ordering.
            View.FOCUS_LEFT -> ++focusedPos
            View.FOCUS_RIGHT -> --focusedPos
        }
        val lastPos = adapter!!.itemCount - 1
        // Keeps the move inside the list, e.g. pressing left on the last of 5 items stays at
        // position 4; returns null if that holder is not laid out.
        val targetPos = MathUtils.clamp(focusedPos, 0, lastPos)
        var taskHolder: ExStackTaskViewHolder? = findViewHolderForAdapterPosition(targetPos) as ExStackTaskViewHolder?

        return taskHolder?.thumbnailAreaView
    }
}
