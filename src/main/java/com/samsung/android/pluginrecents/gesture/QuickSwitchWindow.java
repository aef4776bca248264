/*
 * Shows a window that places the next recent task's thumbnail beside the current screen during a
 * quick-switch drag, and on release either slides it away or slides it in and launches that task.
 * onStart loads the task stack and binds the task after the top running one into the preview.
 * move() passes finger offsets to the preview's springs, and onDragEnd chooses between cancelling
 * and launching. After a launch, a task stack listener dismisses the window shortly after the
 * stack changes; onStop unregisters that listener and removes the window from WindowController.
 */
package com.samsung.android.pluginrecents.gesture;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.systemui.shared.system.ActivityManagerWrapper;
import com.android.systemui.shared.system.TaskStackChangeListener;
import com.samsung.android.pluginrecents.ExLayoutConfiguration;
import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.Flags;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;
import com.samsung.android.pluginrecents.model.RecentTasks;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.TaskStarter;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;
import com.samsung.android.pluginrecents.utils.MathUtils;
import com.samsung.android.pluginrecents.utils.ViewRenderUtil;
import com.samsung.android.pluginrecents.view.BaseWindow;
import com.samsung.android.pluginrecents.view.WindowController;

@OSCompatibility.OS_Q
public class QuickSwitchWindow extends BaseWindow {
    /**
     * Set by bindTask; move() does nothing and onDragEnd only dismisses while it is null.
     */
    Task task;
    @BindView(R.id.quick_switch_dim)
    View mDimView;
    @BindView(R.id.quick_switch_window_v)
    GestureWindowView mGestureWindowView;
    @BindView(R.id.quick_switch_task_preview)
    TaskPreviewView mTaskPreview;
    /**
     * Registered only just before a launch in onDragEnd, so the stack change caused by that launch
     * closes the window.
     */
    private final TaskStackChangeListener mTaskStackListener = new TaskStackChangeListener() {
        private static void unfreezeRecents() {
            RecentsModel.get().setFreeze(false);
        }

        @Override
        @MainThread
        public void onTaskStackChanged() {
            // super::dismiss skips the fade-out of this class's dismiss(); the window closes 60 ms
            // after the stack change.
            MainThreadExecutor.get().getHandler()
                    .postDelayed(QuickSwitchWindow.super::dismiss, 60);
        }
    };

    public QuickSwitchWindow(@NonNull Context context) {
        super(context);
        create();
    }

    private void bindTask() {
        // Loads the stack around the top running task, then takes the task one position after it
        // in stack order. With fewer than two tasks, or when the top task is not in the list, the
        // gesture view is hidden and task keeps its previous value.
        int taskId = ExRecents.get().getExProxy().getTopRunningTaskId();

        ExRecents.get().getTaskLoader().loadTaskStack(getContext(), taskId);

        RecentTasks recentTasks = RecentsModel.get().getRecentTasks();

        if (recentTasks.getTaskCount() <= 1) {
            mGestureWindowView.setVisibility(View.GONE);
            return;
        }

        Task topTask = recentTasks.findTaskById(taskId);
        if (topTask == null) {
            mGestureWindowView.setVisibility(View.GONE);
            return;
        }

        // With the top task at index 2 of 5, index 3 is shown; with it at the last index 4,
        // clamp(5, 0, 4) gives 4, which is the top task itself.
        task = recentTasks.getTask(MathUtils.clamp(recentTasks.indexOfStackTask(topTask) + 1,
                0, recentTasks.getTaskCount() - 1));

        mTaskPreview.getThumbnail().bindToTask(task);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTaskPreview.getLayoutParams();

        // The preview is sized to the full display and shifted one display width to the left, so
        // at translation 0 it sits just off the left edge, and move() offsets pull it in.
        Rect bounds = ExLayoutConfiguration.get().getDisplayRect();
        lp.width = bounds.width();
        lp.height = bounds.height();
        lp.leftMargin = -bounds.width();

        mTaskPreview.setLayoutParams(lp);
        // Starts transparent and fades in each time a task is bound.
        mTaskPreview.setAlpha(0);
        mTaskPreview.animate().alpha(1.0f).start();

        // The thumbnail arrives later through loadTaskData; this callback hands it to the
        // thumbnail view.
        task.addCallback(new Task.TaskCallbacks() {

            @Override
            public void onTaskDataLoaded(Task task, ExThumbnailData thumbnailData) {
                mTaskPreview.getThumbnail().onTaskDataLoaded(thumbnailData);
            }

            @Override
            public void onTaskDataUnloaded() {

            }
        });
        ExRecents.get().getTaskLoader().loadTaskData(task);
    }

    @Override
    public void dismiss() {
        // Fades the gesture view out over 50 ms before the real dismiss runs.
        mGestureWindowView.animate().alpha(0).setDuration(50).withEndAction(
                super::dismiss).start();
    }

    @Override
    public void dispose() {

    }

    @Override
    public WindowController.WindowType getType() {
        return WindowController.WindowType.QUICKSCRUB;
    }

    /**
     * x and y become spring targets for the preview's translation, so the preview follows the
     * finger smoothly instead of jumping.
     */
    public void move(float x, float y) {
        if (!isShowing()) {
            return;
        }

        if (task == null) {
            return;
        }

        mTaskPreview.move(x, y);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quick_switch_window_view);

        initialize("ExRecents : QuickScrubWindow");

        ButterKnife.bind(this);

        if (Flags.FEATURE_PERFORMANCE_HWUI_LAYER) {
            ViewRenderUtil.hardware(mGestureWindowView);
            ViewRenderUtil.hardware(mDimView);
            ViewRenderUtil.hardware(mTaskPreview);
        }
    }

    /**
     * With cancel, recents is unfrozen, the preview springs back to 0,0 and fades before
     * dismissing. Otherwise it springs to the display width and the task is launched when the
     * spring ends.
     */
    public void onDragEnd(boolean cancel) {
        if (!isShowing()) {
            return;
        }

        if (task == null) {
            super.dismiss();
            return;
        }

        if (cancel) {
            RecentsModel.get().setFreeze(false);

            mTaskPreview.move(0, 0);
            mTaskPreview.animate().alpha(0).withEndAction(super::dismiss).start();
        } else {
            // The corner radius shrinks linearly from its current value to 0 as X goes from the
            // last translation to the display width. With cornerR 40, transX 200 and width 1000, X
            // = 600 gives 40 * (1 - 400 / 800) = 20.
            int displayWidth = ExLayoutConfiguration.get().getDisplayRect().width();
            float transX = mTaskPreview.getLastTransX();
            final int cornerR = mTaskPreview.getCornerR();

            mTaskPreview.animateX(displayWidth, (animation, value, velocity) -> {
                // update the outline cornerR
                mTaskPreview.updateOutlineCornerR((int) (cornerR * (1 - (value - transX) / (
                        displayWidth - transX))));
            }, () -> {
                // The launch happens only if the window is still showing when the spring settles.
                // The listener is registered before the start call so that it catches the
                // resulting stack change.
                if (isShowing()) {
                    ActivityManagerWrapper.getInstance()
                            .registerTaskStackListener(mTaskStackListener);
                    // Custom animation resources of 0 and 0, and the default display as the launch
                    // target.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), 0,
                            0);

                    options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);

                    TaskStarter.startTaskFromRecents(task.key.id, options);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so each showing picks the neighbour of whichever task is on top at
        // that moment.
        bindTask();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Undoes the listener registration made before a launch.
        ActivityManagerWrapper.getInstance().unregisterTaskStackListener(mTaskStackListener);

        WindowController.remove(getType());
    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }
}
