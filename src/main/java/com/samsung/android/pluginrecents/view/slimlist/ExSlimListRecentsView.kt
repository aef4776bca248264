/*
 * Sets up a slim list-style recents view with custom enter and exit animations. setupViews
 * installs an adapter that binds without thumbnails, a bottom-up layout manager and a transform
 * that sets only the width. Measuring recomputes that width, applies it to each child holder and
 * sets the top padding to half the display height. On enter, each child starts below the view's
 * bottom edge at four times its size and settles into place. On exit, each child fades, grows
 * threefold and moves far left to the display's vertical middle.
 */
package com.samsung.android.pluginrecents.view.slimlist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.view.AnimationConstants
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.TaskViewTransform

class ExSlimListRecentsView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : BaseRecentsView(context, attr) {
    override fun createEnterAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val animList = ArrayList<Animator>()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val taskViewHolder = getChildViewHolder(childView)
            if (taskViewHolder != null) {
                val taskView = taskViewHolder.itemView
                // Puts the child's top edge at the view's bottom edge: with a measured height of
                // 2000 and a top of 600, the child starts 1400 px lower.
                taskView.translationY = measuredHeight.toFloat() - taskView.top
                taskView.scaleX = 4f
                taskView.scaleY = 4f
                val anim = ObjectAnimator.ofPropertyValuesHolder(taskView,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, taskView.translationY, 0f))
                // The delay runs in reverse order, so the last child moves first: with 5 children,
                // index 0 waits 120 ms and index 4 waits 0 ms.
                anim.startDelay = (childCount - i - 1).toLong() * 30
                anim.duration = 400L
                anim.interpolator = AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR
                animList.add(anim)
            }
        }
        // All animators start together; the stagger comes only from each one's startDelay.
        animatorSet.playTogether(animList)
        return animatorSet
    }

    override fun setupViews(context: Context) {
        adapterObj = ExSlimRecentsViewAdapter(this)
        layoutManager = ExSlimRecentsViewLayoutManager(getContext())
        tvTransform = ListTransform()
    }

    override fun supportCenterPrevTask(): Boolean = false

    override fun createExitAnimatorSet(): AnimatorSet {
        val setOfAnim = AnimatorSet()
        val layoutConfig = ExLayoutConfiguration.get()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val holder = getChildViewHolder(childView)
            if (holder != null) {
                val taskView = holder.itemView
                // Three widths left of the origin: a 300 px wide view targets x = -900.
                val exitX = (-taskView.measuredWidth * 3.0f).toInt()
                // Centres the view vertically in the display: a 2000 px display and a 200 px view
                // give 900.
                val exitY = (layoutConfig.displayRect.height() - taskView.measuredHeight) / 2
                val anim = ObjectAnimator.ofPropertyValuesHolder(taskView,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 3f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 3f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, taskView.translationX, (exitX - taskView.x).toInt().toFloat()),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, taskView.translationY, (exitY - taskView.y).toInt().toFloat()))
                if (applyDelayToEachChildExitAnim()) {
                    // The 5 ms-per-index stagger applies only when applyDelayToEachChildExitAnim
                    // returns true; otherwise every child starts at once.
                    anim.startDelay = i.toLong() * 5
                }
                anim.duration = 300L
                anim.interpolator = AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR
                // Animators added with play and no ordering all start when the set starts.
                setOfAnim.play(anim)
            }
        }
        return setOfAnim
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        tvTransform!!.compute(this)

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // A null holder is skipped, but a non-null holder of another type still throws on the
            // cast.
            val taskView = getChildViewHolder(childView) as ExSlimTaskViewHolder? ?: continue
            taskView.composeLayout()
        }

        setPadding(0, ExLayoutConfiguration.get().displayRect.height() / 2, 0, basePaddingBottom)
    }

    override fun onReload() {
        super.onReload()
        isLayoutInitialized = false
    }

    class ListTransform : TaskViewTransform() {
        override fun compute(parentView: ViewGroup): TaskViewTransform {
            val exLayoutConfig = ExLayoutConfiguration.get()
            val parentWidth = parentView.measuredWidth
            // Only width is set, for example 918 for a 1080 px portrait parent and 1000 for a 2000
            // px landscape one; height and thumbnailWidth keep whatever values the transform
            // already had.
            width = if (exLayoutConfig.isPortrait) (parentWidth * 0.85f).toInt() else (parentWidth * 0.5f).toInt()
            return this
        }
    }
}
