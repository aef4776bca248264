/*
 * An image button that drops layout and redraw requests until a drawable has been applied.
 * setImageDrawable suppresses those requests while a null or bitmap-less drawable is being set,
 * and enables both flags afterwards.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FixedSizeImageButton extends AlphaOptimizedImageButtonView {
    private boolean mAllowRelayout;
    private boolean mAllowInvalidate;

    public FixedSizeImageButton(Context context) {
        this(context, null);
    }

    public FixedSizeImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedSizeImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The reset runs after the super constructor, so flags left true by any setImageDrawable call
     * made during construction start out false again.
     */
    public FixedSizeImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mAllowRelayout = false;
        this.mAllowInvalidate = false;
    }

    @Override
    public void requestLayout() {
        if (this.mAllowRelayout) {
            super.requestLayout();
        }

    }

    @Override
    public void invalidate() {
        if (this.mAllowInvalidate) {
            super.invalidate();
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A BitmapDrawable without a bitmap counts as empty, just like null.
        boolean emptyImage = drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() == null;
        if (drawable == null || emptyImage) {
            this.mAllowRelayout = false;
            this.mAllowInvalidate = false;
        }

        // While the flags are false, layout and invalidate requests raised inside this call are
        // dropped. The first real drawable after construction is applied this way; later ones
        // relayout and redraw normally.
        super.setImageDrawable(drawable);
        this.mAllowRelayout = true;
        this.mAllowInvalidate = true;
    }
}
