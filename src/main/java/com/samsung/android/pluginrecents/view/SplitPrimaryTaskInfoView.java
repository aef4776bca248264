/*
 * Shows the title and icon of the split-screen primary task inside a rounded-corner clip. bindTask
 * registers this view as the task's callback and asks the task loader for its data. The loader
 * then drives onTaskDataLoaded, which fills the title and fades the icon in, and
 * onTaskDataUnloaded, which clears both. unbindViews unloads the data and drops the callback.
 */
package com.samsung.android.pluginrecents.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.misc.reflection.ExThumbnailData;
import com.samsung.android.pluginrecents.model.Task;

public class SplitPrimaryTaskInfoView extends LinearLayout implements Task.TaskCallbacks {
    Task task;

    @BindView(R.id.split_primary_task_title)
    TextView mTaskTitle;

    @BindView(R.id.split_primary_task_icon)
    ImageView mTaskIcon;

    public SplitPrimaryTaskInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipToOutline(true);
        // The outline is rebuilt from the current width and height with the rounded-corner radius,
        // and setClipToOutline clips drawing to it.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        view.getResources().getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius));
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindTask(Task task) {
        this.task = task;
        task.addCallback(this);

        // The icon starts transparent so that the fade from 0 to 1 in onTaskDataLoaded is visible.
        mTaskIcon.setAlpha(0.0f);

        ExRecents.get().getTaskLoader().loadTaskData(task);
    }

    public void unbindViews() {
        // Returns early when no task is bound, so repeated unbind calls do nothing.
        if (task == null) {
            return;
        }

        ExRecents.get().getTaskLoader().unloadTaskData(task);

        task.removeCallback(this);
        task = null;
    }

    @Override
    public void onTaskDataLoaded(Task task, ExThumbnailData thumbnailData) {
        mTaskTitle.setText(task.title);
        mTaskIcon.setImageDrawable(task.icon);
        mTaskIcon.animate().alpha(1.0f).start();
    }

    @Override
    public void onTaskDataUnloaded() {
        mTaskTitle.setText(null);
        mTaskIcon.setImageDrawable(null);
    }
}
