/*
 * Shows the recent-task list as an abstract RecyclerView whose data lives in a RecentTasks stack,
 * and drives focus, scrolling, removal and the enter and exit animations over it. Construction
 * calls the subclass's setupViews, which must attach an adapter and a layout manager, and only
 * then builds the touch handler and animation helper. setTasks binds adapterObj and fills the
 * stack; the first onLayout afterwards runs onFirstLayout once, and onReload re-arms that for the
 * next showing. The handlers in EventBusObject remove tasks through removeTaskData plus adapter
 * notifications, and launch tasks through TaskStarter. The shared static
 * BaseAnimationHelper.isLayoutChangeAnimRunning flag blocks scrolling and flinging while it is
 * set.
 */
package com.samsung.android.pluginrecents.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.dvfs.DVFSHelper
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.AllTaskViewsDismissedEvent
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent
import com.samsung.android.pluginrecents.event.ui.DismissEvent
import com.samsung.android.pluginrecents.event.ui.DismissFocusedTaskViewEvent
import com.samsung.android.pluginrecents.event.ui.DismissTaskViewEvent
import com.samsung.android.pluginrecents.event.ui.HideRecentsEvent
import com.samsung.android.pluginrecents.event.ui.LaunchAppInfoEvent
import com.samsung.android.pluginrecents.event.ui.LaunchNextTaskRequestEvent
import com.samsung.android.pluginrecents.event.ui.LaunchTaskEvent
import com.samsung.android.pluginrecents.event.ui.PackagesChangedEvent
import com.samsung.android.pluginrecents.event.ui.UpdateLongLiveEvent
import com.samsung.android.pluginrecents.event.ui.UpdateTaskStateEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.model.RecentTasks
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode
import com.samsung.android.pluginrecents.multiwindow.TaskStarter
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.spay.SPayHelper
import com.samsung.android.pluginrecents.utils.KeyEventSender
import com.samsung.android.pluginrecents.utils.MathUtils

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Also acts as a one-shot pre-draw listener: onPreDraw unregisters itself, so it runs once for
 * each time it is added to the ViewTreeObserver.
 */
abstract class BaseRecentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs), ViewTreeObserver.OnPreDrawListener, ScrollStateInterface {

    /**
     * An inner-class object, so its onBusEvent handlers reach this view's stack, adapter and
     * children directly.
     */
    lateinit var eventBusObject: EventBusObject
    lateinit var touchHandler: BaseTouchHandler
    lateinit var animationHelper: BaseAnimationHelper
    /**
     * Accessing this before a subclass assigns it throws UninitializedPropertyAccessException;
     * bindAdapter attaches it only when no adapter is currently attached.
     */
    lateinit var adapterObj: BaseRecentsViewAdapter

    /**
     * When null, fling and computeScroll fall back to plain RecyclerView behaviour and forceFling
     * does nothing.
     */
    var snapScrollHelper: BaseSnapScrollHelper? = null

    /**
     * The model behind the adapter; setTasks, unbindAdapter and removeTaskData mutate it, and
     * every mutation needs a matching adapter notification.
     */
    private val _stack = RecentTasks()
    val stack: RecentTasks
        get() = _stack

    var tvTransform: TaskViewTransform? = null

    /**
     * Adapter position of the focused task: initFocus sets it to 0 or 1, and moveFocus keeps it
     * within 0 to itemCount - 1.
     */
    var focusIdx = 0
    var focusIndex: Int
        get() = focusIdx
        set(value) {
            focusIdx = value
        }
    /**
     * Child index, not adapter position, of the view under the last ACTION_DOWN, or -1 if the
     * touch landed between children.
     */
    var downChildPos = 0
        protected set
    var isEnableSwipeTargetToTop = false

    /**
     * Stays false until the first onLayout after construction or after onReload, so onFirstLayout
     * runs exactly once per showing.
     */
    @JvmField
    var isLayoutInitialized: Boolean = false

    /**
     * Property initializers above run before this block, so the stack and focusIdx exist when
     * create runs; subclass property initializers have not run yet when setupViews is called from
     * here.
     */
    init {
        create(context)
    }

    /**
     * The emptied stack gives the adapter a clean list at the moment it is attached; setTasks
     * fills the stack right after this call.
     */
    private fun bindAdapter() {
        if (adapter == null) {
            adapter = adapterObj
            stack.taskList.clear()
            adapterObj.notifyDataSetChanged()
        }
    }

    /**
     * Order matters: setupViews must leave both an adapter and a layout manager set or a
     * RuntimeException is thrown, and touchHandler and animationHelper are created only
     * afterwards, so setupViews cannot use them.
     */
    private fun create(context: Context) {
        eventBusObject = EventBusObject()

        setWillNotDraw(false)
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_ALWAYS
        layoutDirection = View.LAYOUT_DIRECTION_LOCALE

        setupViews(context)

        if (adapter == null) {
            throw RuntimeException("adapter must be implemented.")
        }

        if (layoutManager == null) {
            throw RuntimeException("layout manager must be implemented.")
        }

        touchHandler = BaseTouchHandler(this)
        animationHelper = BaseAnimationHelper(this)
    }

    /**
     * Example: two tasks, the first visible, supportCenterPrevTask true and the
     * center-running-task setting off gives focusIndex 1; any other case gives 0. The jump is not
     * animated.
     */
    private fun initFocus() {
        val checkOn = checkSecondTaskToCenter(stack.taskList)
        focusIndex = if (checkOn) 1 else 0
        performScroll(false, focusIndex)
    }

    /**
     * The index is read before the task is removed so the adapter is told the position the task
     * held; a task missing from the stack (-1) leaves everything unchanged.
     */
    private fun removeTask(task: Task) {
        val idx = stack.indexOfStackTask(task)
        SLogger.debug("taskId=%d, removeIdx=%d", task.key.id, idx)
        if (idx == -1) {
            return
        }

        removeTaskData(task)
        onStackTaskRemoved(idx)
    }

    /**
     * The holder is null when the focused position is not laid out, in which case no focus is
     * requested.
     */
    private fun requestFocusChild() {
        val holder = findViewHolderForAdapterPosition(focusIndex)
        holder?.focusTarget?.requestFocus()
    }

    private fun startEnterAnimation() {
        val set = createEnterAnimatorSet()
        animationHelper.startEnterAnimation(set)
        DVFSHelper.getInstance(context).acquire(1500)
    }

    /**
     * Each child is first placed three of its widths to the left and vertically centred on the
     * display, scaled 3x, then animated back to scale 1 and zero translation. Example: width 200
     * at x 100 gives dxOffscreen -600 and a starting translationX of -700. The fourth child (i =
     * 3) starts 150 ms late, and each runs for durationTaskviewEnterAnim.
     */
    protected open fun createEnterAnimatorSet(): AnimatorSet? {
        val lc = ExLayoutConfiguration.get()
        val set = AnimatorSet()
        val animators = ArrayList<Animator>()
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i))
            if (holder != null) {
                val v: View = holder.itemView
                val dxOffscreen = (-v.measuredWidth * 3f).toInt()
                val dyOffScreen = ((lc.displayRect.height() - v.measuredHeight) / 2)

                // Start offscreen and scaled up, then animate back into place
                v.translationX = dxOffscreen - v.x
                v.translationY = dyOffScreen - v.y
                v.scaleX = 3f
                v.scaleY = 3f

                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    v,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, v.translationX, 0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, v.translationY, 0f)
                )

                animator.startDelay = i * 50L
                animator.duration = durationTaskviewEnterAnim
                animator.interpolator = AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR
                animators.add(animator)
            }
        }
        set.playTogether(animators)
        return set
    }

    /**
     * Subclasses must assign adapter and layoutManager here; create throws otherwise.
     */
    protected abstract fun setupViews(context: Context)

    /**
     * Only children currently attached are notified; holders recycled later do not receive this
     * call.
     */
    protected fun notifyChildrenConfigurationChanged(event: ConfigurationChangedEvent?) {
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i))
            holder?.onConfigurationChanged()
        }
    }

    protected open fun launchAppInfo(event: LaunchAppInfoEvent) {
        event.info.startApp(context)
    }

    /**
     * An active task that is already in freeform windowing mode is restarted in freeform mode;
     * every other task goes through the default start path.
     */
    @OSCompatibility.CheckDiff
    protected open fun launchTask(task: Task) {
        SLogger.debug("task=%s, isActive=%b", task.title, task.isActive)

        if (task.isActive && task.key.windowingMode == WindowingMode.FREEFORM) {
            TaskStarter.get().startTask(context, task, TaskLaunchMode.FREEFORM)
            return
        }
        TaskStarter.get().startTask(context, task)
    }

    /**
     * Returning false makes every child's exit animation start at the same moment.
     */
    open fun applyDelayToEachChildExitAnim(): Boolean {
        return true
    }

    fun applyScrollEffectToChildren() {
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i))
            holder?.applyScrollEffect()
        }
    }

    /**
     * Mirrors the enter animation in reverse: each child fades to alpha 0, scales to 3x and moves
     * to the same offscreen point, with the offset truncated to whole pixels. Animators added with
     * play() and no ordering start together, so the only stagger is the optional 30 ms per child
     * index; each lasts 300 ms.
     */
    protected open fun createExitAnimatorSet(): AnimatorSet {
        val set = AnimatorSet()
        val lc = ExLayoutConfiguration.get()
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i))
            if (holder != null) {
                val v: View = holder.itemView
                val dxOffscreen = (-v.measuredWidth * 3f).toInt()
                val dyOffScreen = ((lc.displayRect.height() - v.measuredHeight) / 2)
                val dx = (dxOffscreen - v.x).toInt()
                val dy = (dyOffScreen - v.y).toInt()

                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    v,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 3f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 3f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, v.translationX, dx.toFloat()),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, v.translationY, dy.toFloat())
                )

                if (applyDelayToEachChildExitAnim()) {
                    animator.startDelay = i * 30L
                }
                animator.duration = 300
                animator.interpolator = AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR
                set.play(animator)
            }
        }
        return set
    }

    fun bindRootView(rootView: ViewGroup) {
        touchHandler.bindViews(rootView)
    }

    /**
     * Close-all reuses the exit animation unchanged.
     */
    protected fun createCloseAllAnimatorSet(): AnimatorSet {
        return createExitAnimatorSet()
    }

    open fun canSwipe(): Boolean {
        return true
    }

    /**
     * True only when there are at least two tasks, the first is visible, the subclass allows
     * centring and the center-running-task setting is off.
     */
    open fun checkSecondTaskToCenter(list: List<Task>): Boolean {
        return (list.size >= 2
                && list[0].isVisible
                && supportCenterPrevTask()
                && !SettingsHelper.get(getContext()).isEnabled(SettingType.KEY_CENTER_RUNNING_TASK))
    }

    /**
     * While a layout-change animation runs, scrolling is frozen entirely, including the snap
     * helper's scroll.
     */
    override fun computeScroll() {
        if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            return
        }

        super.computeScroll()
        snapScrollHelper?.computeScroll()
    }

    /**
     * ACTION_DOWN stops any snap overscroll so the finger catches the list and records which child
     * was hit. When touchHandler consumes the event, RecyclerView's own dispatch is skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            snapScrollHelper?.stopOverscroller()

            val downView = findChildViewUnder(ev.x, ev.y)
            downChildPos = if (downView != null) indexOfChild(downView) else -1

            DVFSHelper.getInstance(context).acquire(1500)
        }

        return touchHandler.dispatchTouchEvent(ev)
                || super.dispatchTouchEvent(ev)
    }

    /**
     * Narrows the holder type; a holder of any other type causes a ClassCastException.
     */
    override fun findViewHolderForAdapterPosition(position: Int): BaseTaskViewHolder? {
        return super.findViewHolderForAdapterPosition(position) as BaseTaskViewHolder?
    }

    /**
     * Returning false while a layout-change animation runs means the fling is ignored; when a snap
     * helper exists it owns the fling entirely.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (BaseAnimationHelper.isLayoutChangeAnimRunning) {
            return false
        }

        if (snapScrollHelper != null) {
            return snapScrollHelper!!.fling(velocityX, velocityY)
        }

        return super.fling(velocityX, velocityY)
    }

    /**
     * Skips the layout-change check that fling applies.
     */
    fun forceFling(velocityX: Int, velocityY: Int) {
        snapScrollHelper?.fling(velocityX, velocityY)
    }

    /**
     * The height of the close-all button area: its bottom margin plus its container height.
     */
    protected val basePaddingBottom: Int
        get() = resources.getDimensionPixelOffset(R.dimen.recents_close_all_margin_bottom) +
                resources.getDimensionPixelOffset(R.dimen.recents_close_all_button_container_height)

    override fun getChildViewHolder(child: View): BaseTaskViewHolder? {
        return super.getChildViewHolder(child) as BaseTaskViewHolder
    }

    protected val durationTaskviewEnterAnim: Long
        protected get() = 400

    fun isEnterAnimationRunning(): Boolean {
        return animationHelper.isEnterAnimState()
    }

    fun isExitAnimationRunning(): Boolean {
        return animationHelper.isExitAnimState()
    }

    fun isSnapScrolling(): Boolean {
        return snapScrollHelper?.isScrolling ?: false
    }

    /**
     * Example: range 1000, extent 400, offset 600 gives 600 + 400 >= 1000, so true. extent ==
     * range covers content that fits without scrolling. The axis follows the layout manager's
     * orientation.
     */
    override fun isAtEndScroll(): Boolean {
        val lm = layoutManager!!
        val isHorizontalScrolling = lm.canScrollHorizontally()
        val range = if (isHorizontalScrolling) computeHorizontalScrollRange() else computeVerticalScrollRange()
        val extent = if (isHorizontalScrolling) computeHorizontalScrollExtent() else computeVerticalScrollExtent()
        val offset = if (isHorizontalScrolling) computeHorizontalScrollOffset() else computeVerticalScrollOffset()
        return extent == range || offset + extent >= range
    }

    /**
     * At the start when the scroll offset on the layout's axis is zero or less.
     */
    override fun isAtStartScroll(): Boolean {
        val lm = layoutManager!!
        return (if (lm.canScrollHorizontally()) computeHorizontalScrollOffset() else computeVerticalScrollOffset()) <= 0
    }

    /**
     * Returns true whenever the stack is non-empty. If the focused holder is not laid out, the
     * stack's next launch target is launched instead.
     */
    fun launchFocusedTask(): Boolean {
        if (stack.taskCount == 0) {
            return false
        }

        val holder = findViewHolderForAdapterPosition(focusIndex)
        if (holder != null) {
            EventBus.getDefault().send(LaunchTaskEvent(holder.task))
        } else {
            EventBus.getDefault().send(LaunchTaskEvent(stack.nextLaunchTarget))
        }

        return true
    }

    /**
     * Example: five items with focusIndex 4, moving forward gives 5, which is clamped back to 4.
     * Focus is requested before the smooth scroll, so an off-screen target gets no focus from this
     * call.
     */
    fun moveFocus(forward: Boolean) {
        val delta = if (forward) 1 else -1
        val nextFocus = focusIndex + delta
        focusIndex = MathUtils.clamp(nextFocus, 0, adapter!!.itemCount - 1)
        requestFocusChild()
        performScroll(true, focusIndex)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return super.onApplyWindowInsets(insets)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ExRecents.get().getImpl().onConfigurationChanged()
    }

    override fun onDraw(c: Canvas) {
        applyScrollEffectToChildren()
        super.onDraw(c)
    }

    fun onFirstLayout() {
        requestFocusChild()
        applyScrollEffectToChildren()
        startEnterAnimation()
    }

    /**
     * A pointer wheel step becomes one D-pad key-down: negative vertical scroll maps to LEFT or
     * UP, anything else to RIGHT or DOWN, depending on whether the layout scrolls horizontally.
     * The event is always consumed.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0) {
            when (event.action) {
                MotionEvent.ACTION_SCROLL -> {
                    val vscroll: Float = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    val isScrollingUpOrScrollingLeft = vscroll < 0

                    val keyEventCode: Int
                    if (isScrollingUpOrScrollingLeft) {
                        keyEventCode = if (layoutManager!!.canScrollHorizontally())
                            KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_UP
                    } else {
                        keyEventCode = if (layoutManager!!.canScrollHorizontally())
                            KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN
                    }

                    KeyEventSender.sendKeyEvent(KeyEvent.ACTION_DOWN, keyEventCode)
                    return true
                }
            }
        }

        return super.onGenericMotionEvent(event)
    }

    /**
     * touchHandler gets the first chance to steal the gesture from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return touchHandler.onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev)
    }

    /**
     * super lays out the children first, so onFirstLayout finds them in place for focus and the
     * enter animation.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        if (!isLayoutInitialized) {
            onFirstLayout()
            isLayoutInitialized = true
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
    }

    /**
     * Returning true lets the pending draw proceed.
     */
    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    /**
     * Clears the shared layout-change flag so scrolling works again and resets
     * isLayoutInitialized, so the next onLayout replays the enter animation. It then restores
     * alpha and re-picks focus.
     */
    open fun onReload() {
        BaseAnimationHelper.isLayoutChangeAnimRunning = false
        isLayoutInitialized = false
        alpha = 1f
        initFocus()
        touchHandler.reset()
        snapScrollHelper?.stopOverscroller()
    }

    /**
     * Removing the last task sends DismissEvent; otherwise the adapter runs its removal animation
     * for the remaining items.
     */
    open fun onStackTaskRemoved(removePosition: Int) {
        adapterObj.notifyItemRemoved(removePosition)
        if (adapterObj.itemCount == 0) {
            EventBus.getDefault().send(DismissEvent())
        } else {
            adapterObj.onTaskRemoveAnimation()
        }
    }

    /**
     * While the exit animation runs, every touch is swallowed so nothing reacts mid-exit.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animationHelper.isExitAnimState()) {
            return true
        }

        return touchHandler.onTouchEvent(event) || super.onTouchEvent(event)
    }

    open fun performScroll(animate: Boolean, idx: Int) {
        if (animate) {
            smoothScrollToPosition(idx)
        } else {
            scrollToPosition(idx)
        }
    }

    /**
     * Drops the task from the stack, the task loader's data cache and the proxy, the last by task
     * id. It does not notify the adapter, so callers must.
     */
    fun removeTaskData(task: Task) {
        stack.removeTask(task)
        ExRecents.get().getTaskLoader().removeTaskDataCache(task)
        ExRecents.get().getExProxy().removeTask(task.key.id)
    }

    open fun supportCenterPrevTask(): Boolean {
        return true
    }

    open fun supportOverscroll(): Boolean {
        return true
    }

    fun setSwipeTargetToTop(enabled: Boolean) {
        this.isEnableSwipeTargetToTop = enabled
    }

    /**
     * The full-data notification redraws every item; on the first call, bindAdapter has already
     * emptied the stack.
     */
    fun setTasks(newStack: RecentTasks) {
        val newTasks: List<Task> = newStack.taskList

        bindAdapter()

        stack.setTaskList(newTasks)
        adapterObj.notifyDataSetChanged()
    }

    fun startCloseAllAnimation(dismissRunnable: Runnable?) {
        val set = createCloseAllAnimatorSet()
        animationHelper.startExitAnimation(set, dismissRunnable)
    }

    fun startExitAnimation(postRunnable: Runnable?) {
        val set = createExitAnimatorSet()
        animationHelper.startExitAnimation(set, postRunnable)
        DVFSHelper.getInstance(context).acquire(1500)
    }

    fun startFadeOutAnimQuickTap(hideRunnable: Runnable?) {
        animationHelper.startFadeOutAnimQuickTap(hideRunnable)
    }

    /**
     * The stack is emptied and the adapter notified before it is detached, so it last sees an
     * empty list.
     */
    fun unbindAdapter() {
        val adapter = adapter
        if (adapter != null) {
            stack.taskList.clear()
            adapter.notifyDataSetChanged()
            this.adapter = null
        }
    }

    inner class EventBusObject {
        /**
         * Walks backwards so a removal at index i never shifts indices still to be visited.
         * Example: [A, B, C] with B locked removes C (notify 2), keeps B, then removes A (notify
         * 0). Locked and long-live tasks survive, and unlike removeTask no DismissEvent is sent
         * even if the list ends up empty.
         */
        fun onBusEvent(event: AllTaskViewsDismissedEvent?) {
            val tasks = stack.taskList
            var i = tasks.size
            while (--i >= 0) {
                if (!tasks[i].isTaskLocked && !tasks[i].isLongLive) {
                    removeTaskData(tasks[i])
                    adapterObj.notifyItemRemoved(i)
                }
            }
        }

        /**
         * Only orientation or screen-size changes reach the children; other configuration changes
         * are ignored here.
         */
        fun onBusEvent(event: ConfigurationChangedEvent) {
            if (event.fromDeviceOrientationChange || event.fromScreenSizeChange) {
                notifyChildrenConfigurationChanged(event)
            }
        }

        /**
         * focusedChild is the direct child containing focus; without one, nothing is dismissed.
         */
        fun onBusEvent(event: DismissFocusedTaskViewEvent?) {
            if (focusedChild == null) {
                return
            }

            val holder = getChildViewHolder(focusedChild)
            if (holder != null) {
                removeTask(holder.task)
            }
        }

        /**
         * Besides removing the task, asks SPayHelper to hide.
         */
        fun onBusEvent(event: DismissTaskViewEvent) {
            val task = event.task
            removeTask(task)
            SPayHelper.get(context).hide(200)
        }

        fun onBusEvent(event: LaunchAppInfoEvent) {
            launchAppInfo(event)
        }

        /**
         * With no tasks, recents is hidden; otherwise the next launch target is launched if the
         * stack provides one.
         */
        fun onBusEvent(event: LaunchNextTaskRequestEvent?) {
            if (stack.taskCount == 0) {
                EventBus.getDefault().send(HideRecentsEvent(false, true))
            } else {
                val target = stack.nextLaunchTarget
                if (target != null) {
                    launchTask(target)
                }
            }
        }

        fun onBusEvent(event: LaunchTaskEvent) {
            launchTask(event.task)
        }

        /**
         * Removes at most the single task that findTask returns for the package and user.
         */
        fun onBusEvent(event: PackagesChangedEvent) {
            val task = stack.findTask(event.packageName, event.userId)
            if (task != null) {
                removeTask(task)
            }
        }

        /**
         * Flips the long-live flag on every laid-out holder whose package matches the event task's
         * package, so several tasks of one app toggle together. A base intent without a component
         * throws.
         */
        fun onBusEvent(event: UpdateLongLiveEvent) {
            for (i in 0 until childCount) {
                val holder = getChildViewHolder(getChildAt(i))
                if (holder != null) {
                    if (holder.task.key.baseIntent.component!!.packageName ==
                        (event.task.key.baseIntent.component!!.packageName)) {
                        holder.task.isLongLive = !holder.task.isLongLive
                        holder.updateLongLiveState()
                    }
                }
            }
        }

        /**
         * Matches by task id. The two flags choose which states refresh, and the lock state is
         * taken from the event's task rather than the holder's.
         */
        fun onBusEvent(event: UpdateTaskStateEvent) {
            for (i in 0 until childCount) {
                val holder = getChildViewHolder(getChildAt(i))
                if (holder != null) {
                    if (holder.task.key
                            .id == event.task.key.id
                    ) {
                        if (event.updateHideThumbnail) {
                            holder.updateHideThumbnailState()
                        }

                        if (event.updateLockState) {
                            holder.updateLockState(event.task.isTaskLocked)
                        }
                    }
                }
            }
        }
    }
}
