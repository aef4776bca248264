/*
 * Binds one recents task card to its views and turns user input on the card into actions. Either
 * constructor runs initViews, which binds the views and picks the focus target. onTaskBound then
 * stores the task, registers this holder for task callbacks and wires listeners and badges.
 * onTaskDataLoaded later fills in the icon and thumbnail, and onTaskDataUnloaded clears listeners
 * and unregisters. Clicks become launch or menu events, and a long press starts a drag whose drop
 * result (onDragEnd) starts the task in the chosen windowing mode.
 */
package com.samsung.android.pluginrecents.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.Flags
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.DragStartEvent
import com.samsung.android.pluginrecents.event.ui.LaunchTaskEvent
import com.samsung.android.pluginrecents.event.ui.ShowTaskMenuEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.multiwindow.MWConstants
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode
import com.samsung.android.pluginrecents.multiwindow.TaskStarter
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.utils.MathUtils
import com.samsung.android.pluginrecents.utils.ToastHelper
import com.samsung.android.pluginrecents.utils.ViewRenderUtil
import com.samsung.android.pluginrecents.view.dnd.BaseComponentInfo
import com.samsung.android.pluginrecents.view.dnd.ClientType
import com.samsung.android.pluginrecents.view.dnd.DragClient
import com.samsung.android.pluginrecents.view.dnd.ViewTransform

/**
 * The holder implements every listener itself, so a single instance is registered on both the
 * focus target and the icon, and each callback uses the view id to decide what to do.
 */
abstract class BaseTaskViewHolder : RecyclerView.ViewHolder, Task.TaskCallbacks, View.OnClickListener,
        View.OnLongClickListener, View.OnFocusChangeListener, DragClient {

    /**
     * Bound by ButterKnife in initViews; reading any of these views before that call throws,
     * because they are lateinit.
     */
    @BindView(R.id.task_view_header_v) lateinit var headerView: ViewGroup
    @BindView(R.id.task_view_content_v) lateinit var contentView: ViewGroup

    @BindView(R.id.task_view_thumbnail_area_v) lateinit var thumbnailAreaView: FrameLayout
    @BindView(R.id.task_view_thumbnail_v) lateinit var thumbnailView: TaskViewThumbnail
    @BindView(R.id.task_view_hide_thumbnail_v) lateinit var hideThumbnailView: FrameLayout

    @BindView(R.id.task_view_icon_v) lateinit var iconView: ImageView
    @BindView(R.id.task_view_title_v) lateinit var titleView: TextView
    @BindView(R.id.task_view_lock_v) lateinit var lockBadge: ImageView
    @BindView(R.id.task_view_long_live_v) lateinit var longLiveAppBadge: ImageView

    /**
     * Assigned in initViews from focusTarget. onTaskBoundImpl registers the click, long-click and
     * focus listeners on it, and onLongClick compares its id to decide whether to start a drag.
     */
    lateinit var focusTargetView: View

    /**
     * Set only by onTaskBound, so title, clientBaseComponentInfo and the update methods throw if
     * they are used before the first bind.
     */
    lateinit var task: Task
    /**
     * A snapshot of every itemView transform property, taken when a long press starts a drag.
     */
    lateinit var tempTransform: ViewTransform

    /**
     * On bind, this flag or a running layout-change animation allows attachAnim to play.
     */
    var animateWhenScrolling: Boolean = true
    /**
     * Scales the card down to 0.8 at once, then on the next animation frame animates both axes
     * from the current scale back to 1 over 350 ms. Setting this to null turns the bind animation
     * off.
     */
    var attachAnim: Runnable? = object : Runnable {
        override fun run() {
            itemView.scaleX = 0.8f
            itemView.scaleY = 0.8f
            itemView.postOnAnimation(object : Runnable {
                override fun run() {
                    val pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, itemView.scaleX, 1f)
                    val pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, itemView.scaleY, 1f)
                    val anim = ObjectAnimator.ofPropertyValuesHolder(itemView, pvhX, pvhY)
                    anim.duration = 350L
                    anim.start()
                }
            })
        }
    }

    /**
     * Uses a fixed placeholder when the task has no title.
     */
    val title: String
        get() {
            return task.title ?: "no_binded_task"
        }

    /**
     * Passes attachToRoot false, because RecyclerView adds the item view itself.
     */
    constructor(parentView: BaseRecentsView) : super(
            LayoutInflater.from(parentView.context).inflate(R.layout.recents_task_view, parentView, false)) {
        initViews()
    }

    /**
     * The supplied view must contain every id bound in initViews.
     */
    constructor(parentView: BaseRecentsView, view: View) : super(view) {
        initViews()
    }

    private fun showTaskMenuWindow() {
        val bus = EventBus.getDefault()
        bus.send(ShowTaskMenuEvent(task))
    }

    /**
     * Places the toast with top-left gravity. In RTL the x offset is the anchor's left edge;
     * otherwise it is one anchor width further left. The y offset is the anchor's vertical centre.
     * Example: an LTR anchor at (300, 500), 100 wide and 40 high, gives offsets (200, 520).
     */
    private fun showToast(anchorView: View, toastMessage: String?) {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val toast = Toast.makeText(itemView.context, toastMessage, Toast.LENGTH_SHORT)
        val xOffset: Float
        val yOffset: Float
        if (anchorView.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            xOffset = location[0].toFloat()
            yOffset = location[1].toFloat()
        } else {
            xOffset = (location[0] - anchorView.width).toFloat()
            yOffset = location[1].toFloat()
        }
        toast.setGravity(Gravity.TOP or Gravity.LEFT, xOffset.toInt(), (yOffset + anchorView.height / 2).toInt())
        toast.show()
    }

    /**
     * The card's horizontal centre as a fraction of the parent's width, clamped to 0..1. Example:
     * x 250 and width 200 give a centre of 350, and a parent 1000 wide gives 0.35.
     */
    protected open val centerXRatio: Float
        get() {
            val globalVisibleRect = Rect()
            val location = IntArray(2)
            itemView.getGlobalVisibleRect(globalVisibleRect)
            itemView.getLocationInWindow(location)
            val x = itemView.x
            val centerX = (x + itemView.measuredWidth / 2.0f).toInt()
            return MathUtils.clamp(centerX.toFloat() / parentView.measuredWidth.toFloat(), 0f, 1f)
        }

    /**
     * Casts the item view's parent, so reading this while the view is detached, or attached to
     * another parent type, throws.
     */
    open val parentView: BaseRecentsView
       get() = itemView.getParent() as BaseRecentsView

    open fun applyScrollEffect() {}

    /**
     * ButterKnife binding must come first, because the default focusTarget returns contentView,
     * which is lateinit.
     */
    protected fun initViews() {
        ButterKnife.bind(this, itemView)
        setFocusView(focusTarget)

        // Feature flags choose a hardware layer, an alpha of 0.99 instead of 1 and the
        // overlapping-rendering hint for the thumbnail.
        if (Flags.FEATURE_PERFORMANCE_HWUI_LAYER) {
            ViewRenderUtil.hardware(thumbnailView)
        }
        thumbnailView.alpha = if (Flags.FEATURE_PERFORMANCE_ALPHA) 0.99f else 1.0f
        thumbnailView.forceHasOverlappingRendering(Flags.FEATURE_PERFORMANCE_OVERLAPPING_RENDERING)
    }

    open val focusTarget: View
           get() = contentView

    open fun composeLayout() {}

    /**
     * The non-null assertion throws if the task's base intent has no component.
     */
    override val clientBaseComponentInfo: BaseComponentInfo get() {
        return BaseComponentInfo(task.key.baseIntent.component!!, task.key.userId)
    }

    override val clientType: ClientType get() {
        return ClientType.TASKVIEW
    }

    override val clientView: View get() {
        return itemView
    }

    override val isMoveable: Boolean get() {
        return true
    }

    /**
     * Clicking the icon opens the task menu; clicking any other view with this listener launches
     * the task.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.task_view_icon_v) {
            val bus = EventBus.getDefault()
            bus.send(LaunchTaskEvent(task))
            return
        }
        showTaskMenuWindow()
    }

    open fun onConfigurationChanged() = Unit

    /**
     * UNDEFINED means there was no drop target, so nothing starts. Freeform needs only the task
     * id; every other mode is mapped to a TaskLaunchMode.
     */
    override fun onDragEnd(toWindowingMode: Int, forceFullPrimary: Boolean) {
        SLogger.debug("toWindowingMode=%d, forceFullPrimary=%b", toWindowingMode, forceFullPrimary)
        if (toWindowingMode == WindowingMode.UNDEFINED) return
        if (toWindowingMode == WindowingMode.FREEFORM) {
            TaskStarter.get().startFreeformTask(itemView.context, task.key.id)
        } else {
            TaskStarter.get().startTask(itemView.context, task, TaskLaunchMode.getFromWindowingMode(toWindowingMode))
        }
    }

    override fun onDragStart() {
        SLogger.debug()
    }

    /**
     * Only focus that is gained while not in touch mode, as with keys or a D-pad, and only while
     * the holder has an adapter position, records the index and scrolls the parent to it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) return
        if (!thumbnailAreaView.isInTouchMode && adapterPosition != RecyclerView.NO_POSITION) {
            SLogger.debug("scroll : idx=%d", adapterPosition)
            parentView.focusIndex = adapterPosition
            parentView.performScroll(true, adapterPosition)
        }
    }

    /**
     * Always returns true, so the long press is consumed even when nothing happens. A drag starts
     * only when freeform workspaces are supported and the task is resizeable or dockable;
     * otherwise a toast explains why it can't be dragged.
     */
    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.task_view_icon_v) {
            showTaskMenuWindow()
        }
        if (v.id == focusTargetView.id) {
            val exRecents = ExRecents.get()
            if (exRecents.getExProxy().hasFreeformWorkspaceSupport()) {
                // resizeMode 0: the task is not resizeable
                if (task.resizeMode != MWConstants.ActivityInfo.RESIZE_MODE_UNRESIZEABLE
                        || task.isDockable) {
                    // Snapshot the current view transform before dragging
                    tempTransform = ViewTransform(itemView.translationX, itemView.translationY,
                            itemView.translationZ, itemView.rotation, itemView.rotationX, itemView.rotationY,
                            itemView.scaleX, itemView.scaleY, itemView.pivotX, itemView.pivotY)
                    EventBus.getDefault().send(DragStartEvent(this))
                } else {
                    ToastHelper.show(itemView.context, R.string.recents_drag_incompatible_app_message)
                }
            }
        }
        return true
    }

    /**
     * The task must be assigned before the callback is registered and onTaskBoundImpl runs, since
     * both read it.
     */
    fun onTaskBound(context: Context, task: Task) {
        this.task = task
        task.addCallback(this)
        onTaskBoundImpl(context, task)
    }

    /**
     * Resets the view attributes first so a recycled holder drops the transforms left by its
     * previous task. composeLayout runs before the listeners are wired. The focus target is
     * focusable in touch mode only when Recents was opened from Alt-Tab.
     */
    open fun onTaskBoundImpl(context: Context, task: Task) {
        BaseAnimationHelper.resetViewAttrs(itemView)
        composeLayout()

        focusTargetView.setOnClickListener(this)
        focusTargetView.setOnLongClickListener(this)
        focusTargetView.onFocusChangeListener = this
        focusTargetView.setContentDescription(task.title)
        focusTargetView.setFocusableInTouchMode(ExLayoutConfiguration.get().getLaunchState().triggeredFromAltTab)

        // The shadow colour follows the night-theme setting (white when on, black when off), and
        // it is only set on P or later.
        if (OSVersion.P_ATLEAST) {
            val color = if (SettingsHelper.get(itemView.context).isEnabled(SettingType.DISPLAY_NIGHT_THEME)) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            thumbnailAreaView.setOutlineAmbientShadowColor(color)
            thumbnailAreaView.setOutlineSpotShadowColor(color)
        }
        // Clips the thumbnail area to a rounded rectangle with an 8 px radius, recomputed at the
        // view's current size.
        thumbnailAreaView.setClipToOutline(true)
        thumbnailAreaView.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, 8f)
            }
        })

        setIconImage(task.icon)
        iconView.setOnClickListener(this)
        iconView.setOnLongClickListener(this)
        titleView.text = task.title
        thumbnailView.bindToTask(task)
        // The attach animation plays only after the parent's first layout, and only then when a
        // layout-change animation is running or animateWhenScrolling is set.
        if (parentView.isLayoutInitialized && (BaseAnimationHelper.isLayoutChangeAnimRunning || animateWhenScrolling)) {
            attachAnim?.run()
        }
        // updateLockState also writes the current lock flag into the task lock preference.
        updateLockState(task.isTaskLocked)
        updateHideThumbnailState()
        updateLongLiveState()
    }

    override fun onTaskDataLoaded(task: Task, thumbnailData: ExThumbnailData?) {
        onTaskDataLoadedImpl(task, thumbnailData)
    }

    /**
     * The icon is replaced whenever the icon is non-null. The thumbnail view is updated only when
     * both the data and its bitmap are non-null; otherwise the previous thumbnail stays.
     */
    open fun onTaskDataLoadedImpl(task: Task, thumbnailData: ExThumbnailData?) {
        setIconImage(task.icon)
        if (thumbnailData != null) {
            if (thumbnailData.thumbnail != null) {
                thumbnailView.onTaskDataLoaded(thumbnailData)
            }
        }
    }

    /**
     * Listeners are cleared before the callback is removed, so the unbound task receives no
     * further input.
     */
    override fun onTaskDataUnloaded() {
        onTaskDataUnloadedImpl()
        task.removeCallback(this)
    }

    /**
     * Undoes the bindings made in onTaskBoundImpl and leaves the view blank for reuse.
     */
    fun onTaskDataUnloadedImpl() {
        focusTargetView.setOnClickListener(null)
        focusTargetView.setOnLongClickListener(null)
        focusTargetView.onFocusChangeListener = null
        iconView.setOnClickListener(null)
        iconView.setOnLongClickListener(null)
        iconView.setImageDrawable(null)
        titleView.text = null
        thumbnailView.unbindFromTask()
    }

    fun setFocusView(view: View) {
        focusTargetView = view
    }

    /**
     * A null icon keeps the current drawable. prepareToDraw lets a bitmap be uploaded ahead of its
     * first draw.
     */
    fun setIconImage(icon: Drawable?) {
        if (icon == null) return
        if (icon is BitmapDrawable) {
            icon.bitmap.prepareToDraw()
        }
        iconView.setImageDrawable(icon)
    }

    /**
     * The hide overlay is visible only when isHideThumbnail is set and neither isLocked nor
     * isKnoxTask is set. Note that isLocked is a different property from isTaskLocked.
     */
    fun updateHideThumbnailState() {
        thumbnailView.invalidate()
        hideThumbnailView.visibility = if (task.isHideThumbnail && !task.isLocked && !task.isKnoxTask) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the lock preference, the task flag and the badge in step. An unlocked badge is
     * INVISIBLE, so it still takes up space, unlike the GONE used by the other badges.
     */
    fun updateLockState(isLocked: Boolean) {
        var newState: Int
        if (isLocked) {
            ExRecents.get().getTaskLockPreference().addTask(task)
            task.isTaskLocked = true
            newState = View.VISIBLE
        } else {
            ExRecents.get().getTaskLockPreference().removeTask(task)
            task.isTaskLocked = false
            newState = View.INVISIBLE
        }
        lockBadge.visibility = newState
        lockBadge.contentDescription = task.unlockDescription
    }

    /**
     * The badge is removed from layout (GONE) when the task is not long-live.
     */
    fun updateLongLiveState() {
        longLiveAppBadge.visibility = if (task.isLongLive) View.VISIBLE else View.GONE
    }

}
