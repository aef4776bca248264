/*
 * Lays out recents cards as a vertical stack in reverse adapter order, driven by one pixel scroll
 * offset measured in multiples of the card height. Each layout pass turns the offset into the top
 * card's position and visible fraction, builds a transform for that card and for up to
 * mMaxChildVisibleCount - 1 shrinking cards beneath it, records the resulting position range, and
 * then scraps and rebinds views for exactly that range. Card sizes are recomputed on the first
 * layout after each measure, keeping the scroll progress. A touch-down snapshot of the range
 * decides how strongly drag distance is amplified while scrolling.
 */
package com.samsung.android.pluginrecents.view.verticalstack;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.view.BaseRecentsView;

import java.util.ArrayList;

public class ExVStackRecentsViewLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider{
    /**
     * Sentinel before the first layout; as a float it makes getScrollProgress nonzero, so the
     * first sized layout converts it back to a huge offset that is then clamped to
     * getMaxScrollOffet.
     */
    private static final int INVALIDATE_SCROLL_OFFSET = Integer.MAX_VALUE;

    /**
     * Each level deeper in the stack halves both the peek distance and the base scale.
     */
    private static final float SCALE_BASE = 0.5f;
    private static final float CHILD_PEEK_INTERVAL_RATIO = 0.10f;
    private static final float TOP_PADDING_RATIO = 0.048f;
    private static final float SCROLL_PROGRESS_CENTER_ALIGN = 0.7f;

    /**
     * Overscroll past the last card, in card heights, allowed by getMaxScrollOffet and
     * convertNormalizedScrollP.
     */
    private static final float SCROLL_PROGRESS_MAX_OVERSCROLL = 1.9000001f;
    private static final float MOVE_Y_ADJUSTMENT_SCROLL_SPEED_NORMAL = 1.0f;
    /**
     * Drag multipliers chosen by getAdjustedDy from the touch-down range.
     */
    private static final float MOVE_Y_ADJUSTMENT_SCROLL_SPEED_OVERSCROLL = 4.0f;
    private static final float MOVE_Y_ADJUSTMENT_SCROLL_SPEED_SCALING = 2.0f;
    
    private Point mChildViewSize = new Point();
    /**
     * Pixels scrolled; offset / card height is the top card's layout position and the remainder is
     * how far it has risen into view.
     */
    private int mScrollOffset = INVALIDATE_SCROLL_OFFSET;
    private TopChildInfo mTopChildInfo = new TopChildInfo();
    /**
     * Copy of the range taken on the first layout after ACTION_DOWN, used for the whole drag.
     */
    private RangeState mDownRangeState = new RangeState();
    private RangeState mCurrentRangeState = new RangeState();

    private int mTopPadding;
    private int mMaxChildVisibleCount;
    /**
     * Cleared by onMeasure so the next onLayoutChildren recomputes sizes from the new width and
     * height.
     */
    private boolean mLayoutDetermined;
    private int mRequestedScrollPos = RecyclerView.NO_POSITION;
    private boolean mUpdateTouchDownRange;
    private int mChildPeekIntervalSize;
    private BaseRecentsView mRv;
    private Interpolator mInterpolator;


    public ExVStackRecentsViewLayoutManager(BaseRecentsView recentsView) {
        super();
        mRv = recentsView;
        mInterpolator = new DecelerateInterpolator();
        // Never intercepts; it only flags ACTION_DOWN so the next getChildTransforms snapshots
        // mDownRangeState.
        mRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    mUpdateTouchDownRange = true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private boolean ensureAdapterPosRange(int adapterPos) {
        return adapterPos >= 0 && adapterPos <= getItemCount() - 1;
    }

    /**
     * Outside a snap scroll and in touch mode, drag speed stays 1x only when the touch-down range
     * had a top card and the touched card matched its end; otherwise it is 4x when the range end
     * reaches past the last item, else 2x. Example: dy 30 becomes 120 or 60.
     */
    private int getAdjustedDy(int dy) {
        if (!mRv.isSnapScrolling() && mRv.isInTouchMode()) {
            int downChildPos = mRv.getDownChildPos();
            RangeState rs = mDownRangeState;
            int[] childRange = rs.getVisibleChildRange();
            float scale = MOVE_Y_ADJUSTMENT_SCROLL_SPEED_NORMAL;
            if (!rs.isTopChildMoveByOffset() || childRange[1] != downChildPos + childRange[0]) {
                if (childRange[1] >= getItemCount()) {
                    scale = MOVE_Y_ADJUSTMENT_SCROLL_SPEED_OVERSCROLL;
                } else {
                    scale = MOVE_Y_ADJUSTMENT_SCROLL_SPEED_SCALING;
                }
            }
            return (int) (dy * scale);
        }
        return dy;
    }

    private int getCenterAlignOffset() {
        return (int) (mChildViewSize.y * SCROLL_PROGRESS_CENTER_ALIGN);
    }

    /**
     * Only the deepest card (index 0), once the top position reaches mMaxChildVisibleCount - 1,
     * fades as the new top card rises. Example: visibleRatio 0.25 gives alpha 0.75.
     */
    private float getChildAlpha(int layoutPos) {
        double floor = Math.floor(((float) mScrollOffset)
                / ((float) mChildViewSize.y));
        int maxVisibleCount = mMaxChildVisibleCount;
        return (floor < ((double) (maxVisibleCount - 1)) || layoutPos != 0) ? 1.0f : MathUtils.clamp(1.0f - this.mTopChildInfo.visibleRatio, 0.0f, 1.0f);
    }

    /**
     * Transforms are ordered from the deepest card to the top card, so list index matches
     * rawLayoutPos in updatelayoutChildren.
     */
    private ArrayList<ChildLayoutTransform> getChildTransforms() {
        float interpolation = this.mInterpolator.getInterpolation(this.mTopChildInfo.visibleRatio);
        int height = getHeight();
        int top = height - mChildViewSize.y;
        ArrayList<ChildLayoutTransform> transforms = new ArrayList<>();
        int pos = this.mTopChildInfo.position - 1;
        int depth = 1;
        // Children below the top one peek out with halving intervals and scales
        while (pos >= 0) {
            double peekOffset = this.mChildPeekIntervalSize * Math.pow(SCALE_BASE, depth);
            double prevTop = top;
            // At interpolation 1, depth d reaches the scale and top that depth d + 1 has at 0, so
            // cards hand over smoothly. Example: top 96, peek 90, depth 1 moves from top 96 at
            // scale 1 to top 51 at scale 0.5.
            float scale = (float) (Math.pow(SCALE_BASE, depth - 1) * (1.0f - (SCALE_BASE * interpolation)));
            int childTop = (int) (prevTop - (interpolation * peekOffset));
            transforms.add(0, new ChildLayoutTransform(childTop, scale, pos));
            // At most mMaxChildVisibleCount - 1 cards go below the top card; with the count still
            // 0 the loop instead runs down to position 0.
            if (depth == mMaxChildVisibleCount - 1) {
                break;
            }
            top = (int) (prevTop - peekOffset);
            pos--;
            depth++;
        }
        boolean topChildMoveByOffset;
        if (this.mTopChildInfo.position < getItemCount()) {
            // The top card has full scale, and its top edge sits visibleSize above the bottom, so
            // at visibleSize 0 it starts just off screen.
            transforms.add(new ChildLayoutTransform(height - mTopChildInfo.visibleSize, 1.0f, mTopChildInfo.position));
            topChildMoveByOffset = true;
        } else {
            // In overscroll there is no top card; decrementing keeps the range end equal to the
            // last transform's position.
            this.mTopChildInfo.position--;
            topChildMoveByOffset = false;
        }
        int size = transforms.size();
        int posRangeStart = this.mTopChildInfo.position - (size - 1);
        mCurrentRangeState.updateRange(posRangeStart, this.mTopChildInfo.position, size, topChildMoveByOffset);
        if (this.mUpdateTouchDownRange) {
            mDownRangeState.updateRange(posRangeStart, this.mTopChildInfo.position, size, topChildMoveByOffset);
            this.mUpdateTouchDownRange = false;
        }
        return transforms;
    }

    private int getScrollOffsetWithinRange(int offset) {
        return MathUtils.clamp(offset, getMinScrollOffset(), getMaxScrollOffet());
    }

    /**
     * Bounds keep the full card size; the scale only moves the top up by half the height it would
     * remove. Example: height 904 at scale 0.5 gives an inset of 226.
     */
    private void layoutChild(View view, ChildLayoutTransform childLayoutTransform) {
        addView(view);
        measureChildWithExactlySize(view);
        int scaledInset = (int) (mChildViewSize.y * (1.0f - childLayoutTransform.scaleFactor) / 2.0f);
        int left = (getWidth() - mChildViewSize.x) / 2;
        int scaledTop = childLayoutTransform.top - scaledInset;
        view.layout(left, scaledTop + mTopPadding, left + mChildViewSize.x, mChildViewSize.y + childLayoutTransform.top + mTopPadding - scaledInset);
    }

    private void measureChildWithExactlySize(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(mChildViewSize.x, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(mChildViewSize.y, View.MeasureSpec.EXACTLY));
    }

    /**
     * Views whose layout position falls outside the new range are recycled; the rest are detached
     * into scrap so updatelayoutChildren can take them back through getViewForPosition.
     */
    private void removeAndScrapChildViewsIfNeeded(RecyclerView.Recycler recycler) {
        int[] range = mCurrentRangeState.getScrollRange();
        int rangeStart = range[0];
        int rangeEnd = range[1];
        int i = getChildCount() - 1;
        while (i >= 0) {
            View child = getChildAt(i);
            if (child != null) {
                int reversePos = getReversePos(getPosition(child));
                if (reversePos > rangeEnd || reversePos < rangeStart) {
                    removeAndRecycleView(child, recycler);
                }
            }
            i--;
        }
        detachAndScrapAttachedViews(recycler);
    }

    /**
     * Re-adds one view per index in the current range, mapping each layout position back to an
     * adapter position.
     */
    private void updatelayoutChildren(RecyclerView.Recycler recycler, ArrayList<ChildLayoutTransform> transformList) {
        int[] range = mCurrentRangeState.getScrollRange();
        int rangeStart = range[0];
        int childCnt = mCurrentRangeState.getVisibleChildCnt();

        for (int rawLayoutPos = 0; rawLayoutPos < childCnt; rawLayoutPos++) {
            int adapterPos = getReversePos(rangeStart + rawLayoutPos);
            // Layout positions past the last card map to negative adapter positions and are
            // skipped.
            if (ensureAdapterPosRange(adapterPos)) {
                View child = recycler.getViewForPosition(adapterPos);
                ChildLayoutTransform transform = transformList.get(rawLayoutPos);
                layoutChild(child, transform);
                mRv.getChildViewHolder(child).getContentView().setAlpha(getChildAlpha(rawLayoutPos));
            }
        }
    }

    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Target offset is (layout position + 1) card heights, matching calculateDistanceToPosition;
     * only the sign is returned.
     */
    public PointF computeScrollVectorForPosition(int position) {
        return new PointF(0.0f, Math.signum((float) (((getReversePos(position) + 1) * this.mChildViewSize.y) - this.mScrollOffset)));
    }

    /**
     * Adds 0.7 of a card height, so the card at that position is partly risen. Example: position
     * 1, height 904 gives 1536.
     */
    public int convertLayoutPosToOffset(int layoutPos) {
        return (this.mChildViewSize.y * layoutPos) + getCenterAlignOffset();
    }

    /**
     * Shifts the progress by the center alignment and limits it to 0 through item count plus the
     * overscroll.
     */
    public float convertNormalizedScrollP(float normalizedScrollP) {
        return MathUtils.clamp(normalizedScrollP - SCROLL_PROGRESS_CENTER_ALIGN, 0.0f, ((float) getItemCount()) + SCROLL_PROGRESS_MAX_OVERSCROLL);
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(mChildViewSize.x, mChildViewSize.y);
    }

    /**
     * Example: 5 items, height 904 gives (int) (6.9 * 904) = 6237.
     */
    public int getMaxScrollOffet() {
        return (int) ((SCROLL_PROGRESS_MAX_OVERSCROLL + ((float) getItemCount())) * mChildViewSize.y);
    }

    /**
     * One card height keeps the top position at least 1, so layout position 0 is always behind a
     * top card.
     */
    public int getMinScrollOffset() {
        return this.mChildViewSize.y;
    }

    // The stack is laid out in reverse adapter order
    public int getReversePos(int pos) {
        return (getItemCount() - 1) - pos;
    }

    public int getScrollOffset() {
        return this.mScrollOffset;
    }

    /**
     * Offset in card heights; read before resizing to carry the position across a size change.
     */
    public float getScrollProgress() {
        return ((float) this.mScrollOffset) / ((float) this.mChildViewSize.y);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (!this.mLayoutDetermined) {
            float scrollProgress = getScrollProgress();

            this.mChildViewSize.x = getWidth();
            // Example: height 1000 gives cards 1000 wide and 904 tall, top padding 7 * 48 = 336,
            // and peek interval 90.
            this.mChildViewSize.y = (int) (getHeight() * 0.904f);
            this.mTopPadding = 7 * ((int) (TOP_PADDING_RATIO * getHeight()));
            this.mChildPeekIntervalSize = (int) (CHILD_PEEK_INTERVAL_RATIO * mChildViewSize.y);
            // Rescales the old offset to the new card height; the infinite progress from the
            // sentinel casts back to Integer.MAX_VALUE.
            if (scrollProgress != 0.0f) {
                this.mScrollOffset = (int) (scrollProgress * this.mChildViewSize.y);
            }
            int requestedScrollPos = this.mRequestedScrollPos;
            if (requestedScrollPos != RecyclerView.NO_POSITION) {
                // A pending scrollToPosition overrides the preserved progress once and is then
                // cleared.
                this.mScrollOffset = convertLayoutPosToOffset(getReversePos(requestedScrollPos) + 1);
                this.mRequestedScrollPos = RecyclerView.NO_POSITION;
            }
            this.mLayoutDetermined = true;
        }
        // Applied on every layout because the item count or card height may have changed the
        // limits.
        this.mScrollOffset = getScrollOffsetWithinRange(this.mScrollOffset);
        performLayoutChildren(recycler);
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        this.mLayoutDetermined = false;
    }

    public void performLayoutChildren(RecyclerView.Recycler recycler) {
        // TopChildInfo must be updated first; getChildTransforms reads it and sets the range that
        // the two following steps use.
        this.mTopChildInfo.update(this.mScrollOffset, this.mChildViewSize.y);
        ArrayList<ChildLayoutTransform> childTransforms = getChildTransforms();
        removeAndScrapChildViewsIfNeeded(recycler);
        updatelayoutChildren(recycler, childTransforms);
    }

    public void scrollToPosition(int position) {
        this.mRequestedScrollPos = position;
        // The request is stored even when out of range, so a later size-determining layout may
        // still apply it.
        if (position >= 0 && position <= getItemCount()) {
            this.mScrollOffset = convertLayoutPosToOffset(getReversePos(position) + 1);
            requestLayout();
        }
    }

    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int adjustedDy = getAdjustedDy(dy);
        int unclampedOffset = this.mScrollOffset + adjustedDy;
        this.mScrollOffset = getScrollOffsetWithinRange(unclampedOffset);
        performLayoutChildren(recycler);
        // Returns the consumed share of the raw dy. Example: offset 1000, min 1000, adjusted dy
        // -200 gives unclampedOffset=800, clamped to 1000, so the consumed distance is
        // 200 - 200 = 0.
        int consumed = (this.mScrollOffset - unclampedOffset) + adjustedDy;
        // A fully consumed adjusted scroll reports the raw dy, so the amplification stays hidden
        // from RecyclerView.
        if (consumed == adjustedDy || adjustedDy == 0) {
            return consumed == adjustedDy ? dy : consumed;
        }
        // Partial consumption is scaled back to raw units. Example: dy 100 at 2x is 200; if only
        // 50 fits, this returns 25.
        return (int) ((long) consumed * dy / adjustedDy);
    }

    public void setMaxChildVisibleCount(int count) {
        // At least two, so one card always sits beneath the top card.
        this.mMaxChildVisibleCount = Math.max(2, count);
        if (getChildCount() > 0) {
            requestLayout();
        }
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        StackSmoothScroller scroller =
                new StackSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Measured to the offset at which the card is exactly one height below the top position, with
     * no center alignment.
     */
    public int calculateDistanceToPosition(int position) {
        int targetOffset = this.mChildViewSize.y * (getReversePos(position) + 1);
        return targetOffset - this.mScrollOffset;
    }

    static class TopChildInfo {
        int position;
        int visibleSize;
        float visibleRatio;

        public String toString() {
            return String.format("{ pos=%d, visibleSize=%d, visibleRatio=%f }", position, visibleSize, visibleRatio);
        }

        /**
         * childHeight must be positive because of the integer division. Example: offset 1536,
         * height 904 gives position 1, visibleSize 632, ratio about 0.70.
         */
        public void update(int scrollOffset, int childHeight) {
            this.position = scrollOffset / childHeight;
            this.visibleSize = scrollOffset % childHeight;
            this.visibleRatio = ((float) this.visibleSize) / ((float) childHeight);
        }
    }


    class StackSmoothScroller extends LinearSmoothScroller {
        StackSmoothScroller(Context context) {
            super(context);
        }

        /**
         * LinearSmoothScroller scrolls by the negation of this value, so negating the distance
         * moves the offset forward to the target.
         */
        public int calculateDyToMakeVisible(View view, int snapPreference) {
            return -ExVStackRecentsViewLayoutManager.this.calculateDistanceToPosition(ExVStackRecentsViewLayoutManager.this.getPosition(view));
        }
    }


    /**
     * One card's placement: top before padding and scale inset, its scale, and its layout
     * position.
     */
    static class ChildLayoutTransform {
        int top;
        float scaleFactor;
        int layoutPos;

        ChildLayoutTransform(int top, float scaleFactor, int layoutPos) {
            this.top = top;
            this.scaleFactor = scaleFactor;
            this.layoutPos = layoutPos;
        }

        public String toString() {
            return String.format("{ layoutPos=%d, top=%d, scaleFactor=%f }", layoutPos, top, scaleFactor);
        }
    }
}
