/*
 * Decides, for each touch stream, whether a drag on the recents view becomes an edge overscroll or
 * a cross-axis swipe of one child, and then hands the remaining events to the matching animator.
 * handleTouchEvent is the entry point. A down event resets the state. A move event either feeds
 * the active animator or reruns determinOverscrollState and then determineGestureState. An up or
 * cancel event goes to the animator already chosen. The scroll axis comes from the view's layout
 * manager, so the main axis is X for horizontal layouts and Y otherwise.
 */
package com.samsung.android.pluginrecents.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class EnhancedSpringTouchHandler {

    /**
     * Set once the cross-axis move has passed the slop, so the swipe-or-not decision is made only
     * once per gesture, until the next down.
     */
    boolean gestureDecided;
    BaseRecentsView recentsView;
    TouchHandlerInterface touchInterface;
    DragState dragState = EnhancedSpringTouchHandler.DragState.IDLE;
    EnhancedSpringTouchHandler.OverscrollState overscrollState;

    AndXSpringAnimator andXAnimator;
    View swipeView;
    SpringSwipeAnimator swipeAnimator;
    SpringOverscrollAnimator overscrollAnimator;

    /**
     * Platform touch slop in pixels; both the main-axis and the cross-axis move are compared
     * against it.
     */
    private int mTouchSlop;

    public EnhancedSpringTouchHandler(BaseRecentsView recentsView, TouchHandlerInterface touchInterface) {
        this.recentsView = recentsView;
        this.touchInterface = touchInterface;

        andXAnimator = new AndXSpringAnimator(this.recentsView, touchInterface);
        swipeAnimator = new SpringSwipeAnimator(this.recentsView, touchInterface);
        overscrollAnimator = new SpringOverscrollAnimator(this.recentsView, touchInterface);
        mTouchSlop = ViewConfiguration.get(recentsView.getContext()).getScaledTouchSlop();
    }

    private void determinOverscrollState() {
        if(!recentsView.supportOverscroll()) {
            overscrollState = OverscrollState.NONE;
            return;
        }
        // Main-axis move. A negative value at the end means dragging further past the last item; a
        // positive value at the start means dragging past the first.
        int delta = recentsView.getLayoutManager().canScrollHorizontally() ? this.touchInterface.getMoveX() : this.touchInterface.getMoveY();
        overscrollState = recentsView.isAtEndScroll() && delta < 0 ? OverscrollState.AT_END : recentsView.isAtStartScroll() && delta > 0 ? OverscrollState.AT_START : EnhancedSpringTouchHandler.OverscrollState.NONE;
        if (overscrollState != OverscrollState.NONE) {
            this.touchInterface.setOverScrollMovePivot();
        }
    }

    private void determineGestureState(int x, int y) {
        int moveX = touchInterface.getMoveX();
        int moveY = touchInterface.getMoveY();
        int delta = recentsView.getLayoutManager().canScrollHorizontally() ? moveX : moveY;
        int moveDelta = recentsView.getLayoutManager().canScrollHorizontally() ? moveY : moveX;
        // With a slop of 8, AT_START and a main move of 12 start an overscroll, and so do AT_END
        // and a move of -12. The boolean tells the animator which edge it is.
        if((overscrollState == OverscrollState.AT_START && delta > mTouchSlop || overscrollState == EnhancedSpringTouchHandler.OverscrollState.AT_END && delta < -mTouchSlop)) {
            dragState = EnhancedSpringTouchHandler.DragState.OVERSCROLL;
            overscrollAnimator.init(recentsView, overscrollState == EnhancedSpringTouchHandler.OverscrollState.AT_END);
        } else if(!gestureDecided && Math.abs(moveDelta) > mTouchSlop) {
            if (Math.abs(moveDelta) > Math.abs(delta)) {
                swipeView = recentsView.findChildViewUnder(x, y);
                if (swipeView != null) {
                    dragState = DragState.SWIPE;
                    swipeAnimator.init(recentsView, swipeView);
                }
            }
            gestureDecided = true;
        } else {
            dragState = EnhancedSpringTouchHandler.DragState.NONE;
        }
    }

    public boolean disableTouchInteraction() {
        return swipeAnimator.isSwipping();
    }

    public boolean handleTouchEvent(MotionEvent event) {
        boolean intercepted = false;

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recentsView.stopScroll();
                this.dragState = DragState.IDLE;
                this.gestureDecided = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean dragInitialized = false;
                // Once a drag is OVERSCROLL, or SWIPE while canSwipe holds, evaluation stops and
                // every move goes to that animator until the next down.
                switch(dragState) {
                    case OVERSCROLL:
                        overscrollAnimator.handleTouchEvent(recentsView, event);
                        dragInitialized = true;
                        break;
                    case SWIPE:
                        if(recentsView.canSwipe()) {
                            swipeAnimator.handleTouchEvent(recentsView, swipeView, event);
                            dragInitialized  = true;
                        }
                        break;
                }

                // A SWIPE that can no longer swipe is evaluated again here; because gestureDecided
                // is already true, it becomes NONE unless an edge overscroll is detected.
                if(!dragInitialized) {
                    determinOverscrollState();
                    determineGestureState(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // dragState is not cleared on up or cancel; the next down resets it.
            case MotionEvent.ACTION_UP:
                switch(dragState) {
                    case OVERSCROLL:
                        overscrollAnimator.handleTouchEvent(recentsView, event);
                        break;
                    case SWIPE:
                        if(recentsView.canSwipe())
                            swipeAnimator.handleTouchEvent(recentsView, swipeView, event);
                        break;
                }
                break;
            // A second finger restarts the decision, just as a new down does.
            case MotionEvent.ACTION_POINTER_DOWN:
                recentsView.stopScroll();
                this.dragState = DragState.IDLE;
                this.gestureDecided = false;
                break;
        }

        // Also true for the up or cancel event of an active drag, so the caller keeps consuming
        // the whole gesture.
        if(dragState == DragState.OVERSCROLL || dragState == DragState.SWIPE) {
            intercepted = true;
        }
        return intercepted;
    }

    public void reset() {
        overscrollAnimator.reset();
        swipeAnimator.reset();
    }

    public void setDragIdx(int idx) {
        overscrollAnimator.setDragIdx(idx);
        swipeAnimator.setDragIdx(idx);
    }

    /**
     * IDLE is set on down, before any evaluation; NONE means a move was evaluated and no drag
     * started.
     */
    enum DragState {
        IDLE,
        SWIPE,
        NONE,
        OVERSCROLL
    }

    enum OverscrollState {
        NONE,
        AT_START,
        AT_END
    }
}
