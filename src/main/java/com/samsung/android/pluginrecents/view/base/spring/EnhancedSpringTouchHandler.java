/*
 * Sorts each touch stream on the recents list into a drag state and routes events to the
 * overscroll or swipe animator. A down or an extra pointer stops scrolling and resets the state.
 * Every move that no animator owns re-checks the scroll edge and then the gesture; once OVERSCROLL
 * or SWIPE is chosen, later moves and the final up or cancel go to that animator. handleTouchEvent
 * returns true while one of those two states holds, which tells the caller the stream is taken.
 */
package com.samsung.android.pluginrecents.view.base.spring;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.pluginrecents.view.base.BaseRecentsView;

public class EnhancedSpringTouchHandler {
    AndXSpringAnimator mAndXAnimator;
    /**
     * IDLE after a down; NONE once a move was judged ordinary scrolling; OVERSCROLL and SWIPE mean
     * an animator owns the stream.
     */
    DragState mDragState = DragState.IDLE;
    /**
     * Set after the one check that may start a swipe, so later moves in the same stream cannot
     * become a swipe.
     */
    boolean mGestureChecked;
    OverscrollState mOverscrollState;
    SpringOverscrollAnimator mOverscrollAnimator;
    BaseRecentsView mRecentsView;
    View mSwipeChild;
    SpringSwipeAnimator mSwipeAnimator;
    /**
     * Platform touch slop in pixels for this context, the minimum movement taken as a drag.
     */
    private int mTouchSlop;
    TouchHandlerInterface mTouchHandler;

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

    public EnhancedSpringTouchHandler(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.mRecentsView = recentsView;
        this.mTouchHandler = touchHandler;
        this.mAndXAnimator = new AndXSpringAnimator(recentsView, touchHandler);
        this.mSwipeAnimator = new SpringSwipeAnimator(recentsView, touchHandler);
        this.mOverscrollAnimator = new SpringOverscrollAnimator(recentsView, touchHandler);
        this.mTouchSlop = ViewConfiguration.get(recentsView.getContext()).getScaledTouchSlop();
    }

    /**
     * Checks the end first. At the end and moving backward gives AT_END; otherwise at the start
     * and moving forward gives AT_START; otherwise NONE. A list that sits at both ends and moves
     * backward thus counts as AT_END. The axis follows the layout manager's scroll direction, and
     * a view without overscroll support always gets NONE.
     */
    private void determinOverscrollState() {
        int diffInAxis;
        if (this.mRecentsView.supportOverscroll()) {
            if (this.mRecentsView.getLayoutManager().canScrollHorizontally()) {
                diffInAxis = this.mTouchHandler.getMoveX();
            } else {
                diffInAxis = this.mTouchHandler.getMoveY();
            }
            this.mOverscrollState = (!this.mRecentsView.isAtEndScroll() || diffInAxis >= 0) ? (!this.mRecentsView.isAtStartScroll() || diffInAxis <= 0) ? OverscrollState.NONE : OverscrollState.AT_START : OverscrollState.AT_END;
            if (this.mOverscrollState != OverscrollState.NONE) {
                // Runs on every undecided move that finds an edge, so the pivot follows the finger
                // until overscroll is chosen.
                this.mTouchHandler.setOverScrollMovePivot();
            }
        } else {
            this.mOverscrollState = OverscrollState.NONE;
        }
    }

    private void determineGestureState(int x, int y) {
        int moveX = this.mTouchHandler.getMoveX();
        int moveY = this.mTouchHandler.getMoveY();
        int mainAxis = this.mRecentsView.getLayoutManager().canScrollHorizontally() ? moveX : moveY;
        int crossAxis = this.mRecentsView.getLayoutManager().canScrollHorizontally() ? moveY : moveX;
        // Overscroll needs movement past the slop toward the edge: with slop 24 at the start, a
        // main axis move of 30 qualifies and 20 does not.
        if ((this.mOverscrollState == OverscrollState.AT_START && mainAxis > this.mTouchSlop) || (this.mOverscrollState == OverscrollState.AT_END && mainAxis < (-this.mTouchSlop))) {
            this.mDragState = DragState.OVERSCROLL;
            SpringOverscrollAnimator overscrollAnimator = this.mOverscrollAnimator;
            BaseRecentsView baseRecentsView = this.mRecentsView;
            boolean isAtEnd = this.mOverscrollState == OverscrollState.AT_END;
            overscrollAnimator.init(baseRecentsView, isAtEnd);
        } else if (this.mGestureChecked || Math.abs(crossAxis) <= this.mTouchSlop) {
            this.mDragState = DragState.NONE;
        } else {
            // A swipe needs cross movement larger than main movement and a child under the finger:
            // cross 40 with main 10 qualifies, cross 40 with main 60 does not. Without a child,
            // the state stays as it was.
            if (Math.abs(crossAxis) > Math.abs(mainAxis)) {
                this.mSwipeChild = this.mRecentsView.findChildViewUnder((float) x, (float) y);
                if (this.mSwipeChild != null) {
                    this.mDragState = DragState.SWIPE;
                    this.mSwipeAnimator.init(this.mRecentsView, this.mSwipeChild);
                }
            }
            this.mGestureChecked = true;
        }
    }

    /**
     * True while the swipe animator reports a swipe in progress.
     */
    public boolean disableTouchInteraction() {
        return this.mSwipeAnimator.isSwipping();
    }

    public boolean handleTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Masked actions: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down.
        switch (event.getActionMasked()) {
            case 0:
                this.mRecentsView.stopScroll();
                this.mDragState = DragState.IDLE;
                this.mGestureChecked = false;
                break;
            case 1:
            case 3:
                // Up or cancel lets the owning animator finish, such as springing back; the state
                // itself is reset only by the next down.
                switch (this.mDragState) {
                    case OVERSCROLL:
                        this.mOverscrollAnimator.handleTouchEvent(this.mRecentsView, event);
                        break;
                    case SWIPE:
                        if (this.mRecentsView.canSwipe()) {
                            this.mSwipeAnimator.handleTouchEvent(this.mRecentsView, this.mSwipeChild, event);
                            break;
                        }
                        break;
                }
                break;
            case 2:
                boolean isHandled = false;
                switch (this.mDragState) {
                    case OVERSCROLL:
                        this.mOverscrollAnimator.handleTouchEvent(this.mRecentsView, event);
                        isHandled = true;
                        break;
                    case SWIPE:
                        // When canSwipe refuses, the move counts as unhandled and is re-evaluated;
                        // with mGestureChecked already set, that leaves NONE unless an overscroll
                        // qualifies.
                        if (this.mRecentsView.canSwipe()) {
                            this.mSwipeAnimator.handleTouchEvent(this.mRecentsView, this.mSwipeChild, event);
                            isHandled = true;
                            break;
                        }
                        break;
                }
                if (!isHandled) {
                    determinOverscrollState();
                    determineGestureState(x, y);
                    break;
                }
                break;
            // A second finger restarts classification the same way a first down does.
            case 5:
                this.mRecentsView.stopScroll();
                this.mDragState = DragState.IDLE;
                this.mGestureChecked = false;
                break;
        }
        return this.mDragState == DragState.OVERSCROLL || this.mDragState == DragState.SWIPE;
    }

    /**
     * reset and setDragIdx forward to both the overscroll and swipe animators.
     */
    public void reset() {
        this.mOverscrollAnimator.reset();
        this.mSwipeAnimator.reset();
    }

    public void setDragIdx(int dragIdx) {
        this.mOverscrollAnimator.setDragIdx(dragIdx);
        this.mSwipeAnimator.setDragIdx(dragIdx);
    }
}
