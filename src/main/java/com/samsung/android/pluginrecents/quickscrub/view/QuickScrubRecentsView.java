/*
 * Lays out task cards for the quick-scrub recents screen as a horizontal RecyclerView in reverse
 * order, and animates the cards sliding in and out. initViews installs the adapter, the layout
 * manager and a size transform picked by screen class. On every measure the transform recomputes
 * the card size, the side padding is set so one card sits centred, and every attached holder
 * re-applies its layout from that shared transform. Holders read the card size through
 * getTransform, so compute must run before composeLayout; onMeasure keeps that order.
 */
package com.samsung.android.pluginrecents.quickscrub.view;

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

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.view.AnimationConstants;
import com.samsung.android.pluginrecents.view.base.BaseRecentsView;
import com.samsung.android.pluginrecents.view.base.BaseRecentsViewAdapter;
import com.samsung.android.pluginrecents.view.base.BaseTaskViewHolder;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.view.base.TaskViewTransform;

import java.util.ArrayList;
import java.util.List;

public class QuickScrubRecentsView extends BaseRecentsView<QuickScrubTaskViewHolder, QuickScrubRecentsView.QuickScrubRecentsViewAdapter> {
    /**
     * Created once in initViews and recomputed in place on every measure, so holders see the new
     * size without getting a new object. It is null until initViews has run.
     */
    TaskViewTransform transform;

    /**
     * Makes each card 45% of the available width and height. In landscape only half the parent
     * width counts: a 2000x1200 landscape parent gives an effective width of 1000 and a card of
     * 450x540.
     */
    public static class TabletTransform extends TaskViewTransform {
        @Override
        public TaskViewTransform compute(ViewGroup contentView) {
            ExLayoutConfiguration elc = ExLayoutConfiguration.get();
            final int parentWidth = contentView.getMeasuredWidth();
            final int parentHeight = contentView.getMeasuredHeight();
            float effectiveWidth = parentWidth;
            if (!elc.isPortrait())
                effectiveWidth = parentWidth / 2f;

            // The int casts truncate, so fractional pixels are dropped rather than rounded.
            this.mWidth = (int) (effectiveWidth * 0.45f);
            this.mHeight = (int) (parentHeight * 0.45f);
            this.mMargin = contentView.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);
            return this;
        }
    }

    /**
     * Leaves the top padding out of the height. The width is 60% of the smaller of width and
     * adjusted height, and the height is half. Example: 1080x2200 with 100 top padding gives a
     * height base of 2100, then min(1080, 2100) * 0.6 = 648 wide and 1050 tall.
     */
    public static class PhoneTransform extends TaskViewTransform {
        @Override
        public TaskViewTransform compute(ViewGroup contentView) {
            final int parentWidth = contentView.getMeasuredWidth();
            final int parentHeight = contentView.getMeasuredHeight() - contentView.getPaddingTop();
            this.mWidth = (int) (Math.min(parentWidth, parentHeight) * 0.6f);
            this.mHeight = (int) (parentHeight * 0.5f);
            this.mMargin = contentView.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);
            return this;
        }
    }

    public static class QuickScrubRecentsViewAdapter extends BaseRecentsViewAdapter<QuickScrubRecentsView, QuickScrubTaskViewHolder> {

        public QuickScrubRecentsViewAdapter(QuickScrubRecentsView parent) {
            super(parent);
        }

        @Override
        public QuickScrubTaskViewHolder onCreateViewHolder(QuickScrubRecentsView parent, int viewType) {
            return new QuickScrubTaskViewHolder(parent);
        }
    }

    /**
     * With reverseLayout set, adapter position 0 is laid out at the end edge and later positions
     * extend toward the start.
     */
    public static class QuickScrubRecentsLayoutManager extends LinearLayoutManager {

        public final static int ORIENTATION = HORIZONTAL;
        public final static boolean REVERSE = true;

        public QuickScrubRecentsLayoutManager(QuickScrubRecentsView recentsView) {
            super(recentsView.getContext(), ORIENTATION, REVERSE);
        }

    }

    public QuickScrubRecentsView(Context context) {
        this(context, null);
    }

    public QuickScrubRecentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // The adapter and layout manager are attached before the transform exists, so a measure
        // pass must not reach onMeasure before this method finishes.
        adapter = new QuickScrubRecentsViewAdapter(this);
        setAdapter(adapter);
        setLayoutManager(new QuickScrubRecentsLayoutManager(this));
        transform = createTransform(this);
    }

    public TaskViewTransform getTransform() {
        return transform;
    }

    /**
     * Large screens get TabletTransform; every other screen gets PhoneTransform.
     */
    public TaskViewTransform createTransform(BaseRecentsView recentsView) {
        ExLayoutConfiguration elc = ExLayoutConfiguration.get();
        if (elc.isLargeScreen())
            return new TabletTransform();
        else
            return new PhoneTransform();
    }

    @Override
    protected AnimatorSet createEnterAnimation() {
        // Each attached card is first pushed down by the display height, then animated back to its
        // own translationY over 400 ms. Start delays step by 50 ms from the last child: with 3
        // children the delays are 100, 50 and 0 ms, so child 0 moves last.
        final int childCount = getChildCount();
        ExLayoutConfiguration elc = ExLayoutConfiguration.get();

        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();

        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            BaseTaskViewHolder holder = getChildViewHolder(view);
            if (holder != null) {
                View itemView = holder.itemView;
                float y = itemView.getTranslationY();
                // The offset is applied before the animator is built, so the animation's start
                // value is the shifted position and the end value is the saved y.
                itemView.setTranslationY(itemView.getTranslationY() + elc.getDisplayRect().height());
                ObjectAnimator alpha = ObjectAnimator
                        .ofPropertyValuesHolder(itemView, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, itemView.getTranslationY(), y));

                alpha.setStartDelay((childCount - i - 1) * 50L);
                alpha.setDuration(400L);
                alpha.setInterpolator(AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR);
                animators.add(alpha);
            }
        }
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    @Override
    protected AnimatorSet createExitAnimation() {
        // Each card slides from its current translationY down by twice its measured height over
        // 300 ms, with the same 50 ms stagger as entry. Animators added by separate play calls
        // have no ordering between them, so only their delays separate them.
        final int childCount = getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();

        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            BaseTaskViewHolder holder = getChildViewHolder(view);

            if (holder != null) {
                View itemView = holder.itemView;
                float fromDy = itemView.getTranslationY();
                float toDy = fromDy + itemView.getMeasuredHeight() * 2;
                ObjectAnimator alpha = ObjectAnimator
                        .ofPropertyValuesHolder(itemView, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromDy, toDy));
                alpha.setStartDelay((childCount - 1 - i) * 50L);
                alpha.setDuration(300L);
                alpha.setInterpolator(AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR);
                animatorSet.play(alpha);
            }
        }
        return animatorSet;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first because compute reads getMeasuredWidth and getMeasuredHeight, which are
        // set only after measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        transform.compute(this);
        updatePadding(w, h);

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            QuickScrubTaskViewHolder holder = getChildViewHolder(view);
            if (holder != null) {
                holder.composeLayout();
            }
        }
    }

    private void updatePadding(int w, int h) {
        final int bottomMargin = ExLayoutConfiguration.get().getStableLayoutBottomMargin();
        // Splits the space left beside one decorated card equally between both sides so that card
        // is centred. Example: width 1080 and decorated width 700 give 190 on each side.
        final int hPadding = (w - transform.getDecoratedWidth()) / 2;
        setPadding(hPadding, 0, hPadding, bottomMargin);
    }

    @Override
    public boolean checkSecondTaskToCenter(List<Task> recentTasks) {
        // Returns true only when there are at least two tasks and the first one is visible; an
        // empty or single-task list gives false.
        if (recentTasks.size() >= 2 && recentTasks.get(0).isVisible)
            return true;
        return false;
    }

}
