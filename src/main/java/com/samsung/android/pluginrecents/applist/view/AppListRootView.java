/*
 * Hosts the app list panel, with a title, a grid and a loading spinner, clipped to rounded corners
 * and scaled in and out. After inflation it binds its views and adds the help overlay if the help
 * flag is still set. It then registers with AppListLoader and starts a preload. The loader's pre
 * and post execute callbacks show and hide the spinner and refresh the grid, while bus events
 * refresh the list and, on locale changes, the title. Attaching binds the grid's adapter and
 * detaching unbinds it.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.applist.event.NotifyDataLoadEvent;
import com.samsung.android.pluginrecents.applist.model.AppListLoader;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.pref.HelpPreference;

public class AppListRootView extends FrameLayout implements AppListLoader.LoadingTaskCallbacks {
    @BindView(R.id.applist_v) AppListView mAppListView;
    @BindView(R.id.applist_title_v) TextView mTitleView;
    @BindView(R.id.applist_loading_progress_v) ProgressBar mLoadingProgressView;

    Configuration configuration = getResources().getConfiguration();

    public AppListRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        EventBus.getDefault().register(this);
    }

    /**
     * Grows from 70% scale and fully transparent to full size and opacity over 300 ms. cancel and
     * the null listener stop a pending detach action from running when this animation ends.
     */
    private void animateAttachAnimation() {
        setScaleX(0.7f);
        setScaleY(0.7f);
        setAlpha(0f);

        ViewPropertyAnimator animator = animate();

        animator.cancel();
        animator.scaleX(1f).scaleY(1f).alpha(1f);
        animator.setDuration(300);
        animator.setListener(null);
        animator.start();
    }

    /**
     * The callback is set before preload, so the loader's pre and post execute notifications reach
     * this view.
     */
    private void init() {
        AppListLoader.get(getContext()).setCallback(this);
        AppListLoader.get(getContext()).preload();
    }

    /**
     * Shrinks to 70% and fades out over 300 ms, then runs action, which may be null.
     * onAnimationEnd also fires after a cancel, so the action runs even if the animation is
     * interrupted.
     */
    public void animateDetachAnimation(Runnable action) {
        ViewPropertyAnimator animator = animate();

        animator.scaleX(0.7f).scaleY(0.7f).alpha(0f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        animateAttachAnimation();

        mTitleView.setText(R.string.recents_app_list_multi_window_apps);
        // bind sets the adapter if none is set and starts another preload, so the list is reloaded
        // on every attach.
        mAppListView.bind();
    }

    /**
     * Other configuration changes leave the title untouched.
     */
    public final void onBusEvent(ConfigurationChangedEvent event) {
        if (event.fromLocaleChange) {
            SLogger.debug("ConfigurationChangedEvent : update applist title text.");
            mTitleView.setText(R.string.recents_app_list_multi_window_apps);
        }
    }

    /** The loader's list or icons changed: the list shows them. */
    public final void onBusEvent(NotifyDataLoadEvent event) {
        mAppListView.updateList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the grid's adapter and clears the loader's icon cache.
        mAppListView.unbind();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Clips the panel, including any help overlay inside it, to a rounded rectangle with the
        // task view corner radius, computed from the current size.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Resources res = view.getResources();
                int cornerRadius = res.getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });

        // The overlay is inflated with this view as parent only for its layout params, then added
        // last so it is drawn above the list.
        if (HelpPreference.getPersistentState("APPLIST_HELP0")) {
            AppListHelpView helpView =
                    (AppListHelpView) LayoutInflater.from(getContext()).inflate(R.layout.applist_help_layout, this, false);

            helpView.bindView(this);
            addView(helpView);
        }

        // init runs after all views are bound, because the loader callbacks it registers touch the
        // spinner and the list.
        init();
    }

    @Override
    public void onPostExecute() {
        mLoadingProgressView.setVisibility(GONE);
        mAppListView.updateList();
    }

    @Override
    public void onPreExecute() {
        mLoadingProgressView.setVisibility(VISIBLE);
    }
}
