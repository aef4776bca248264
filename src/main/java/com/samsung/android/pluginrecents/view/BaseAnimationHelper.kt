/*
 * Drives the recents view's enter and exit transitions by fading the root view's alpha together
 * with a caller-supplied set of child animations, and tracks which transition is running in
 * animState. Each start method returns early if the view is detached or the same transition is
 * already running. Otherwise it detaches the listeners of the set in lastAnimSet and records the
 * new set there. The listeners reset animState to NONE and clear lastAnimSet when the set ends;
 * the exit listener first posts the caller's runnable to the main handler. Static helpers run a
 * ChangeBounds layout transition and reset view transforms, and the nested item animator
 * suppresses move animations.
 */
package com.samsung.android.pluginrecents.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Handler
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionListenerAdapter
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.pluginrecents.animation.Interpolators

class BaseAnimationHelper(var mView: BaseRecentsView) {
    var CIRCULAR_ENTER_INTERPOLATOR = Interpolators.LINEAR
    var CIRCULAR_EXIT_INTERPOLATOR = Interpolators.LINEAR
    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, and exit
     * runnables are posted there.
     */
    var mMainHandler: Handler = Handler()
    /**
     * Set synchronously by each start method so that a second call for the same transition returns
     * early; the listeners set it again on start and clear it on end.
     */
    var animState: AnimState = AnimState.NONE
    /**
     * Building the item animator installs it on the view as a side effect of its init block.
     */
    var mItemAnimator: BaseItemAnimator = BaseItemAnimator(mView)
    /**
     * Holds the most recently started set until its end listener clears it, so that the next start
     * can silence it.
     */
    var lastAnimSet: AnimatorSet? = null

    private fun createEnterBackgroundAnimation(): AnimatorSet {
        val set = AnimatorSet()
        val view = mView.rootView
        // Forcing alpha to 0 before reading it means the fade always runs from 0 to 1, even if an
        // interrupted exit left alpha partway down.
        view.alpha = 0f
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.ALPHA, view.alpha, 1f)
        )
        objectAnimator.interpolator = CIRCULAR_ENTER_INTERPOLATOR
        objectAnimator.duration = DURATION_BACKGROUND_ENTER_ANIM
        set.play(objectAnimator)
        return set
    }

    private fun createExitBackgroundAnimation(): AnimatorSet {
        val set = AnimatorSet()
        val view = mView.rootView
        // Starting from the current alpha lets an exit that interrupts an enter continue from
        // where the fade reached, for example 0.6 to 0, rather than jumping.
        val objectValues = PropertyValuesHolder.ofFloat(View.ALPHA, view.alpha, 0f)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, objectValues)
        set.play(objectAnimator)
        // Duration and interpolator are set on the set, so they apply to its single alpha
        // animator.
        set.duration = DURATION_BACKGROUND_EXIT_ANIM
        set.interpolator = CIRCULAR_EXIT_INTERPOLATOR
        return set
    }

    fun isEnterAnimState(): Boolean {
        return animState === AnimState.ENTER
    }

    fun isExitAnimState(): Boolean {
        return animState === AnimState.EXIT
    }

    fun isNoneAnimState(): Boolean {
        return animState === AnimState.NONE
    }

    fun startEnterAnimation(childrenAnimSet: AnimatorSet?) {
        if (!mView.isAttachedToWindow) {
            return
        }
        if (isEnterAnimState()) {
            return
        }
        animState = AnimState.ENTER
        // Detaching the old set's listeners stops its end callback from resetting animState or
        // posting an exit runnable; the old set is then cancelled so it stops driving alpha.
        if (lastAnimSet != null) {
            lastAnimSet!!.removeAllListeners()
            lastAnimSet!!.cancel()
        }
        val set = AnimatorSet()
        // Both animations are added with play and no ordering, so the children and the background
        // fade run together.
        set.play(childrenAnimSet)
        set.play(createEnterBackgroundAnimation())
        set.addListener(EnterListener())
        set.start()
        lastAnimSet = set
    }

    fun startExitAnimation(childrenAnimSet: AnimatorSet?, postRunnable: Runnable?) {
        if (!mView.isAttachedToWindow) {
            return
        }
        if (isExitAnimState()) {
            return
        }
        animState = AnimState.EXIT
        // Only the listeners are removed here; the previous set is not cancelled, so it can keep
        // animating while the exit set starts.
        if (lastAnimSet != null) {
            lastAnimSet!!.removeAllListeners()
        }
        val set = AnimatorSet()
        set.play(childrenAnimSet)
        set.play(createExitBackgroundAnimation())
        set.addListener(ExitListener(postRunnable))
        set.start()
        lastAnimSet = set
    }

    /**
     * Fades only the root view over 200 ms, with no child animations. The exit listener is
     * attached to the inner animator rather than to the set.
     */
    fun startFadeOutAnimQuickTap(postRunnable: Runnable?) {
        if (!mView.isAttachedToWindow) {
            return
        }
        if (isExitAnimState()) {
            return
        }
        animState = AnimState.EXIT
        if (lastAnimSet != null) {
            lastAnimSet!!.removeAllListeners()
        }
        val set = AnimatorSet()
        val rootView = mView.rootView
        val objectValue =
                PropertyValuesHolder.ofFloat(View.ALPHA, rootView.alpha, 0f)

        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                rootView, objectValue
        )
        objectAnimator.duration = QUICKSTAP_FADE_OUT_DURATION
        objectAnimator.addListener(ExitListener(postRunnable))
        set.play(objectAnimator)
        set.start()
        lastAnimSet = set
    }

    enum class AnimState {
        ENTER, EXIT, NONE
    }

    inner class ExitListener internal constructor(var postRunable: Runnable?) : AnimatorListenerAdapter() {

        override fun onAnimationStart(anim: Animator) {
            animState = AnimState.EXIT
        }

        override fun onAnimationEnd(anim: Animator) {
            // A later start can end this animation. For example, an enter start cancels a
            // quick-tap fade, whose listener sits on the inner animator and so survives
            // removeAllListeners on the set. This check then sees ENTER and skips the runnable and
            // the reset.
            if (!isExitAnimState()) {
                return
            }
            postRunable?.let {
                mMainHandler.post(it)
            }
            animState = AnimState.NONE
            lastAnimSet = null
        }

    }

    inner class EnterListener : AnimatorListenerAdapter() {

        override fun onAnimationStart(anim: Animator) {
            animState = AnimState.ENTER
        }

        /**
         * Unlike the exit listener, this resets to NONE without checking the current state.
         */
        override fun onAnimationEnd(anim: Animator) {
            animState = AnimState.NONE
            lastAnimSet = null
        }

    }

    companion object {
        const val DURATION_BACKGROUND_ENTER_ANIM = 300L
        const val DURATION_BACKGROUND_EXIT_ANIM = 350L
        const val LAYOUT_CHANGE_ANIMATION_DURATION = 350L
        const val QUICKSTAP_FADE_OUT_DURATION = 200L

        @JvmStatic
        var isLayoutChangeAnimRunning = false

        /**
         * Recomposes each child holder's layout, then starts a 350 ms ChangeBounds transition on
         * the root view so that the next layout pass animates every bounds change.
         * isLayoutChangeAnimRunning stays true until onTransitionEnd.
         */
        fun requestLayoutChangeAnimation(view: BaseRecentsView) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                val holder = view.getChildViewHolder(child)
                holder?.composeLayout()
            }
            val parent = view.rootView as ViewGroup
            val transition = ChangeBounds()
            transition.duration = LAYOUT_CHANGE_ANIMATION_DURATION
            transition.interpolator = DecelerateInterpolator()
            transition.addListener(object: TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    isLayoutChangeAnimRunning = false
                }
            })
            // beginDelayedTransition captures the current bounds, so it must come before
            // requestLayout, which produces the end bounds.
            TransitionManager.beginDelayedTransition(parent, transition)
            isLayoutChangeAnimRunning = true
            parent.requestLayout()
        }

        /**
         * Restores full opacity and identity scale, rotation and translation, so a view left
         * mid-animation is drawn normally.
         */
        fun resetViewAttrs(v: View) {
            v.alpha = 1f
            v.scaleX = 1f
            v.scaleY = 1f
            v.rotation = 0f
            v.rotationX = 0f
            v.rotationY = 0f
            v.translationX = 0f
            v.translationY = 0f
        }
    }

    /**
     * Installs itself on the view. Only removals animate, over 120 ms; adds and moves take 0 ms.
     */
    class BaseItemAnimator(view: BaseRecentsView): DefaultItemAnimator() {
        init {
            view.itemAnimator = this

            removeDuration = 120L
            addDuration = 0
            moveDuration = 0
        }

        // Target the start position so that moved items are not animated
        override fun animateMove(holder: RecyclerView.ViewHolder,
                                 fromX: Int,
                                 fromY: Int,
                                 toX: Int,
                                 toY: Int): Boolean {
            return super.animateMove(holder, fromX, fromY, fromX, fromY)
        }
    }
}
