/*
 * Arranges recents cards as a horizontal stack driven by one pixel scroll offset, which picks the
 * front card, how far that card has slid in, and where the up to four cards behind it sit and how
 * they fade. onLayoutChildren sizes the cards from the view after each measure and clamps the
 * offset. performLayoutChildren turns the offset into per-slot transforms and re-adds the views.
 * scrollHorizontallyBy and the scrollTo methods only change the offset before layout runs again.
 * Layout slots count from the end of the adapter, so slot L holds adapter position getItemCount()
 * - 1 - L.
 */
package com.samsung.android.pluginrecents.view.stack;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.setting.MiniModeSetting;
import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.view.BaseAnimationHelper;
import com.samsung.android.pluginrecents.view.TaskViewTransform;

import java.util.ArrayList;

public class ExStackRecentsViewLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final float CHILD_SCALE = 0.72F;
    private static final float ADJUSTMENT_TOUCH_SPEED_NORMAL = 1.3F;
    private static final float ADJUSTMENT_SCROLL_SPEED_HIGH = 2.5F;

    /**
     * Each level further behind the front is placed as if shrunk by this factor again, so levels 1
     * to 4 get 1, 0.85, 0.7225 and about 0.614.
     */
    private static final float SCALE = 0.85F;
    private static final int COUNT_VISIBLE_ITEMS_BEHIND_FRONT = 4;
    private static final int INVALIDATE_SCROLL_OFFSET = Integer.MAX_VALUE;

    /**
     * Shifts each card by its shrink (1 - scale) times this value, which is -500 at density ratio
     * 1, moving smaller cards further left.
     */
    private final float STACK_X_OFFSET;
    private Point mChildViewSize = new Point();
    /**
     * Dividing by the card width gives the front slot, and the remainder gives how far the front
     * card has slid in.
     */
    private int mScrollOffset = INVALIDATE_SCROLL_OFFSET;
    private int mRequestedScrollPos = -1;
    private float mLastScrollP;
    /**
     * Cleared by onMeasure so that the next onLayoutChildren recomputes card sizes.
     */
    private boolean mLayoutDetermined;
    int frontOffset;
    ExStackRecentsView recentsView;

    public ExStackRecentsViewLayoutManager(ExStackRecentsView stackView) {
        super();
        this.recentsView = stackView;
        this.STACK_X_OFFSET = (int) (-500 * ExLayoutConfiguration.get().getDefaultDensityRatio());
    }

    /**
     * Only touch drags made outside a snap scroll are amplified. The factor is 1.3, or 2.5 for
     * positive deltas, for drags that began in the left half, or once the offset exceeds all
     * cards' widths. For example, a dx of -40 from the right half becomes -52.
     */
    private int getAdjustedDx(int delta) {
        if (!recentsView.isSnapScrolling() && recentsView.isInTouchMode()) {
            float adjustmentSpeed = ADJUSTMENT_TOUCH_SPEED_NORMAL;
            if (delta > 0
                    || recentsView.getTouchHandler().getDownX() < recentsView.getWidth() / 2
                    || mScrollOffset > getItemCount() * mChildViewSize.x) {
                adjustmentSpeed = ADJUSTMENT_SCROLL_SPEED_HIGH;
            }
            return (int) (delta * adjustmentSpeed);
        }
        return delta;
    }

    /**
     * Returns the transforms ordered from the farthest card to the front one. Every card behind
     * the front shares one stacked x, and its scale shrinks toward the next level as
     * partialProgress goes from 0 to 1, so level 1 goes from 1.0 to 0.85, matching level 2 at 0.
     * The front card's left edge moves left from horizontalSpace by extraOffset and reaches the
     * stacked x just as the front slot advances.
     */
    private ArrayList<ChildLayoutTransform> getChildTransforms(int layoutPos, int extraOffset, float partialProgress) {
        int horizontalSpace = getHorizontalSpace();
        int offset = horizontalSpace - mChildViewSize.x;
        int start = Math.max(layoutPos - COUNT_VISIBLE_ITEMS_BEHIND_FRONT, 0);
        ArrayList<ChildLayoutTransform> childTransforms = new ArrayList<>();
        int level = 1;
        for (int i = layoutPos - 1; i >= start; i--) {
            float scale = (float) (Math.pow(SCALE, level - 1)
                    * (1.0f - ((1.0f - SCALE) * partialProgress)));
            childTransforms.add(0, new ChildLayoutTransform(offset, scale));
            level++;
        }
        childTransforms.add(new ChildLayoutTransform(
                horizontalSpace - extraOffset, 1.0f));
        return childTransforms;
    }

    /**
     * Returns null for positions outside the adapter, such as the -1 reached when the front slot
     * is past the last card, which leaves that slot empty.
     */
    private View getChildView(RecyclerView.Recycler recycler, RecyclerView.State state, int pos) {
        if (pos < 0 || pos >= state.getItemCount()) {
            return null;
        }
        return recycler.getViewForPosition(pos);
    }

    /**
     * Here the scale only insets and shifts the bounds, and the view is never resized by it. In
     * mini mode, the top and bottom come from configured sizes instead of centring the card. With
     * a 720 px card at scale 0.85, the inset is 54 px and the shift at density ratio 1 is -75 px.
     */
    private void layoutChild(View child, ChildLayoutTransform childLayoutTransform, int layoutPos, int finalLayoutPos, float partialProgress) {
        addView(child);
        measureChildAtCurrentSize(child);
        TaskViewTransform tvTransform = recentsView.getTvTransform();
        ExLayoutConfiguration configuration = ExLayoutConfiguration.get();
        boolean miniModeSetting = MiniModeSetting.avail(child.getContext());
        int scaleInset = (int) (mChildViewSize.x * (1.0f - childLayoutTransform.scale) / 2.0F);
        int left = childLayoutTransform.xOffset - scaleInset;
        int top = miniModeSetting ? (getHeight() / 2) - configuration.getCloseAllContainerHeight() : (getHeight() - mChildViewSize.y) / 2;
        int right = left + tvTransform.getDecoratedWidth();
        int bottom = miniModeSetting ? getHeight() - configuration.getStableLayoutBottomMargin() : top + mChildViewSize.y;

        int posOffset = (int) ((1 - childLayoutTransform.scale) * STACK_X_OFFSET);

        child.layout(left + posOffset, top, right + posOffset, bottom);

        float alpha = 1f;

        // Only the farthest of the four cards behind the front fades out with partialProgress, so
        // it becomes invisible just before it leaves the stack.
        if (layoutPos == finalLayoutPos - COUNT_VISIBLE_ITEMS_BEHIND_FRONT) {
            alpha = MathUtils.clamp(1 - partialProgress, 0f, 1f);
        }

        recentsView.getChildViewHolder(child).contentView.setAlpha(alpha);
    }

    /**
     * With a 720 px card and 3 items, offsets are held between 720 and 2520.
     */
    private int makeScrollOffsetWithinRange(int scrollOffset) {
        return MathUtils.clamp(scrollOffset, getMinScrollOffset(), getMaxScrollOffet());
    }

    private void measureChildAtCurrentSize(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(child.getWidth(), View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(child.getHeight(), View.MeasureSpec.UNSPECIFIED));
    }

    public int calculateDistanceToPosition(int pos) {
        return ((((getReversePos(pos) + 1) * mChildViewSize.x) + frontOffset) - mScrollOffset);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public float computeNormalizedScrollP(float normalizedScrollP) {
        return normalizedScrollP - getMidddleScrollProgress();
    }

    public int computeRealOffset(int list_pos) {
        return (mChildViewSize.x * list_pos) + frontOffset;
    }

    @Override
    public PointF computeScrollVectorForPosition(int pos) {
        // Points toward larger offsets when the progress captured at the last size recomputation
        // exceeds pos.
        float direction = mLastScrollP > pos ? 1.0f : -1.0f;
        return new PointF(direction, 0.0f);
    }

    public int convertLayoutPosToOffset(int pos) {
        return (mChildViewSize.x * pos) + frontOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(mChildViewSize.x, mChildViewSize.y);
    }

    public int getHorizontalSpace() {
        return (getWidth() - getPaddingLeft()) - getPaddingRight();
    }

    public int getMaxScrollOffet() {
        return (int) (mChildViewSize.x * (getItemCount() + 0.5f));
    }

    public float getMidddleScrollProgress() {
        return ((float) frontOffset) / mChildViewSize.x;
    }

    public int getMinScrollOffset() {
        return mChildViewSize.x;
    }

    /**
     * Works in both directions, converting adapter positions to layout slots and slots back to
     * positions.
     */
    public int getReversePos(int pos) {
        return (getItemCount() - 1) - pos;
    }

    public int getScrollOffsetX() {
        return mScrollOffset;
    }

    public float getScrollProgress() {
        int size;
        if (canScrollHorizontally()) {
            size = mChildViewSize.x;
        } else {
            size = mChildViewSize.y;
        }
        return ((float) mScrollOffset) / ((float) size);
    }

    /**
     * The old progress is taken with the old card width and then re-applied with the new width, so
     * a resize keeps the same card in front. Before any width is known, the untouched initial
     * offset divided by zero gives infinity, which converts back to Integer.MAX_VALUE and is then
     * clamped to the maximum below. A pending requested slot overrides both cases.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (!mLayoutDetermined) {
            mLastScrollP = getScrollProgress();
            mChildViewSize.x = (int) (CHILD_SCALE * getWidth()); // here child view width
            mChildViewSize.y = getHeight(); // here child view height
            frontOffset = (int) (mChildViewSize.x * 0.4f);
            mLayoutDetermined = true;
            if (mLastScrollP != 0.0f) {
                mScrollOffset = (int) (mChildViewSize.x * mLastScrollP);
            }
            if (mRequestedScrollPos != -1) {
                mScrollOffset = convertLayoutPosToOffset(mRequestedScrollPos);
                mRequestedScrollPos = -1;
            }
        }
        mScrollOffset = makeScrollOffsetWithinRange(mScrollOffset);
        performLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        mLayoutDetermined = false;
    }

    /**
     * With a 720 px card and an offset of 1800, the front slot is 2, the remainder 360 and
     * partialProgress 0.5, so slots 0 to 2 are laid out. Views outside that range are recycled,
     * and the rest are scrapped and fetched again front first. Each view's elevation equals its
     * transform index, so the front card draws on top.
     */
    public void performLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mChildViewSize.x == 0) {
            return;
        }
        int front_pos = MathUtils.clamp(mScrollOffset / mChildViewSize.x, 1, getItemCount() + 1);
        int extraOffset = mScrollOffset % mChildViewSize.x;
        float partialProgress = ((float) extraOffset) / ((float) mChildViewSize.x);
        ArrayList<ChildLayoutTransform> childTransforms = getChildTransforms(front_pos, extraOffset, partialProgress);
        int childTransformIndex = childTransforms.size() - 1;
        int firstChildPos = front_pos - childTransformIndex;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View viewAt = getChildAt(i);
            if (viewAt != null) {
                int reversePos = getReversePos(getPosition(viewAt));
                if (reversePos > front_pos || reversePos < firstChildPos) {
                    removeAndRecycleView(viewAt, recycler);
                }
            }
        }

        detachAndScrapAttachedViews(recycler);
        int i = childTransformIndex;
        while (i >= 0) {
            int layoutPos = firstChildPos + i;
            View child = getChildView(recycler, state, getReversePos(layoutPos));
            if (child != null) {
                layoutChild(child, childTransforms.get(i), layoutPos, front_pos, partialProgress);
                child.setElevation(i);
            }
            i--;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (BaseAnimationHelper.isLayoutChangeAnimRunning()) {
            return 0;
        }
        int adjustedDx = getAdjustedDx(dx);
        int oldScrollOffset = mScrollOffset;
        int newScrollOffset = oldScrollOffset + adjustedDx;
        mScrollOffset = makeScrollOffsetWithinRange(newScrollOffset);
        // Reports dx minus the part cut off by the clamp, even though the offset moved by the
        // adjusted amount. For example, from offset 1000, a dx of 100 amplified to 130 against a
        // maximum of 1100 sets the offset to 1100 and reports 70.
        int consumedDx = ((mScrollOffset + dx) - newScrollOffset);
        performLayoutChildren(recycler, state);
        return consumedDx;
    }

    @Override
    public void scrollToPosition(int pos) {
        if (pos >= 0 && pos <= getItemCount()) {
            mScrollOffset = (mChildViewSize.x * getReversePos(pos)) + frontOffset;
            requestLayout();
        }
    }

    /**
     * Puts the slot holding pos just behind the front slot, with the front card 40% slid in; for
     * pos 0 the front slot is empty. Before the card width is known, the slot is also stored so
     * that onLayoutChildren can recompute the offset.
     */
    public void scrollToPositionIncludeEmptyP(int pos) {
        if (pos >= 0 && pos <= getItemCount()) {
            int i = getReversePos(pos) + 1;
            mScrollOffset = (mChildViewSize.x * i) + frontOffset;
            if (!mLayoutDetermined) {
                mRequestedScrollPos = i;
            }
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Aims at the same offset as scrollToPositionIncludeEmptyP. The value is negated because
        // LinearSmoothScroller scrolls by the negative of calculateDxToMakeVisible.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return -ExStackRecentsViewLayoutManager.this.calculateDistanceToPosition(
                        ExStackRecentsViewLayoutManager.this.getPosition(view));
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private static class ChildLayoutTransform {
        float scale;
        int xOffset;

        ChildLayoutTransform(int x, float scale) {
            this.xOffset = x;
            this.scale = scale;
        }

        @Override
        public String toString() {
            return String.format("(scale=%.3f, x=%d)", scale, xOffset);
        }
    }
}
