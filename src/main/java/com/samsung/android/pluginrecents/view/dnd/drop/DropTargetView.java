/*
 * Shows one drop target. After inflation ButterKnife binds the icon and the view starts fully
 * transparent. bind picks a popup icon for FREEFORM and a split icon for every other target, and
 * setFocus fades the view and spins the icon unless the target is disabled.
 */
package com.samsung.android.pluginrecents.view.dnd.drop;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;

public class DropTargetView extends FrameLayout {

    @BindView(R.id.dnd_drop_target_icon_v)
    ImageView mIcon;

    public DropTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fades alpha from its current value to 1 (focused) or 0 over 300 ms. It also springs the
     * icon's rotation to 0 on focus or to 360 when focus leaves, with no bounce and very low
     * stiffness, so the icon turns slowly.
     */
    public void animateFocusChange(boolean hasFocus) {
        final PropertyValuesHolder alpha =
                PropertyValuesHolder.ofFloat(View.ALPHA, getAlpha(), hasFocus ? 1.0f : 0.f);

        ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(DropTargetView.this, alpha);
        animator.setDuration(300);
        animator.start();

        SpringAnimation rotationAnim =
                new SpringAnimation(mIcon, DynamicAnimation.ROTATION, hasFocus ? 0.0f : 360.0f);
        rotationAnim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_VERY_LOW);
        rotationAnim.setStartVelocity(200);
        rotationAnim.start();
    }

    public void bind(DropTarget dropTarget) {
        if (dropTarget == DropTarget.FREEFORM) {
            mIcon.setImageResource(R.drawable.dnd_ic_drop_target_popup);
        } else {
            mIcon.setImageResource(R.drawable.dnd_ic_drop_target_split);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding fills mIcon, which both bind and animateFocusChange dereference, so neither can
        // run before inflation finishes.
        ButterKnife.bind(this);

        // Starts hidden; only animateFocusChange(true) brings it back into view.
        setAlpha(0.f);
    }

    public void setFocus(
            DropTargetInfo dropTargetInfo, boolean hasFocus) {
        // Disabled targets never animate, so they keep whatever alpha they already have.
        if (dropTargetInfo.isDisabled()) return;
        animateFocusChange(hasFocus);
    }

}
