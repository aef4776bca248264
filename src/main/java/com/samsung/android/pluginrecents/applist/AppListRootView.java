/*
 * Root container of the app list that holds the list and a loading spinner and receives
 * loading-state callbacks from the shared data manager. After inflation it looks up both children,
 * optionally adds a help overlay, registers itself and starts a load. showLoading and hideLoading
 * toggle the spinner, and hideLoading also refreshes the list. Attaching scales and fades the view
 * in and binds the list, while detaching unbinds it.
 */
package com.samsung.android.pluginrecents.applist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.misc.Interpolators;
import com.samsung.android.pluginrecents.settings.FeatureToggle;

public class AppListRootView extends FrameLayout implements LoadingStateListener {
    AppListView appListView;
    ProgressBar loadingProgress;

    public AppListRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void animateIn() {
        // Scale and alpha are set before the animator starts, so the pop-in always begins at 70%
        // size and fully transparent.
        this.setScaleX(0.7f);
        this.setScaleY(0.7f);
        this.setAlpha(0.f);
        ViewPropertyAnimator anim = this.animate();
        anim.cancel();
        anim.scaleX(1).scaleY(1).alpha(1);
        anim.setInterpolator(Interpolators.STANDARD);
        anim.setDuration(300);
        // Clears any RootViewHideListener left by animateOut, because the animator keeps its
        // listener between animations.
        anim.setListener(null);
        anim.start();
    }

    public void animateOut(ViewGroup parent) {
        ViewPropertyAnimator anim = this.animate();
        anim.scaleX(0.7f).scaleY(0.7f).alpha(0);
        anim.setInterpolator(Interpolators.STANDARD);
        anim.setDuration(300);
        anim.setListener(new RootViewHideListener(this, parent));
        anim.start();
    }

    private void registerAndReload() {
        // The help overlay is added only when this feature flag is on. Because addView appends it
        // after the inflated children, it draws on top of them.
        if(FeatureToggle.isEnabled("APPLIST_HELP0")){
            // With attachToRoot false, the overlay takes layout params from this view but is
            // attached only by the addView call below.
            AppListHelpView helpView = (AppListHelpView) LayoutInflater.from(getContext()).inflate(R.layout.applist_help_layout, this, false);
            helpView.setParentGroup(this);
            helpView.setClipToOutline(true);
            addView(helpView);
        }
        // The listener is registered before the load starts, so a state change reported during
        // loadAppList reaches this view.
        AppListDataManager.getInstance(getContext()).setLoadingStateListener(this);
        AppListDataManager.getInstance(getContext()).loadAppList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();
        appListView.bind();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        appListView.unbind();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appListView = (AppListView) this.findViewById(R.id.applist_view);
        loadingProgress = (ProgressBar) this.findViewById(R.id.loading_progress);
        // Runs after the lookups above because hideLoading and showLoading use loadingProgress and
        // appListView.
        registerAndReload();
    }

    @Override
    public void hideLoading() {
        loadingProgress.setVisibility(GONE);
        appListView.updateList();
    }

    @Override
    public void showLoading() {
        loadingProgress.setVisibility(VISIBLE);
    }
}
