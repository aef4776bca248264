package com.samsung.android.pluginrecents.view.base;

import android.view.ViewGroup;

public abstract class TaskViewTransform {
    protected int mHeight;
    protected int mMargin;
    protected int mThumbnailWidth;
    protected int mWidth;

    public abstract TaskViewTransform compute(ViewGroup viewGroup);

    public final int getDecoratedHeight() {
        // Margin applies on both sides, e.g. height 500 with margin 12 gives 524. Width works the
        // same way.
        return this.mHeight + (this.mMargin * 2);
    }

    public final int getDecoratedWidth() {
        return this.mWidth + (this.mMargin * 2);
    }

    public int getGravity(BaseTaskViewHolder holder) {
        // 17 is Gravity.CENTER; subclasses may choose per holder.
        return 17;
    }

    public final int getHeight() {
        return this.mHeight;
    }

    public final int getMargin() {
        return this.mMargin;
    }

    public int getThumbnailWidth() {
        return this.mThumbnailWidth;
    }

    public final int getWidth() {
        return this.mWidth;
    }
}
