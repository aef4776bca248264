/*
 * A FrameLayout that withholds from its children any touch stream that starts inside the
 * navigation-bar gesture region. The decision is made once, on ACTION_DOWN, and it holds for every
 * later event of that stream.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.samsung.android.pluginrecents.gesture.NaviBarGestureRegion;

public class BaseWindowRootView extends FrameLayout {
    private boolean mTouchInExcludeRegion;

    public BaseWindowRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchInExcludeRegion = NaviBarGestureRegion.get().isInGestureRegion(ev.getX(), ev.getY());
        }
        if (mTouchInExcludeRegion) {
            // Returning false tells the parent this view did not handle the event, and no child
            // receives it.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
