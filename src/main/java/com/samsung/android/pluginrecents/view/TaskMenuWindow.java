/*
 * Shows the menu for one task as a full-screen dialog: the task's icon and title above a
 * TaskMenuListView, with animated entry and exit. bindTask must run before the dialog is created,
 * because onCreate sets the layout, sets up the window and then builds the views from that task.
 * The list view receives this dialog so that its rows can dismiss it. onStop removes the window
 * from WindowController under the TASK_MENU type.
 */
package com.samsung.android.pluginrecents.view;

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

import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.animation.Interpolators;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.model.Task;

public class TaskMenuWindow extends Dialog implements IExWindow {

    Task task;

    @BindView(R.id.task_menu_root_v)
    ViewGroup mRootView;

    @BindView(R.id.task_menu_v)
    ViewGroup mMenuView;

    @BindView(R.id.task_menu_icon_v)
    ImageView mIconView;

    @BindView(R.id.task_menu_title_v)
    TextView mTitleView;

    @BindView(R.id.task_menu_list_v)
    TaskMenuListView mMenuListView;

    public TaskMenuWindow(Context context) {
        super(context, R.style.TaskMenuWindowStyle);
    }

    private void findViews() {
        ButterKnife.bind(this);

        // Clips the menu panel to a rounded rectangle sized to the view when the outline is taken,
        // with the corner radius read from task_view_rounded_corners_radius.
        mMenuView.setClipToOutline(true);
        mMenuView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        view.getResources().getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius));
            }
        });
    }

    private void initView() {
        findViews();

        mIconView.setImageDrawable(task.icon);
        mTitleView.setText(task.title);

        mMenuListView.bindDialogInterface(this);
        // The dialog is bound before the menu is built, because clicking a row calls dismiss on
        // it.
        mMenuListView.bindAndBuildMenu(task);
        mMenuListView.show();

        mRootView.setOnClickListener(v -> {
            dismiss();
        });

        mRootView.setAlpha(0f);
        mRootView.animate().alpha(1f).start();

        mMenuView.setAlpha(0f);
        // The panel starts half the display height below its place, for example 1000 px on a 2000
        // px tall display, and rises to 0 over 350 ms while fading in.
        mMenuView.setTranslationY((float) ExLayoutConfiguration.get().getDisplayRect().height() / 2);
        mMenuView.animate()
                .setInterpolator(Interpolators.easeOutCirc)
                .alpha(1f)
                .setDuration(350)
                .translationY(0f)
                .start();

        mIconView.setRotation(180);
        // The icon springs from 180 back to 0 degrees. A damping ratio of 1 brings it to rest
        // without overshoot.
        SpringAnimation anim = new SpringAnimation(mIconView, DynamicAnimation.ROTATION, 0f);
        anim.getSpring().setDampingRatio(1f).setStiffness(50f);
        anim.setStartVelocity(200f).start();
    }

    private void initWindow() {
        WindowUtils.initWindowLayoutParams(getWindow(), "ExRecentsWindow : TaskMenuWindow");
        setCanceledOnTouchOutside(true);
        updateSystemUiVisibility(ExLayoutConfiguration.get().isPortrait());
    }

    private void updateSystemUiVisibility(boolean isPortrait) {
        // Lays content out behind the system bars; in portrait it also extends under the
        // navigation bar.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (isPortrait) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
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
        WindowController.remove(getType());
    }

    public void bindTask(@NonNull Task task) {
        this.task = task;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only when the root fade ends, so the panel's 200 ms, 50 px drop plays
        // while the dialog is still shown.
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
}
