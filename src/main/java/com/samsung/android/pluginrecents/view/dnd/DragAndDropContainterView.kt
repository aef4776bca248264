/*
 * Transparent full-size overlay that runs one drag of a DragClient's view over strategy-supplied
 * drop targets. Construction snapshots the client view's transform, lifts the view, lays out one
 * DropTargetView per target and turns platform drag events into synthetic MotionEvents for
 * onTouchEvent. Moves translate the client view and focus the first target whose touch bounds
 * contain the point. Up or cancel resolves a windowing mode, notifies strategy and client,
 * animates the view back and posts DragEndEvent, on which DnDController fades this overlay out.
 */
package com.samsung.android.pluginrecents.view.dnd

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.ArrayMap
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.DragEndEvent
import com.samsung.android.pluginrecents.multiwindow.AmStacks
import com.samsung.android.pluginrecents.multiwindow.AmStacksFactory
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode

class DragAndDropContainterView(context: Context, var dragClient: DragClient) :
        FrameLayout(context) {

    var amStacks: AmStacks

    /**
     * downPoint anchors the gesture, lastPoint holds the previous event, deltaPoint is the step
     * since then and movePoint the total offset from downPoint.
     */
    var downPoint: Point
    var lastPoint: Point
    var deltaPoint: Point
    var movePoint: Point
    /**
     * Moves add to this snapshot's translation, and the restore animation returns to it.
     */
    var lastViewTransform: ViewTransform
    var currentDropTarget: DropTarget
    /**
     * The list keeps the strategy's order for hit testing, while the maps look up info and view by
     * target.
     */
    var dropTargetInfos: MutableList<DropTargetInfo>
    var dropTargetMap: ArrayMap<DropTarget, DropTargetInfo>
    var dropTargetViews: ArrayMap<DropTarget, DropTargetView>
    var droptTargetStrategy: DropTargetStrategy

    init {
        downPoint = Point()
        lastPoint = Point()
        deltaPoint = Point()
        movePoint = Point()
        dropTargetViews = ArrayMap()
        dropTargetMap = ArrayMap()
        dropTargetInfos = ArrayList()
        droptTargetStrategy = DropTargetBinder.getDropTargetStrategy()
        currentDropTarget = DropTarget.NONE
        setBackgroundColor(Color.TRANSPARENT)

        amStacks = AmStacksFactory.get(context)

        // Taken before animateDragViewFocus, which sets translationZ to 30 at once, so the
        // snapshot keeps the pre-drag values.
        lastViewTransform = ViewTransform(
                dragClient.clientView.translationX, dragClient.clientView.translationY,
                dragClient.clientView.translationZ, dragClient.clientView.rotation,
                dragClient.clientView.rotationX, dragClient.clientView.rotationY,
                dragClient.clientView.scaleX, dragClient.clientView.scaleY,
                dragClient.clientView.pivotX, dragClient.clientView.pivotY
        )
        animateDragViewFocus(dragClient.clientView)
        initDropTargets()
        dragClient.onDragStart()

        // Each drag event is rebuilt as a MotionEvent at the drag position and run through the
        // touch path; returning true keeps the drag's events coming.
        this.setOnDragListener(View.OnDragListener { v, event ->
            val me = MotionEvent.obtain(
                    0, 0,
                    convertToMotionEvent(event.action),
                    event.x, event.y, 0
            )
            onTouchEvent(me)
            true
        })
    }

    /**
     * Over 250 ms with overshoot, brings alpha to 1, clears all rotations and grows the view to
     * 1.1 scale from its current values.
     */
    private fun animateDragViewFocus(v: View) {
        val startAlpha = v.alpha
        val endAlpha = 1f
        val startRotation = v.rotation
        val endRotation = 0f
        val startRotationX = v.rotationX
        val endRotationX = 0f
        val startRotationY = v.rotationY
        val endRotationY = 0f
        val startScaleX = v.scaleX
        val endScaleX = 1.1f
        val startScaleY = v.scaleY
        val endScaleY = 1.1f

        val animator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha),
                PropertyValuesHolder.ofFloat(View.ROTATION, startRotation, endRotation),
                PropertyValuesHolder.ofFloat(View.ROTATION_X, startRotationX, endRotationX),
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, startRotationY, endRotationY),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, endScaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, endScaleY)
        )

        v.translationZ = 30f
        animator.duration = 250
        animator.interpolator = OvershootInterpolator()
        animator.start()
    }

    /**
     * NONE has no view, so it is skipped on either side, and an unchanged target does nothing.
     */
    private fun changeDropTarget(newDropTarget: DropTarget) {
        if (currentDropTarget == newDropTarget) {
            return
        }
        val oldDropTarget = currentDropTarget
        if (oldDropTarget != DropTarget.NONE) {
            getDropTargetView(currentDropTarget).setFocus(getDropTargetInfo(currentDropTarget), false)
        }
        if (newDropTarget != DropTarget.NONE) {
            getDropTargetView(newDropTarget).setFocus(getDropTargetInfo(newDropTarget), true)
        }
        currentDropTarget = newDropTarget
    }

    /**
     * Every other drag action, STARTED and DROP included, becomes DOWN, which only feeds point
     * tracking.
     */
    private fun convertToMotionEvent(dragEventAction: Int): Int {
        return when (dragEventAction) {
            DragEvent.ACTION_DRAG_ENDED -> MotionEvent.ACTION_UP
            DragEvent.ACTION_DRAG_LOCATION -> MotionEvent.ACTION_MOVE
            else -> MotionEvent.ACTION_DOWN
        }
    }

    /**
     * Throws for a target initDropTargets did not place; callers pass only targets taken from
     * dropTargetInfos.
     */
    private fun getDropTargetInfo(target: DropTarget): DropTargetInfo {
        return dropTargetMap[target]!!
    }

    private fun getDropTargetView(target: DropTarget): DropTargetView {
        return dropTargetViews[target]!!
    }

    /**
     * A disabled target yields UNDEFINED; NONE has no map entry, so it goes to the strategy like
     * an enabled target.
     */
    private fun getWindowingModeFromDropTarget(): Int {
        val dropTargetInfo: DropTargetInfo? = dropTargetMap[currentDropTarget]
        return if (dropTargetInfo != null && dropTargetInfo.isDisabled) {
            WindowingMode.UNDEFINED
        } else {
            droptTargetStrategy.getWindowingModeFromDropTarget(currentDropTarget)
        }
    }

    /**
     * Each view is placed by margins at its bounds' top-left and sized to them, e.g. bounds
     * (0,0,540,1000) give a 540 by 1000 view at the origin.
     */
    private fun initDropTargets() {
        dropTargetViews.clear()
        dropTargetMap.clear()
        dropTargetInfos.clear()
        val infoList = droptTargetStrategy.getVisibleDropTargets(context,
                amStacks, dragClient.clientBaseComponentInfo)
        for (info in infoList) {
            val view = LayoutInflater.from(context).inflate(R.layout.dnd_drop_target_view,
                    this, false) as DropTargetView
            view.bind(info.dropTarget)
            val layoutParams = MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.apply {
                leftMargin = info.bounds.left
                topMargin = info.bounds.top
                width = info.bounds.width()
                height = info.bounds.height()
            }
            addView(view, layoutParams)
            dropTargetViews[info.dropTarget] = view
            dropTargetMap[info.dropTarget] = info
            dropTargetInfos.add(info)
        }
        currentDropTarget = DropTarget.NONE
    }

    /**
     * Only translation, rotation and scale go back; alpha and pivots stay as they are.
     */
    fun animateDragViewRestore(v: View) {
        val endTranslationX = lastViewTransform.translationX
        val endTranslationY = lastViewTransform.translationY
        val endTranslationZ = lastViewTransform.translationZ
        val endRotation = lastViewTransform.rotation
        val endRotationX = lastViewTransform.rotationX
        val endRotationY = lastViewTransform.rotationY
        val endScaleX = lastViewTransform.scaleX
        val endScaleY = lastViewTransform.scaleY

        v.animate().translationX(endTranslationX)
                .translationY(endTranslationY)
                .translationZ(endTranslationZ)
                .rotation(endRotation)
                .rotationX(endRotationX)
                .rotationY(endRotationY)
                .scaleX(endScaleX)
                .scaleY(endScaleY)
                .start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fades in over 200 ms; DnDController fades it back to 0 before removal.
        alpha = 0f
        animate().alpha(1f).setDuration(200).start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further drag events from driving this overlay once it leaves the window.
        setOnDragListener(null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    fun onPreTouchEvent(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val action = event.actionMasked

        // (0,0) means no anchor yet; an event exactly at (0,0) leaves it looking unset, so the
        // next event re-anchors.
        if (downPoint.x == 0 && downPoint.y == 0) {
            // Initialize downPoint, deltaPoint and movePoint on the first event
            downPoint.set(x, y)
            deltaPoint.set(0, 0)
            movePoint.set(0, 0)
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // No-op
            }
            MotionEvent.ACTION_MOVE -> {
                // E.g. down (100,200), last (120,190), now (130,180): delta (10,-10), movePoint
                // (30,-20).
                deltaPoint.set(x - lastPoint.x, y - lastPoint.y)
                movePoint.set(x - downPoint.x, y - downPoint.y)
            }
        }
        lastPoint.set(x, y)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onPreTouchEvent(event)
        val x = event.x.toInt()
        val y = event.y.toInt()
        val action = event.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // No-op
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragClient.isMoveable) {
                    // With movePoint x 30 and a snapshot translationX of 5, the view sits at 35.
                    dragClient.clientView.translationX = movePoint.x + lastViewTransform.translationX
                    dragClient.clientView.translationY = movePoint.y + lastViewTransform.translationY
                }
                var inSideArea = false
                // The first match in strategy order wins, so overlapping targets resolve to the
                // earlier one.
                for (info in dropTargetInfos) {
                    if (info.touchBounds.contains(x, y)) {
                        changeDropTarget(info.dropTarget)
                        inSideArea = true
                        break
                    }
                }
                if (!inSideArea) {
                    changeDropTarget(DropTarget.NONE)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The mode comes from the target focused by the last move; the up event's own
                // position is not hit tested.
                performDragEnd(getWindowingModeFromDropTarget())
            }
        }
        return true
    }

    /**
     * Runs strategy preDragEnd, then client onDragEnd with whether the target is
     * SIDE_FORCE_FULL_PRIMARY, then the restore animation, then DragEndEvent.
     */
    fun performDragEnd(toWindowingMode: Int) {
        val forceFullPrimary = currentDropTarget == DropTarget.SIDE_FORCE_FULL_PRIMARY
        droptTargetStrategy.preDragEnd(currentDropTarget)
        dragClient.onDragEnd(toWindowingMode, forceFullPrimary)
        animateDragViewRestore(dragClient.clientView)
        EventBus.getDefault().send(DragEndEvent())
    }
}
