/*
 * Shows recent tasks as a vertical stack on top of BaseRecentsView. setupViews supplies the
 * adapter, a layout manager capped at five visible children and the snap scroll helper. The enter
 * and exit animators are built per attached child from where each child is currently laid out.
 * dispatchTouchEvent stores the scroll progress at touch-down in downScrollP, and
 * ExVStackSnapScrollHelper reads it when a fling ends to tell which way the user dragged. The
 * scroll-bound checks and the scroll requests go through the same layout manager.
 */
package com.samsung.android.pluginrecents.view.verticalstack

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.view.AnimationConstants
import com.samsung.android.pluginrecents.view.BaseRecentsView

class ExVStackRecentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRecentsView(context, attrs) {
    /**
     * Set only in setupViews, so the non-null assertions below fail if they run before setupViews.
     */
    var mLayoutManager: ExVStackRecentsViewLayoutManager? = null
    /**
     * Scroll progress taken at the last ACTION_DOWN; fling snapping measures the drag distance
     * from here, so it must be written before the fling is handled.
     */
    var downScrollP = 0f
    override fun createEnterAnimatorSet(): AnimatorSet? {
        val config = ExLayoutConfiguration.get()
        val aniSet = AnimatorSet()
        val animaList = ArrayList<Animator>()
        // Each child is moved at once to a spot off the left edge and centred in the display, then
        // animated back to zero translation.
        var i = childCount - 1
        while (i >= 0) {
            val holder = getChildViewHolder(getChildAt(i))
            if (holder != null) {
                val itemView = holder.itemView
                // Example: a 300 px wide card in a 2000 px tall display with a 600 px tall card
                // starts at x = -900 and y = 700; subtracting the child's own x and y turns that
                // absolute spot into a translation.
                val offscreenX =
                    (-3f * itemView.measuredWidth).toInt()
                val offscreenY = (config.displayRect.height() - itemView.measuredHeight) / 2
                itemView.translationX = (offscreenX - itemView.x)
                itemView.translationY = (offscreenY - itemView.y)
                val enterAnim = ObjectAnimator.ofPropertyValuesHolder(
                    itemView,
                    PropertyValuesHolder.ofFloat(
                        TRANSLATION_X,
                        itemView.translationX,
                        0f
                    ),
                    PropertyValuesHolder.ofFloat(
                        TRANSLATION_Y,
                        itemView.translationY,
                        0f
                    )
                )
                // The delay grows with child index, so child 4 waits 140 ms and child 0 starts at
                // once; all animators are still played together.
                enterAnim.startDelay = i * 35L
                enterAnim.duration = durationTaskviewEnterAnim
                enterAnim.interpolator =
                    AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR
                animaList.add(enterAnim)
            }
            i--
        }
        aniSet.playTogether(animaList)
        return aniSet
    }

    override fun setupViews(context: Context) {
        adapterObj = ExVStackRecentsViewAdapter(this)
        mLayoutManager = ExVStackRecentsViewLayoutManager(this)
        mLayoutManager!!.setMaxChildVisibleCount(5)
        setLayoutManager(mLayoutManager)
        snapScrollHelper = ExVStackSnapScrollHelper(this)
    }

    override fun applyDelayToEachChildExitAnim(): Boolean {
        return false
    }

    override fun createExitAnimatorSet(): AnimatorSet {
        val aniSet = AnimatorSet()
        var i = 0
        val cnt = childCount
        while (i < cnt) {
            val holder = getChildViewHolder(getChildAt(i))
            if (holder != null) {
                val itemView = holder.itemView
                // Translation that ends with the card's left edge one width left of the parent's
                // origin, for example x = 50 and width 300 give -350.
                val endTx = ((-1f * itemView.measuredWidth).toInt() - itemView.x).toInt()
                val exitAnim = ObjectAnimator.ofPropertyValuesHolder(
                    itemView,
                    PropertyValuesHolder.ofFloat(ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(SCALE_X, .8f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, .8f),
                    PropertyValuesHolder.ofFloat(
                        TRANSLATION_X,
                        itemView.translationX,
                        endTx.toFloat()
                    )
                )
                exitAnim.duration = 300
                exitAnim.interpolator =
                    AccelerateInterpolator()
                // Each play call adds an unlinked animator, so every child fades, shrinks and
                // slides at the same time.
                aniSet.play(exitAnim)
            }
            i += 1
        }
        return aniSet
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Uses the overridden getLayoutManager, which casts to the stack layout manager.
            downScrollP = layoutManager!!.scrollProgress
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // Up moves to a higher adapter position and down to a lower one; the result is clamped to
        // valid positions and is null when that holder is not attached.
        var currentIdx = getChildAdapterPosition(focusedChild)
        when (direction) {
            FOCUS_UP -> currentIdx += 1
            FOCUS_DOWN -> currentIdx -= 1
        }
        val clampIdx = MathUtils.clamp(
            currentIdx, 0,
            adapter!!.itemCount - 1
        )
        val vh = findViewHolderForAdapterPosition(clampIdx)
        return vh?.thumbnailAreaView
    }

    override fun isAtStartScroll(): Boolean {
        val offset: Int = mLayoutManager!!.scrollOffset
        return offset <= mLayoutManager!!.minScrollOffset
    }

    override fun isAtEndScroll(): Boolean {
        val offset: Int = mLayoutManager!!.scrollOffset
        return offset >= mLayoutManager!!.maxScrollOffet
    }

    override fun onStackTaskRemoved(removePosition: Int) {
        // Negative positions are raised to 0 before scrolling, and this runs before the base class
        // handles the removal.
        scrollToPosition(Math.max(removePosition, 0))
        super.onStackTaskRemoved(removePosition)
    }

    override fun getLayoutManager(): ExVStackRecentsViewLayoutManager? {
        return super.getLayoutManager() as ExVStackRecentsViewLayoutManager?
    }

    /**
     * Animated requests go through smooth scrolling; otherwise the layout manager jumps directly.
     */
    override fun performScroll(animate: Boolean, idx: Int) {
        if (animate) {
            smoothScrollToPosition(idx)
        } else {
            layoutManager!!.scrollToPosition(idx)
        }
    }
}
