/*
 * Horizontal recents list whose task size comes from a phone or tablet transform. Side padding
 * centres one task, and enter and exit run as staggered vertical slides. Each onMeasure measures,
 * computes the transform, sets padding from it, then has each visible holder compose its layout.
 * setupViews builds the adapter, layout manager, snap helper and transform. onReload refreshes the
 * scroll interpolator from settings.
 */
package com.samsung.android.pluginrecents.view.horizontal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.setting.MiniModeSetting;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.view.AnimationConstants;
import com.samsung.android.pluginrecents.view.BaseRecentsView;
import com.samsung.android.pluginrecents.view.TaskViewTransform;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.ScrollEffectFactory;
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator;

import java.util.ArrayList;

public class ExRecentsView extends BaseRecentsView {
    /**
     * Fraction of the smaller side used for task width by the phone transform.
     */
    public static final float TASK_VIEW_RATIO_LARGE = 0.6f;
    /**
     * Fraction used by the tablet transform for width and, outside mini mode, for height.
     */
    public static final float TASK_VIEW_RATIO_SMALL = 0.45f;

    TaskViewTransform transform;

    ExRecentsViewLayoutManager layoutManager;

    BaseInterpolator scrollInterpolator;

    /**
     * In mini mode the list starts lower. For example, a display 2000 px tall gives 1000 px on a
     * large screen and 800 px otherwise; without mini mode it gives 0.
     */
    private int getLayoutPaddingTop() {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        if (MiniModeSetting.avail(getContext())) {
            return (int) ((config.isLargeScreen() ? 0.5f : 0.4f) * config.getDisplayRect().height());
        }
        return 0;
    }

    private void updatePadding(int rvWidth, int rvHeight) {
        ExLayoutConfiguration config = ExLayoutConfiguration.get();
        int top = getLayoutPaddingTop();
        int bottom = config.getStableLayoutBottomMargin();
        // Centres one decorated task: a 1080 px list with a 700 px task gets 190 px on each side.
        int side = (rvWidth - transform.getDecoratedWidth()) / 2;
        setPadding(side, top, side, bottom);
    }

    private void updateScrollEffect() {
        // The interpolator follows the stored scroll-effect setting; it is re-read on each reload.
        scrollInterpolator = ScrollEffectFactory.getScrollEffectInterpolator(
                SettingsHelper.get(getContext()).getIntValue(SettingType.KEY_SCROLL_EFFECT));
    }

    @Override
    protected AnimatorSet createEnterAnimatorSet() {
        int childCount = getChildCount();
        ExLayoutConfiguration config = ExLayoutConfiguration.get();

        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh == null)
                continue;
            View view = vh.itemView;
            // The current translation is kept as the end value before the view is pushed off
            // screen.
            float deltaY = view.getTranslationY();

            view.setTranslationY(view.getTranslationY() + config.getDisplayRect().height());

            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(
                    View.TRANSLATION_Y, view.getTranslationY(), deltaY
            );
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, holder);
            // The last child starts first. With 4 children the delays are 150, 100, 50 and 0 ms.
            anim.setStartDelay(50 * (childCount - i - 1));
            anim.setDuration(400);
            anim.setInterpolator(AnimationConstants.TASKVIEW_ENTER_INTERPOLATOR);
            animatorList.add(anim);
        }
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    @Override
    protected void setupViews(Context context) {
        adapterObj = new ExRecentsViewAdapter(this);
        layoutManager = new ExRecentsViewLayoutManager(this);

        setSnapScrollHelper(new ExSnapScrollHelper(this));

        transform = createTransform(this);
    }

    public ExRecentsView(Context context) {
        this(context, null);
    }

    public ExRecentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AnimatorSet createExitAnimatorSet() {
        // Each task slides down by twice its measured height over 300 ms, with the same last-first
        // stagger as the enter animation.
        AnimatorSet animatorSet = new AnimatorSet();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh == null)
                continue;
            View view = vh.itemView;
            float deltaY = view.getTranslationY();
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(
                    View.TRANSLATION_Y, deltaY, deltaY + view.getMeasuredHeight() * 2
            );
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, holder);
            anim.setStartDelay(50 * (childCount - 1 - i));
            anim.setDuration(300);
            anim.setInterpolator(AnimationConstants.TASKVIEW_EXIT_INTERPOLATOR);
            animatorSet.play(anim);
        }

        return animatorSet;
    }

    public TaskViewTransform createTransform(BaseRecentsView recentsView) {
        // Large screens get the tablet sizing, all others the phone sizing.
        return ExLayoutConfiguration.get().isLargeScreen() ? new TabletTransform() : new PhoneTransform();
    }

    public BaseInterpolator getScrollInterpolator() {
        return scrollInterpolator;
    }

    public TaskViewTransform getTransform() {
        return transform;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int rvWidth  = MeasureSpec.getSize(widthSpec);
        int rvHeight = MeasureSpec.getSize(heightSpec);

        // The transform must be computed before the padding, which reads its decorated width.
        // Holders compose last so they see both.
        transform.compute(this);

        updatePadding(rvWidth, rvHeight);

        for (int i = 0; i < getChildCount(); i++) {
            ExTaskViewHolder taskViewHolder = (ExTaskViewHolder) getChildViewHolder(getChildAt(i));
            if (taskViewHolder != null) {
                taskViewHolder.composeLayout();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        updateScrollEffect();
    }

    @Override
    public void onStackTaskRemoved(int removedIndex) {
        // Removing index 3 scrolls to 2, and removing index 0 stays at 0. The scroll runs before
        // the base class handles the removal.
        int toPos = Math.max(removedIndex - 1, 0);
        scrollToPosition(toPos);

        super.onStackTaskRemoved(removedIndex);
    }

    public static class PhoneTransform extends TaskViewTransform {
        @Override
        public TaskViewTransform compute(ViewGroup recentsView) {
            int w = recentsView.getMeasuredWidth();
            // The height excludes the top padding. For example, 1080 x 2200 with no padding gives
            // width 648 and height 1100.
            int h = recentsView.getMeasuredHeight() - recentsView.getPaddingTop();
            float ratio = TASK_VIEW_RATIO_LARGE;
            width = (int) (Math.min(w, h) * ratio);
            height = (int) (h * 0.5f);

            thumbnailMargin = recentsView.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);

            return this;
        }
    }

    public static class TabletTransform extends TaskViewTransform {
        @Override
        public TaskViewTransform compute(ViewGroup recentsView) {
            ExLayoutConfiguration config = ExLayoutConfiguration.get();

            int w = recentsView.getMeasuredWidth();
            int h = recentsView.getMeasuredHeight();
            float ratio = TASK_VIEW_RATIO_SMALL;

            // Portrait bases the width on the full width, landscape on half. For example,
            // landscape w = 2560 gives 1280 × 0.45 = 576. The height uses the smaller mini-mode
            // factor when that mode is available.
            float offset = config.isPortrait() ? (float) w : w / (float) 2;
            width = (int) (offset * ratio);
            height = (int) (MiniModeSetting.avail(recentsView.getContext()) ?
                    h * 0.29999998f : h * ratio);
            thumbnailMargin = recentsView.getContext().getResources().getDimensionPixelOffset(R.dimen.taskview_thumbnail_area_margin);

            return this;
        }
    }
}
