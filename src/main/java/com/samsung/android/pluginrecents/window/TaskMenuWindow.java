/*
 * Shows a menu dialog for one task, with the task's icon and title above a TaskMenuListView built
 * from the same task. bindTask must be called before the dialog is first created, because onCreate
 * reads the task while building the views. Opening fades in the root, slides the rounded menu up
 * from half the display height and spins the icon back upright with a spring. dismiss fades the
 * root out and closes the dialog only when that fade ends, and onStop then removes the window from
 * WindowController by its type.
 */
package com.samsung.android.pluginrecents.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.animation.Interpolators;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.view.TaskMenuListView;
import com.samsung.android.pluginrecents.view.base.ExLayoutConfiguration;

public class TaskMenuWindow extends Dialog implements IExWindow {

    Task task;

    @BindView(R.id.task_menu_icon_v)
    ImageView mIconView;
    @BindView(R.id.task_menu_list_v)
    TaskMenuListView mMenuListView;
    @BindView(R.id.task_menu_v)
    ViewGroup mMenuView;
    @BindView(R.id.task_menu_root_v)
    ViewGroup mRootView;
    @BindView(R.id.task_menu_title_v)
    TextView mTitleView;

    public TaskMenuWindow(Context context) {
        super(context, R.style.TaskMenuWindowStyle);
    }

    private void findViews() {
        ButterKnife.bind(this);
        // Clipping to an outline with a rounded rect gives the menu rounded corners, using the
        // task view corner radius.
        mMenuView.setClipToOutline(true);
        mMenuView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                final int width = view.getWidth();
                final int height = view.getHeight();
                final int radius = view.getResources().getDimensionPixelSize(
                        R.dimen.task_view_rounded_corners_radius);
                outline.setRoundRect(0, 0, width, height, radius);
            }
        });
    }

    private void initView() {
        findViews();
        mIconView.setImageDrawable(task.icon);
        mTitleView.setText(task.title);
        mMenuListView.bindDialogInterface(this);
        mMenuListView.bindAndBuildMenu(task);
        mMenuListView.show();
        // Tapping the root area closes the menu through the animated dismiss.
        mRootView.setOnClickListener(v -> dismiss());

        mRootView.setAlpha(0f);
        mRootView.animate()
                .alpha(1f)
                .start();

        mMenuView.setAlpha(0f);
        // The menu starts half the display height below its final place and slides up over 350 ms
        // as it fades in.
        mMenuView.setTranslationY(ExLayoutConfiguration.get().getDisplayRect().height() / 2f);
        mMenuView.animate()
                .setInterpolator(Interpolators.easeOutCirc)
                .alpha(1f)
                .setDuration(350)
                .translationY(0f)
                .start();

        mIconView.setRotation(180f);
        // The icon starts at 180 degrees and the spring brings it to 0; a damping ratio of 1 stops
        // it there without overshoot, and the low stiffness of 50 keeps the motion slow.
        SpringAnimation anim = new SpringAnimation(mIconView, DynamicAnimation.ROTATION, 0f);
        anim.getSpring()
                .setDampingRatio(1f)
                .setStiffness(50f);
        anim.setStartVelocity(200f).start();
    }

    private void initWindow() {
        WindowUtils.initWindowLayoutParams(getWindow(), "ExRecentsWindow : TaskMenuWindow");
        setCanceledOnTouchOutside(true);
        updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
    }

    /**
     * Uses the same flags as BaseWindow: portrait also lays content out under the navigation bar.
     */
    private void updateSystemUiVisibility(boolean portrait) {
        int visibility = portrait ? (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public void bindTask(@NonNull Task task) {
        this.task = task;
    }

    @Override
    public void dismiss() {
        // Dialog.dismiss runs only at the end of the root fade, so the menu's 50 px drop plays
        // while the window is still visible.
        mRootView.animate().alpha(0f).withEndAction(() -> super.dismiss()).start();
        mMenuView.animate()
                .setInterpolator(Interpolators.ACCELERATE_DECELERATE)
                .setDuration(200)
                .translationY(50f)
                .start();
    }

    @Override
    public void dispose() {
        SLogger.debug();
        mRootView.removeAllViews();
        mMenuView.removeAllViews();
        mMenuListView.removeAllViews();
    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.TASK_MENU;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.task_menu_window_view);
        initWindow();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the entry on stop means WindowController does not keep a reference to a menu
        // that has already closed.
        WindowController.remove(getType());
    }
}
