/*
 * A help overlay that fades itself in whenever it is attached to a window and fades out on
 * request, with removal handed to a hide listener that is given the parent group. Attaching calls
 * postShowAnimation, which zeroes alpha and defers animateIn to the next animation frame.
 * Inflation wires the OK button to a click listener given this view, and setParentGroup records
 * the group the overlay was added to.
 */
package com.samsung.android.pluginrecents.applist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.misc.Interpolators;

public class AppListHelpView extends FrameLayout {
    Button okButton;
    ViewGroup parentGroup;

    void animateIn() {
        ViewPropertyAnimator anim = this.animate();
        // Cancel any fade still running on this view so the fade-in starts cleanly.
        anim.cancel();
        anim.alpha(1.f);
        anim.setInterpolator(Interpolators.STANDARD);
        anim.setDuration(500);
        anim.setStartDelay(200);
        // A ViewPropertyAnimator keeps its listener between animations, so clearing it stops the
        // hide listener set by animateOut from firing at the end of this fade-in.
        anim.setListener(null);
        anim.start();
    }

    public void animateOut(ViewGroup parent) {
        ViewPropertyAnimator anim = this.animate();
        anim.alpha(0.f);
        anim.setInterpolator(Interpolators.STANDARD);
        anim.setDuration(300);
        anim.setListener(new HelpViewHideListener(this, parent));
        anim.start();
    }

    public AppListHelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void postShowAnimation() {
        // Alpha starts at 0 so the overlay stays invisible until the posted fade-in raises it to
        // 1, after a 200 ms delay and over 500 ms.
        this.setAlpha(0.f);
        postOnAnimation(() -> animateIn());
    }

    public void setParentGroup(ViewGroup parentView) {
        this.parentGroup = parentView;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postShowAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(new HelpButtonClickListener(this));
    }
}
