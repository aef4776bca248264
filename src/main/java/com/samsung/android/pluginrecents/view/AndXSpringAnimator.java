/*
 * Drives the horizontal translation of a RecyclerView's visible children with androidx spring
 * animations. init builds a chain of SpringTransform links, one per adjacent pair of children, and
 * wires each link's spring updates to the next link's spring. handleTouchEvent then moves one lead
 * child by the touch offset and retargets the first link, so the motion ripples down the chain.
 * startEnterAnim and startExitAnim slide each visible child between -1000 and 0 px on their own
 * springs, separate from the chain. init must run before handleTouchEvent, because the touch path
 * reads the first link.
 */
package com.samsung.android.pluginrecents.view;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.util.ArrayList;

public class AndXSpringAnimator {
    /**
     * A damping ratio above 1 makes the springs overdamped, so they settle without overshoot. This
     * value is shared by the chain and the enter and exit sweeps.
     */
    private static final float DAMPING_RATIO = 7f;
    private static final float STIFFNESS = 100f;
    /**
     * Links are kept in child order: link i animates child i, and its spring updates become the
     * target of link i+1, which animates child i+1.
     */
    ArrayList<SpringTransform> transforms = new ArrayList<>();
    /**
     * When true, child 0 is the view the finger drives; otherwise the last child is.
     */
    boolean atEnd;
    BaseRecentsView recentsView;
    /**
     * This is the lead view's translation captured at init. Touch offsets are added to it, so a
     * drag continues from wherever that view already sat.
     */
    float lastTranslationX;
    TouchHandlerInterface touchHandler;

    public AndXSpringAnimator(BaseRecentsView recentsView, TouchHandlerInterface touchHandler) {
        this.recentsView = recentsView;
        this.touchHandler = touchHandler;
    }

    private View getLeadView(RecyclerView recyclerView) {
        int index = 0;
        if (!atEnd) {
            index = recyclerView.getChildCount() - 1;
        }
        return recyclerView.getChildAt(index);
    }

    public boolean handleTouchEvent(RecyclerView recyclerView, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Worked example: a lastTranslationX of 20 and a touch offset of -35.4 sum to
                // -15.4, and the int cast truncates toward zero, giving -15.
                int moveX = (int) (touchHandler.getMoveX() + lastTranslationX);
                // The lead view jumps straight to moveX. The first link's spring then eases child
                // 0 toward the same value, and the update listeners pass each new value on down
                // the chain.
                getLeadView(recyclerView).setTranslationX(moveX);
                SLogger.debug("ACTION_MOVE : moveX%d, mLastTransX=%f", moveX, lastTranslationX);
                // Requires at least one link, meaning init saw two or more children; with an empty
                // list, get(0) throws.
                SpringAnimation first = transforms.get(0).leadSpring;
                first.animateToFinalPosition(moveX);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                SLogger.debug();
                // On release or cancel, the lead view snaps back to 0, and the chain springs back
                // to 0 behind it.
                getLeadView(recyclerView).setTranslationX(0);
                SLogger.debug("ACTION_UP");
                SpringAnimation first = transforms.get(0).leadSpring;
                first.animateToFinalPosition(0);
                return true;
            }
        }
        // Every action returns true, and actions other than move, up and cancel change nothing.
        return true;
    }

    public void init(RecyclerView recyclerView, boolean atEnd) {
        this.atEnd = atEnd;
        int cnt = recyclerView.getChildCount();
        SLogger.debug("isAtEnd=%b, cnt=%d", atEnd, cnt);
        // Setup the animation tree.
        int childIndex = 0;
        // Springs from an earlier init are cancelled before the list is cleared, so they stop
        // moving views once the new chain replaces them.
        for (SpringTransform oldTransform : transforms) {
            for (SpringAnimation oldSpring : oldTransform.springs) {
                oldSpring.cancel();
            }
        }
        transforms.clear();
        // cnt children give cnt - 1 links. For example, 4 children form the pairs (0,1), (1,2) and
        // (2,3), with childIndex advancing one step per pair.
        for (int i = 0; i < cnt - 1; i++) {
            View trailView = recyclerView.getChildAt(childIndex);
            childIndex++;
            View leadView = recyclerView.getChildAt(childIndex);
            SpringTransform transform = new SpringTransform(trailView, leadView);
            transforms.add(transform);
        }
        // Each spring in link i forwards its current value as the final position of the matching
        // spring in link i+1, so the last link gets no listener of its own.
        for (int i = 0; i < transforms.size() - 1; i++) {
            SpringTransform trailTransform = transforms.get(i);
            SpringTransform transform = transforms.get(i + 1);
            SpringAnimation trailSpringAnim = trailTransform.springs.get(0);
            // If a spring is still running, wiring stops here. The remaining links get no
            // listeners, and initSpringForce and the lastTranslationX refresh are both skipped.
            if (trailSpringAnim.isRunning()) {
                return;
            }
            for (int j = 0; j < trailTransform.springs.size(); j++) {
                int index = j;
                trailTransform.springs.get(j)
                        .addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                                transform.springs.get(index).animateToFinalPosition(value);
                            }
                        });
            }
        }
        initSpringForce();
        // The lead view is chosen by the atEnd value set at the top of this method.
        this.lastTranslationX = getLeadView(recyclerView).getTranslationX();
    }


    /**
     * Applies STIFFNESS and DAMPING_RATIO to each spring of each link in the current chain.
     */
    public void initSpringForce() {
        SLogger.debug();
        for (int i = 0; i < transforms.size(); i++) {
            for (int j = 0; j < transforms.get(i).springs.size(); j++) {
                SpringAnimation anim = transforms.get(i).springs.get(j);
                anim.getSpring().setStiffness(STIFFNESS).setDampingRatio(DAMPING_RATIO);
            }
        }
    }

    /**
     * Places each visible child at -1000 px and runs a 150 ms ValueAnimator from -1000 to 0. Each
     * animated value becomes the target of a spring on that child, so the child trails the sweep
     * with spring easing instead of following it exactly.
     */
    public void startEnterAnim(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);

            // This is set before the animator is built, so child.getTranslationX() returns -1000
            // as the start of the sweep.
            child.setTranslationX(-1000);
            // The initial target of 0 is replaced by animateToFinalPosition on each frame of the
            // sweep.
            final SpringAnimation spring = new SpringAnimation(child, DynamicAnimation.TRANSLATION_X, 0);
            spring.getSpring().setDampingRatio(DAMPING_RATIO)
                    .setStiffness(STIFFNESS);

            ValueAnimator enterSweepAnimator = ValueAnimator.ofFloat(child.getTranslationX(), 0);
            enterSweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    spring.animateToFinalPosition(animatedValue);
                }
            });
            enterSweepAnimator.setDuration(150);
            enterSweepAnimator.start();
        }
    }

    /**
     * Mirrors the enter sweep: it runs from each child's current translation to -1000 over 150 ms,
     * with a spring on each child trailing the sweep, so the children come to rest at -1000.
     */
    public void startExitAnim(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            final SpringAnimation spring = new SpringAnimation(child, DynamicAnimation.TRANSLATION_X, -1000);
            spring.getSpring().setDampingRatio(DAMPING_RATIO)
                    .setStiffness(STIFFNESS);

            ValueAnimator exitAnimator = ValueAnimator.ofFloat(child.getTranslationX(), -1000);
            exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    spring.animateToFinalPosition(animatedValue);
                }
            });
            exitAnimator.setDuration(150);
            exitAnimator.start();
        }
    }

    /**
     * A single chain link. leadSpring animates trailView's translationX, and its first target is
     * the lead view's translation at construction time. springs holds that same spring, so links
     * can be walked by index.
     */
    public static class SpringTransform {

        SpringAnimation leadSpring;
        SpringAnimation springAnim;
        ArrayList<SpringAnimation> springs = new ArrayList<>();

        public SpringTransform(View trailView, View leadView) {
            leadSpring = new SpringAnimation(trailView, DynamicAnimation.TRANSLATION_X, leadView.getTranslationX());
            springs.add(leadSpring);
        }
    }

}
