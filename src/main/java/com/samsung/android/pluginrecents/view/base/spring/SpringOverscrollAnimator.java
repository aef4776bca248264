/*
 * Produces the rubber-band effect when the recents list is dragged past an edge, using a Rebound
 * SpringChain with one spring per visible child. init cancels long presses, records the lead
 * child's translation, prepares a velocity tracker and rebuilds the chain, so it must run before
 * handleTouchEvent. Moves set the control spring from the overscroll distance, and the chain
 * carries it to the other springs. Each update shifts its child by half the value along the scroll
 * axis, except the child at mDragIdx. Up or cancel releases the control spring toward 0 with a
 * scaled velocity.
 */
package com.samsung.android.pluginrecents.view.base.spring;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;

public class SpringOverscrollAnimator {
    /**
     * Tension and friction for the springs that follow the control spring; the main pair, 80 and
     * 6, is passed to SpringChain.create as literals.
     */
    private static final int ATTACHMENT_FRICTION = 20;
    private static final int ATTACHMENT_TENSION = 70;
    private static final int MAIN_FRICTION = 6;
    private static final int MAIN_TENSION = 80;
    /**
     * Child index the chain leaves untouched; init sets -1 so every child moves.
     */
    int mDragIdx;
    boolean mIsAtEnd;
    private float mLastDownTrans;
    BaseRecentsView mRecentsView;
    private SpringChain mSpringChain;
    TouchHandlerInterface mTouchHandler;
    VelocityTracker mVelocityTracker;

    public SpringOverscrollAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.mRecentsView = recentsView;
        this.mTouchHandler = touchHandler;
    }

    private boolean canScrollHorizontally() {
        return this.mRecentsView.getLayoutManager().canScrollHorizontally();
    }

    /**
     * 0 when at the end, the last child otherwise; an empty list gives -1.
     */
    private int getLeadIndex(RecyclerView rv) {
        return this.mIsAtEnd ? 0 : rv.getChildCount() - 1;
    }

    private View getLeadView(RecyclerView rv) {
        return rv.getChildAt(getLeadIndex(rv));
    }

    /**
     * Blocks handling when the list has no children.
     */
    private boolean preCheckBlockTouchEvent(RecyclerView rv) {
        if (rv.getChildCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Velocity is in pixels per second and is cut to a tenth for the spring: a 1500 px/s fling
     * starts the control spring at 150 while it heads to 0.
     */
    private void startRestore() {
        float velocity = canScrollHorizontally() ? getVelocityX() : getVelocityY();
        this.mSpringChain.getControlSpring().setVelocity((double) (velocity / 10.0f)).setEndValue(0.0d);
    }

    void setupSprings(final RecyclerView vg) {
        // Destroys the springs of the previous chain so their listeners stop moving views before
        // new ones are added.
        reset();
        this.mSpringChain = SpringChain.create(80, 6, ATTACHMENT_TENSION, ATTACHMENT_FRICTION);
        int cnt = vg.getChildCount();
        for (int i = 0; i < cnt; i++) {
            this.mRecentsView.getChildViewHolder(vg.getChildAt(i)).getFocusTarget().cancelLongPress();
            final int index = i;
            this.mSpringChain.addSpring(new SimpleSpringListener() {
                public void onSpringUpdate(Spring spring) {
                    float transX = (float) spring.getCurrentValue();
                    // Each listener looks up its child at update time and skips a missing one,
                    // since the list can change while springs run; a control value of 60 moves a
                    // child by 30.
                    if (index != SpringOverscrollAnimator.this.mDragIdx) {
                        View v = vg.getChildAt(index);
                        if (v != null) {
                            if (SpringOverscrollAnimator.this.canScrollHorizontally()) {
                                v.setTranslationX(transX / 2.0f);
                            } else {
                                v.setTranslationY(transX / 2.0f);
                            }
                        }
                    }
                }
            });
        }
        int leadIndex = getLeadIndex(vg);
        if (leadIndex == -1) {
            return;
        }
        // The control spring starts from the lead child's translation captured in init.
        this.mSpringChain.setControlSpringIndex(leadIndex).getControlSpring().setCurrentValue((double) this.mLastDownTrans);
        this.mSpringChain.getControlSpring().addListener(new SimpleSpringListener() {
            public void onSpringActivate(Spring spring) {
            }

            public void onSpringEndStateChange(Spring spring) {
            }

            public void onSpringAtRest(Spring spring) {
            }
        });
    }

    public float getVelocityX() {
        this.mVelocityTracker.computeCurrentVelocity(1000);
        return this.mVelocityTracker.getXVelocity();
    }

    public float getVelocityY() {
        this.mVelocityTracker.computeCurrentVelocity(1000);
        return this.mVelocityTracker.getYVelocity();
    }

    public boolean handleTouchEvent(RecyclerView rv, MotionEvent event) {
        if (preCheckBlockTouchEvent(rv)) {
            return false;
        }
        // Every event feeds the tracker that startRestore reads on release.
        this.mVelocityTracker.addMovement(event);
        switch (event.getAction() & 255) {
            case 1:
            case 3:
                startRestore();
                break;
            case 2:
                // Overscroll distance as a share of the view's length, scaled to 150 and cut to
                // int: 270 px on a 1080 px wide list gives 37, which moves children about 18.5 px.
                this.mSpringChain.getControlSpring().setCurrentValue((double) ((int) ((((float) (canScrollHorizontally() ? this.mTouchHandler.getOverScrollMoveX() : this.mTouchHandler.getOverScrollMoveY())) / ((float) (canScrollHorizontally() ? rv.getWidth() : rv.getHeight()))) * 150.0f)));
                break;
        }
        return true;
    }

    public void init(RecyclerView rv, boolean isAtEnd) {
        if (!preCheckBlockTouchEvent(rv)) {
            // Cancels pending long presses on every child so the overscroll drag does not also
            // trigger one.
            for (int i = 0; i < this.mRecentsView.getChildCount(); i++) {
                this.mRecentsView.getChildViewHolder(this.mRecentsView.getChildAt(i)).getFocusTarget().cancelLongPress();
            }
            this.mDragIdx = -1;
            this.mIsAtEnd = isAtEnd;
            this.mLastDownTrans = canScrollHorizontally() ? getLeadView(rv).getTranslationX() : getLeadView(rv).getTranslationY();
            // The tracker is obtained once, reused, and cleared at each init.
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
            }
            this.mVelocityTracker.clear();
            setupSprings(rv);
        }
    }

    /**
     * Destroys the springs but keeps the chain reference, which setupSprings replaces.
     */
    public void reset() {
        if (this.mSpringChain != null) {
            for (Spring spring : this.mSpringChain.getAllSprings()) {
                spring.destroy();
            }
        }
    }

    public void setDragIdx(int dragIdx) {
        SLogger.debug("dragIdx=%d", Integer.valueOf(dragIdx));
        this.mDragIdx = dragIdx;
    }
}
