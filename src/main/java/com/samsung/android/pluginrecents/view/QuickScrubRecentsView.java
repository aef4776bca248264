/*
 * Shows the quick-scrub recents screen as a horizontal list of task cards, with staggered slide-in
 * and slide-out animations. setupViews installs a QuickScrubRecentsViewAdapter, a reversed
 * horizontal LinearLayoutManager, and a phone or tablet TaskViewTransform chosen by screen size.
 * On every measure pass the transform recomputes card sizes from the measured view. Padding is
 * then set so that one card sits centered, and each bound holder recomposes its layout from the
 * new sizes.
 */
package com.samsung.android.pluginrecents.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.model.Task;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuickScrubRecentsView extends BaseRecentsView {

    public QuickScrubRecentsView(Context context) {
        this(context, null);
    }

    public QuickScrubRecentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the width left over after one decorated card evenly between left and right padding,
     * and reserves the stable layout bottom margin below. For example, width 1080 with decorated
     * width 648 gives 216 px of padding on each side.
     */
    private void updatePadding(int width, int height) {
        final int stableLayoutBottomMargin = ExLayoutConfiguration.get().getStableLayoutBottomMargin();
        final int marginTaskView = (width - getTvTransform().getDecoratedWidth()) / 2;
        setPadding(marginTaskView, 0, marginTaskView, stableLayoutBottomMargin);
    }

    @Override
    protected AnimatorSet createExitAnimatorSet() {
        AnimatorSet set = new AnimatorSet();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View topView = getChildAt(i);
            BaseTaskViewHolder taskVh = getChildViewHolder(topView);
            if (taskVh != null) {
                View taskView = taskVh.itemView;
                float currentY = taskView.getTranslationY();
                // Each card moves down by twice its measured height, starting from its current
                // translation, so an offset already applied is kept.
                ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(taskView, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, currentY, currentY + taskView.getMeasuredHeight() * 2));
                // The delay is larger for lower indices. With three children, child 0 waits 100
                // ms, child 1 waits 50 ms and child 2 starts at once. Children with no holder are
                // skipped but still count toward childCount.
                a.setStartDelay((childCount - 1 - i) * 50);
                a.setDuration(300);
                a.setInterpolator(AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR);
                set.play(a);
            }
        }
        return set;
    }

    @Override
    protected AnimatorSet createEnterAnimatorSet() {
        final int childCount = getChildCount();
        ExLayoutConfiguration configuration = ExLayoutConfiguration.get();
        AnimatorSet set = new AnimatorSet();

        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View topView = getChildAt(i);
            BaseTaskViewHolder taskVh = getChildViewHolder(topView);
            if (taskVh != null) {
                View taskView = taskVh.itemView;
                float currentY = taskView.getTranslationY();
                // The card is shifted down by the display height before the animator is built, so
                // getTranslationY on the next line reads the shifted value as the start. The card
                // then rises back to its original translation.
                taskView.setTranslationY(taskView.getTranslationY() + configuration.getDisplayRect().height());
                ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(taskView, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, taskView.getTranslationY(), currentY));
                // Uses the same stagger as the exit animation, 50 ms per position from the last
                // child, with each card moving for 400 ms.
                a.setStartDelay((childCount - i - 1) * 50);
                a.setDuration(400);
                a.setInterpolator(AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR);
                animators.add(a);
            }
        }

        // Every animator starts together, and the staggered look comes only from the per-animator
        // start delays.
        set.playTogether(animators);
        return set;
    }

    @Override
    protected void setupViews(Context context) {
        adapterObj = new QuickScrubRecentsViewAdapter(this);
        setAdapter(adapterObj);

        RecyclerView.LayoutManager layoutManager = new QuickScrubRecentsLayoutManager(this);
        setLayoutManager(layoutManager);

        // The transform type is picked once here. onMeasure only recomputes its sizes and never
        // swaps phone for tablet.
        setTvTransform(createTransform(this));
    }

    public static class QuickScrubRecentsViewAdapter extends BaseRecentsViewAdapter {
        public QuickScrubRecentsViewAdapter(QuickScrubRecentsView recentsView) {
            super(recentsView);
        }

        @Override
        @NotNull
        public BaseTaskViewHolder onCreateViewHolder(@NotNull BaseRecentsView parent, int viewType) {
            return new QuickScrubTaskViewHolder(parent);
        }
    }

    /**
     * Lays items out horizontally from the end, so adapter item 0 sits at the end edge rather than
     * the start.
     */
    public static class QuickScrubRecentsLayoutManager extends LinearLayoutManager {
        public static final int ORIENTATION = HORIZONTAL;
        public static final boolean REVERSE = true;

        public QuickScrubRecentsLayoutManager(QuickScrubRecentsView recentsView) {
            super(recentsView.getContext(), ORIENTATION, REVERSE);
        }
    }

    @Override
    public boolean checkSecondTaskToCenter(@NotNull List<? extends Task> tasks) {
        // The size check runs first, so get(0) is never reached on an empty or one-item list.
        return tasks.size() >= 2 && tasks.get(0).isVisible;
    }

    public static class PhoneTransform extends TaskViewTransform {

        @Override
        public TaskViewTransform compute(ViewGroup parent) {
            // Card width is 60% of the smaller of the width and the height below top padding, and
            // card height is 50% of that height. For example, 1080x2200 with no top padding gives
            // 648x1100.
            int width = parent.getMeasuredWidth();
            int height = parent.getMeasuredHeight() - parent.getPaddingTop();
            this.width = (int) (Math.min(width, height) * 0.6f);
            this.height = (int) (height * 0.5f);
            margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);
            return this;
        }
    }

    public static class TabletTransform extends TaskViewTransform {

        @Override
        public TaskViewTransform compute(ViewGroup parent) {
            // In landscape the width is halved first, so cards are sized for half the screen, and
            // both dimensions then take 45%. For example, 2560x1600 in landscape gives 576x720.
            // Top padding is not subtracted here.
            ExLayoutConfiguration configuration = ExLayoutConfiguration.get();
            float width = parent.getMeasuredWidth();
            int height = parent.getMeasuredHeight();
            if (!configuration.isPortrait()) {
                width = width / 2.0f;
            }
            this.width = (int) (width * 0.45f);
            this.height = (int) (height * 0.45f);
            margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);

            return this;
        }
    }

    public TaskViewTransform createTransform(BaseRecentsView recentsView) {
        if (ExLayoutConfiguration.get().isLargeScreen()) {
            return new TabletTransform();
        } else {
            return new PhoneTransform();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first, because compute reads getMeasuredWidth and
        // getMeasuredHeight from this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // compute runs before updatePadding because the padding is derived from the transform's
        // decorated width.
        getTvTransform().compute(this);
        updatePadding(width, height);

        // Bound holders are re-laid out so that they pick up the card size just computed.
        for (int i = 0; i < getChildCount(); i++) {
            BaseTaskViewHolder taskVh = getChildViewHolder(getChildAt(i));
            if (taskVh != null) {
                taskVh.composeLayout();
            }
        }
    }
}
