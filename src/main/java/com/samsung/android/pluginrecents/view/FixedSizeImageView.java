/*
 * An image view that ignores layout and redraw requests until a drawable has been applied. Setting
 * a null or bitmap-less drawable turns both flags off for that call, and every call ends with them
 * on.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FixedSizeImageView extends AlphaOptimizedImageView {
    private boolean mAllowRelayout;
    private boolean mAllowInvalidate;

    public FixedSizeImageView(Context context) {
        this(context, null);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Runs after the super constructor, so any setImageDrawable call made during construction has
     * its flags reset to false.
     */
    public FixedSizeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // A BitmapDrawable with no bitmap is treated the same as null.
        boolean emptyImage = drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() == null;
        if (drawable == null || emptyImage) {
            this.mAllowRelayout = false;
            this.mAllowInvalidate = false;
        }

        // Layout and invalidate requests made here are dropped while the flags are false, which
        // includes the first drawable set after construction.
        super.setImageDrawable(drawable);
        this.mAllowRelayout = true;
        this.mAllowInvalidate = true;
    }
}
