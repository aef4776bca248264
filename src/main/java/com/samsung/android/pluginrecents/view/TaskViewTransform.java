/*
 * Base for the sizes a task view is laid out with: a subclass fills the protected size fields in
 * compute, and the getters here report them.
 */
package com.samsung.android.pluginrecents.view;

import android.view.Gravity;
import android.view.ViewGroup;

public abstract class TaskViewTransform {
    protected int height;
    protected int margin;
    protected int spacing;
    protected int thumbnailMargin;
    protected int thumbnailWidth;
    protected int width;

    public abstract TaskViewTransform compute(ViewGroup viewGroup);

    /**
     * Margin counts on both sides: height 400 with margin 12 gives 424, and width works the same
     * way.
     */
    public int getDecoratedHeight() {
        return this.height + (this.margin * 2);
    }

    public int getDecoratedWidth() {
        return this.width + (this.margin * 2);
    }

    /**
     * Centers every holder unless a subclass overrides this.
     */
    public int getGravity(BaseTaskViewHolder holder) {
        return Gravity.CENTER;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMargin() {
        return this.margin;
    }

    public int getThumbnailWidth() {
        return this.thumbnailWidth;
    }

    public int getWidth() {
        return this.width;
    }
}
