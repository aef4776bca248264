/*
 * A help overlay for the app list that fades in when attached, then fades out and removes itself
 * when its OK button is pressed. The click stores false under the help key, so AppListRootView
 * will not add the overlay again. It then runs the detach animation against the parent set by
 * bindView, which must be called before the button can be pressed.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.pref.HelpPreference;

public class AppListHelpView extends FrameLayout {
    ViewGroup parentView;

    @BindView(R.id.applist_help_ok_button_v) Button mOkButton;

    public AppListHelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void animateAttachAnimation() {
        setAlpha(0f);

        // Runs on the next animation frame. cancel stops any running fade-out, and clearing the
        // listener keeps a leftover detach listener on this shared animator from removing the view
        // when the fade-in ends.
        postOnAnimation(() -> {
            ViewPropertyAnimator animator = animate();

            animator.cancel();
            animator.alpha(1f);
            animator.setDuration(500);
            animator.setStartDelay(200);
            animator.setListener(null);
            animator.start();
        });
    }

    public void animateDetachAnimation(ViewGroup parent) {
        ViewPropertyAnimator animator = animate();

        animator.alpha(0f);
        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            // Set on cancel because onAnimationEnd also fires after a cancel. Without it, a
            // fade-out interrupted by a new fade-in would still remove the view.
            boolean cancelled = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }

                // Skips removal when the view has already left the window.
                if (!isAttachedToWindow()) {
                    return;
                }

                parent.removeView(AppListHelpView.this);
            }
        });
        animator.start();
    }

    public void bindView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        animateAttachAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before the fade starts, so the help stays hidden later even
                // if the fade never completes.
                HelpPreference.setPersistentState("APPLIST_HELP0", false);
                animateDetachAnimation(parentView);
            }
        });
    }
}
