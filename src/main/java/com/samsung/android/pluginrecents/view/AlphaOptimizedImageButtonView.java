/*
 * An ImageButton whose constructors each chain to the four-argument form, passing null attributes
 * and zero for the default style attribute and resource where they are not given. It adds no
 * behavior of its own.
 */
package com.samsung.android.pluginrecents.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The lint suppression allows extending the platform ImageButton directly instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class AlphaOptimizedImageButtonView extends ImageButton {

    public AlphaOptimizedImageButtonView(Context context) {
        this(context, null);
    }

    public AlphaOptimizedImageButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaOptimizedImageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AlphaOptimizedImageButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
