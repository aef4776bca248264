/*
 * Shows a task thumbnail in a frame that spring animations move on translation X and Y, clipped to
 * a rounded rectangle whose radius can change while it moves. animateX() drives X to a target,
 * passes each frame to one optional listener and runs an end action when the spring stops.
 * lastTransX keeps the latest X so callers can start interpolations from it. The outline provider
 * owns the radius, which getCornerR() reads and updateOutlineCornerR() changes.
 */
package com.samsung.android.pluginrecents.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.view.TaskViewThumbnail;

@SuppressLint("AppCompatCustomView")
public class TaskPreviewView extends FrameLayout {
    SpringAnimation translationXSpring;
    SpringAnimation translationYSpring;
    DynamicAnimation.OnAnimationUpdateListener updateListener;
    TaskPreviewOutline outline;
    /**
     * Updated only by X spring frames, so it stays 0 until the X spring first runs.
     */
    float lastTransX;
    @BindView(R.id.quick_switch_task_thumbnail)
    TaskViewThumbnail mThumbnail;

    public TaskPreviewView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initSprings();

        // Without clipping to the outline, the rounded outline would not cut the thumbnail's
        // corners.
        setClipToOutline(true);

        initOutlineProvider();
    }

    private void initOutlineProvider() {
        outline = new TaskPreviewOutline(getContext().getResources().getDimensionPixelOffset(
                R.dimen.task_view_rounded_corners_radius));
        setOutlineProvider(outline);
    }

    private void initSprings() {
        translationXSpring = Springs.set(this, DynamicAnimation.TRANSLATION_X);
        translationYSpring = Springs.set(this, DynamicAnimation.TRANSLATION_Y);

        // One permanent listener records each X value and forwards it to whichever listener
        // animateX set last.
        translationXSpring.addUpdateListener((animation, value, velocity) -> {
            lastTransX = value;

            if (updateListener != null) {
                updateListener.onAnimationUpdate(animation, value, velocity);
            }
        });
    }

    public void animateX(float finalPos, @Nullable DynamicAnimation.OnAnimationUpdateListener listener,
            @Nullable Runnable endAction) {
        // Replaces the previous listener. A second call before the first spring ends adds a second
        // end listener, and both end actions run when the spring stops.
        updateListener = listener;

        translationXSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled,
                    float value, float velocity) {
                // Runs whether the spring finished or was canceled, since canceled is not checked.
                if (endAction != null) {
                    endAction.run();
                }

                // Removing itself makes each end listener run only once, and clearing
                // updateListener keeps later springs from calling an old listener.
                translationXSpring.removeEndListener(this);
                updateListener = null;
            }
        });
        translationXSpring.animateToFinalPosition(finalPos);
    }

    public int getCornerR() {
        return outline.getCurrentCornerR();
    }

    public float getLastTransX() {
        return lastTransX;
    }

    public TaskViewThumbnail getThumbnail() {
        return mThumbnail;
    }

    public void move(float x, float y) {
        translationXSpring.animateToFinalPosition(x);
        translationYSpring.animateToFinalPosition(y);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // The thumbnail's own radius is set to 0, leaving all rounding to this view's outline.
        mThumbnail.setCornerRadius(0);
        mThumbnail.usedInQuickSwitch(true);
    }

    public void updateOutlineCornerR(int cornerR) {
        outline.setCurrentCornerR(cornerR);
        // Makes the framework call getOutline again so the new radius takes effect.
        invalidateOutline();
    }

    /**
     * Holds a changeable radius and always outlines the full view bounds with it.
     */
    public static class TaskPreviewOutline extends ViewOutlineProvider {
        int cornerRadius;

        public TaskPreviewOutline(int cornerR) {
            cornerRadius = cornerR;
        }

        public int getCurrentCornerR() {
            return cornerRadius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
        }

        public void setCurrentCornerR(int cornerR) {
            cornerRadius = cornerR;
        }
    }
}
