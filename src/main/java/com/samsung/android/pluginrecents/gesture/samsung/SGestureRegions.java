/*
 * Splits the gesture strip along the display edge into left, center and right regions and maps a
 * touch point to the gesture type of the region it hits. The regions are rebuilt from the current
 * layout configuration whenever initGestureRegion or onSPayHandlerStateChanged is called, and
 * getGestureRegion only reads them. Which outer region means BACK and which means RECENT depends
 * on the navigation bar key order setting, read again on each lookup.
 */
package com.samsung.android.pluginrecents.gesture.samsung;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Surface;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.gesture.GestureConditions;
import com.samsung.android.pluginrecents.gesture.GestureType;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.utils.SystemResUtils;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

@OSCompatibility.OS_Q
public class SGestureRegions {
    private Context mContext;
    /**
     * All three start as empty rectangles, which contain no point, so every lookup returns NONE
     * until initGestureRegion has run.
     */
    private RectF mLeftRegion = new RectF();
    private RectF mCenterRegion = new RectF();
    private RectF mRightRegion = new RectF();
    /**
     * Set by onSPayHandlerStateChanged and applied on the next rebuild; the width is subtracted
     * from the display width.
     */
    private boolean mIsSPayHandlerShowing;
    private int mSPayHandlerWidth;

    public SGestureRegions(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the three regions from the display size, rotation and the
     * navigation_bar_gesture_height dimension. Each region takes its shared edge from its
     * neighbour, so together they tile the strip without gaps.
     */
    private void updateGestureRegion() {
        ExLayoutConfiguration configuration = ExLayoutConfiguration.get();
        Rect display = configuration.getDisplayRect();
        float bottomGestureAreaHeight =
                SystemResUtils.getDimen(mContext, "navigation_bar_gesture_height");

        switch (configuration.getDisplayRotation()) {
            case Surface.ROTATION_90:
                // At 90 degrees the strip lies on the right edge and left is the bottom 36% of the
                // height, so the order reads bottom to top.
                mLeftRegion = new RectF(
                        display.width() - bottomGestureAreaHeight,
                        display.height() * 0.64f,
                        display.width(),
                        display.height());

                mCenterRegion = new RectF(
                        mLeftRegion.left,
                        display.height() * 0.36f,
                        mLeftRegion.right,
                        mLeftRegion.top);

                mRightRegion = new RectF(
                        mLeftRegion.left,
                        0,
                        mLeftRegion.right,
                        mCenterRegion.top);
                break;
            case Surface.ROTATION_270:
                // At 270 degrees the strip lies on the left edge and the order runs top to bottom,
                // with left being the top 36%.
                mLeftRegion = new RectF(
                        0,
                        0,
                        bottomGestureAreaHeight,
                        display.height() * 0.36f);

                mCenterRegion = new RectF(
                        0,
                        mLeftRegion.bottom,
                        mLeftRegion.right,
                        display.height() * 0.64f);

                mRightRegion = new RectF(
                        0,
                        mCenterRegion.bottom,
                        mLeftRegion.right,
                        display.height());
                break;
            case Surface.ROTATION_0:
            default:
                // Any other rotation uses a strip along the bottom. For example, width 1080,
                // height 2280 and gesture height 48 give left x 0 to 388.8, center 388.8 to 691.2
                // and right 691.2 to 1080, all with y 2232 to 2280.
                mLeftRegion = new RectF(
                        0,
                        display.height() - bottomGestureAreaHeight,
                        display.width() * 0.36f,
                        display.height());

                mCenterRegion = new RectF(
                        mLeftRegion.right,
                        mLeftRegion.top,
                        display.width() * 0.64f,
                        mLeftRegion.bottom);

                mRightRegion = new RectF(
                        mCenterRegion.right,
                        mLeftRegion.top,
                        display.width(),
                        mLeftRegion.bottom);
                break;
        }

        // In portrait with the SPay handler shown, the center is re-centered on the handler. For
        // example, width 1080 and handler 200 give left.right 440 and center.right 640. The int
        // division truncates odd differences, and the right region starts at center.right.
        if (configuration.isPortrait() && mIsSPayHandlerShowing) {
            SLogger.debug("SPay handler is showing.");
            mLeftRegion.right = (display.width() - mSPayHandlerWidth) / 2;
            mCenterRegion.right = display.width() - mLeftRegion.right;
            mRightRegion.left = mCenterRegion.right;
        }

        SLogger.debug("mIsSPayHandlerShowing=%b, left=%s, center=%s right=%s", mIsSPayHandlerShowing, mLeftRegion.toShortString(),
                mCenterRegion.toShortString(), mRightRegion.toShortString());
    }

    /**
     * Tests left, then center, then right. RectF.contains excludes the right and bottom edges, so
     * a point on a shared edge goes to the region that starts there. When recents is not
     * accessible, the RECENT side returns NONE instead.
     */
    public GestureType getGestureRegion(float x, float y, boolean isRecentAccessible) {
        GestureType type;
        final boolean defaultNavibarKeyOrder = GestureConditions.isDefaultNavibarKeyOrder(mContext);
        if (mLeftRegion.contains(x, y)) {
            if (defaultNavibarKeyOrder) {
                type = isRecentAccessible ? GestureType.RECENT : GestureType.NONE;
            } else {
                type = GestureType.BACK;
            }

        } else if (mCenterRegion.contains(x, y)) {
            type = GestureType.HOME;
        } else if (mRightRegion.contains(x, y)) {
            if (defaultNavibarKeyOrder) {
                type = GestureType.BACK;
            } else {
                type = isRecentAccessible ? GestureType.RECENT : GestureType.NONE;
            }
        } else {
            type = GestureType.NONE;
        }
        SLogger.debug("type=%s, defaultNavibarKeyOrder=%b", type, defaultNavibarKeyOrder);
        return type;
    }

    /**
     * Must run before the first lookup so the regions are sized to the current configuration.
     */
    public void initGestureRegion() {
        updateGestureRegion();
    }

    /**
     * Stores the handler state and rebuilds at once, so the next lookup sees the re-centered
     * regions.
     */
    public void onSPayHandlerStateChanged(boolean show, int width) {
        SLogger.debug("show=%b, width=%d", show, width);
        mIsSPayHandlerShowing = show;
        mSPayHandlerWidth = width;
        updateGestureRegion();
    }

    @Override
    public String toString() {
        return String.format("{ left=%s, center=%s right=%s }, spay={ show=%b, width=%d }",
                mLeftRegion.toShortString(),
                mCenterRegion.toShortString(), mRightRegion.toShortString(),
                mIsSPayHandlerShowing, mSPayHandlerWidth);
    }
}
