/*
 * Shows the docked task's title and icon inside a rounded card, filling them in when the task
 * loader reports the task's data. bindTask registers this view as the task's callback and asks the
 * loader to load its data; onTaskDataLoaded sets the text and fades the icon in, and
 * onTaskDataUnloaded clears both. unbindViews asks the loader to unload, removes the callback and
 * forgets the task, and does nothing if no task is bound.
 */
package com.samsung.android.pluginrecents.split.view;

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
    @BindView(R.id.split_primary_task_title)
    TextView mTaskTitle;
    @BindView(R.id.split_primary_task_icon)
    ImageView mTaskIcon;
    Task boundTask;

    public SplitPrimaryTaskInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The outline spans the view's current width and height with corners of the task-view
        // radius dimension, and clipping to it rounds the card.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getResources().getDimensionPixelSize(R.dimen.task_view_rounded_corners_radius));
            }
        });
    }

    public void bindTask(Task task) {
        boundTask = task;
        // task must be non-null; this callback is what delivers onTaskDataLoaded below.
        boundTask.addCallback(this);

        // The icon starts transparent so it can fade in once the data arrives.
        mTaskIcon.setAlpha(0.0f);
        ExRecents.get().getTaskLoader().loadTaskData(task);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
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

    public void unbindViews() {
        if (boundTask == null) {
            // Nothing is bound, for example when unbindViews runs twice or before bindTask.
            return;
        }

        ExRecents.get().getTaskLoader().unloadTaskData(boundTask);
        boundTask.removeCallback(this);
        boundTask = null;
    }
}
