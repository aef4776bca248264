/*
 * Offsets this FrameLayout's content with left or top padding computed from the shared LayoutState
 * singleton. The padding is recomputed when the view is attached and again on configuration events
 * that report an orientation or display-size change. It registers with the default EventBus on
 * attach and unregisters on detach, so it only receives events while attached.
 */
package com.samsung.android.pluginrecents.view.horizontal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.pluginrecents.events.EventBus;
import com.samsung.android.pluginrecents.events.types.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.misc.RecentsLog;

public class WrapperScrimView extends FrameLayout {
    private static final String TAG = "PRCNT_WrapperScrimView";

    public WrapperScrimView(Context context) {
        super(context);
    }

    public WrapperScrimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Padding stays zero unless the window state is enabled. Vertical layouts shift content down
     * by half the display height. Otherwise it shifts right, for example leftOffset 40, width 1080
     * and leftMargin 20 give 40 + 540 - 20 = 560.
     */
    void relayout2() {
        RecentsLog.debug(TAG, "relayout()");
        LayoutState layoutState = LayoutState.getInstance();
        int paddingLeft = 0;
        int paddingTop = 0;

        if (layoutState.getWindowState().enabled) {
            if(layoutState.isVertical()) {
                //Top
                paddingTop = layoutState.displayRect.height() / 2;
            } else {
                paddingLeft = layoutState.leftOffset + layoutState.displayRect.width() / 2 - layoutState.leftMargin;
            }
        }
        // Right and bottom padding are always reset to zero.
        setPadding(paddingLeft, paddingTop, 0, 0);
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this, 2);
        // Padding is computed at once, because changes made before registration were never
        // delivered.
        relayout2();
    }

    public final void onBusEvent(ConfigurationChangedEvent changedEvent) {
        RecentsLog.debug(TAG, "onBusEvent(ConfigurationChangedEvent)");
        // Other configuration changes are ignored, since the padding depends only on orientation
        // and display size.
        if (changedEvent.orientationChanged || changedEvent.displaySizeChanged) {
            relayout2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
