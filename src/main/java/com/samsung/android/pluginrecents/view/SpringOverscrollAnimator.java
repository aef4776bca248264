/*
 * Adds a rubber-band overscroll effect to the list's visible children using a Rebound spring
 * chain. init cancels long presses, records the lead child's translation on the scroll axis,
 * prepares an empty velocity tracker and builds one chained spring per visible child.
 * handleTouchEvent then sets the control spring from the touch handler's overscroll distance while
 * the finger moves, and on up or cancel releases it toward 0 with a scaled fling velocity. Each
 * spring update shifts its child along the scroll axis by half the spring value. init must run
 * before handleTouchEvent, and reset destroys the chain's springs.
 */
package com.samsung.android.pluginrecents.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.samsung.android.pluginrecents.logging.SLogger;

public class SpringOverscrollAnimator {
    /**
     * Tension and friction for the chain's main spring and for the attachment springs that make
     * each neighbour follow it; every chain built here uses these four values.
     */
    private static final int MAIN_TENSION = 80;
    private static final int MAIN_FRICTION = 6;
    private static final int ATTACHMENT_TENSION = 70;
    private static final int ATTACHMENT_FRICTION = 20;

    BaseRecentsView recentsView;

    VelocityTracker velocityTracker;
    TouchHandlerInterface touchHandler;
    /**
     * Child index whose spring updates are ignored so that child keeps its own translation; init
     * sets it to -1 so every child follows the chain until setDragIdx picks one.
     */
    int dragIndex;
    /**
     * Lead child's translation on the scroll axis, captured by init; the control spring starts
     * from it so the chain picks up from where the view already sits.
     */
    private float mLastDownTrans;
    private SpringChain mSpringChain;
    /**
     * Chooses which end child leads the chain: the first child when true, the last child
     * otherwise.
     */
    boolean reverse;

    public SpringOverscrollAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.recentsView = recentsView;
        this.touchHandler = touchHandler;
    }

    private boolean canScrollHorizontally() {
        return recentsView.getLayoutManager().canScrollHorizontally();
    }

    private int getLeadIndex(RecyclerView view) {
        // With no children this yields -1, which setupSpringChain treats as having no control
        // spring.
        return reverse ? 0 : view.getChildCount() - 1;
    }

    private View getLeadView(RecyclerView view) {
        return view.getChildAt(getLeadIndex(view));
    }

    /**
     * An empty list has nothing to animate, so both init and handleTouchEvent stop early on this
     * check.
     */
    private boolean preCheckBlockTouchEvent(RecyclerView view) {
        return view.getChildCount() == 0;
    }

    /**
     * Releases the chain: the tracker's velocity in pixels per second on the scroll axis is
     * divided by 10 and handed to the control spring, which then settles at 0; a 1500 px/s fling,
     * for example, starts the spring at 150.
     */
    private void startRestore() {
        float velocity;
        if (canScrollHorizontally()) {
            velocity = getVelocityX();
        } else {
            velocity = getVelocityY();
        }
        mSpringChain.getControlSpring().setVelocity(velocity / 10).setEndValue(0);
    }

    /**
     * Destroys springs from any earlier chain, then adds one spring per visible child in child
     * order, so spring index equals child index and the lead index can pick the control spring.
     */
    void setupSpringChain(RecyclerView view) {
        reset();
        mSpringChain = SpringChain.create(MAIN_TENSION, MAIN_FRICTION, ATTACHMENT_TENSION, ATTACHMENT_FRICTION);
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BaseTaskViewHolder holder = recentsView.getChildViewHolder(view.getChildAt(i));
            // Long presses are cancelled on every child because the overscroll gesture now owns
            // the touch.
            holder.getFocusTarget().cancelLongPress();
            final int index = i;
            mSpringChain.addSpring(new SimpleSpringListener() {
                public void onSpringUpdate(Spring spring) {
                    float translation = (float) spring.getCurrentValue();
                    if (index == dragIndex) {
                        return;
                    }
                    View itemView = view.getChildAt(index);
                    // Children move by half the spring value, e.g. a spring at 30 shifts its child
                    // by 15 px.
                    translation = translation  / 2;
                    // The child at this index may be gone by the time the spring updates; then
                    // nothing moves.
                    if (itemView != null) {
                        if (canScrollHorizontally()) {
                            itemView.setTranslationX(translation);
                        } else {
                            itemView.setTranslationY(translation);
                        }
                    }
                }
            });
        }
        int controlSpringIndex = getLeadIndex(view);
        if (controlSpringIndex == -1) {
            return;
        }
        // Starting the control spring at the recorded translation avoids a jump when the chain
        // takes over the lead child.
        mSpringChain.setControlSpringIndex(controlSpringIndex).getControlSpring().setCurrentValue(mLastDownTrans);
        mSpringChain.getControlSpring().addListener(new SimpleSpringListener() {
            public void onSpringEndStateChange(Spring spring) {
            }

            public void onSpringAtRest(Spring spring) {
            }

            public void onSpringActivate(Spring spring) {
            }
        });
    }

    public float getVelocityX() {
        this.velocityTracker.computeCurrentVelocity(1000);
        return this.velocityTracker.getXVelocity();
    }

    public float getVelocityY() {
        this.velocityTracker.computeCurrentVelocity(1000);
        return this.velocityTracker.getYVelocity();
    }

    /**
     * Feeds every event into the velocity tracker and drives the chain; returns false only for an
     * empty list, leaving the event unhandled.
     */
    public boolean handleTouchEvent(RecyclerView view, MotionEvent ev) {
        if (preCheckBlockTouchEvent(view)) {
            return false;
        }
        this.velocityTracker.addMovement(ev);
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                float moveDistance = 0;
                if (canScrollHorizontally()) {
                    moveDistance = touchHandler.getOverScrollMoveX();
                } else {
                    moveDistance = touchHandler.getOverScrollMoveY();
                }
                // Overscroll distance becomes a fraction of the list size scaled to 150 and
                // truncated to int: 200 px of overscroll on a 1000 px wide list gives 0.2 * 150 =
                // 30.
                int transition = (int) ((moveDistance / (canScrollHorizontally() ? view.getWidth() : view.getHeight())) * 150.0f);
                mSpringChain.getControlSpring().setCurrentValue(transition);
                return true;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                startRestore();
                break;
            case MotionEvent.ACTION_UP:
                startRestore();
                break;
        }
        return true;
    }

    /**
     * Order matters: reverse and mLastDownTrans must be set before setupSpringChain reads them,
     * and the tracker is reused when present but always cleared so old history cannot skew the
     * release velocity.
     */
    public void init(RecyclerView view, boolean reverse) {
        if (preCheckBlockTouchEvent(view)) {
            return;
        }
        for (int i = 0; i < recentsView.getChildCount(); i++) {
            BaseTaskViewHolder viewHolder = recentsView.getChildViewHolder(recentsView.getChildAt(i));
            viewHolder.getFocusTarget().cancelLongPress();
        }
        dragIndex = -1;
        this.reverse = reverse;
        mLastDownTrans = canScrollHorizontally() ? getLeadView(view).getTranslationX() :
                getLeadView(view).getTranslationY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        setupSpringChain(view);
    }

    /**
     * Destroys every spring of the current chain; the chain field itself is kept until
     * setupSpringChain replaces it.
     */
    public void reset() {
        if (mSpringChain != null) {
            for (Spring spring : mSpringChain.getAllSprings()) {
                spring.destroy();
            }
        }
    }

    public void setDragIdx(int idx) {
        SLogger.debug("dragIdx=%d", idx);
        dragIndex = idx;
    }

}
