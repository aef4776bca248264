/*
 * Finds a TaskPreviewView's thumbnail child by id, requires it to be a TaskViewThumbnail, and
 * clears the field again on unbind.
 */
package com.samsung.android.pluginrecents.gesture;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.view.TaskViewThumbnail;

public class TaskPreviewView_ViewBinding implements Unbinder {
    private TaskPreviewView target;

    @UiThread
    public TaskPreviewView_ViewBinding(TaskPreviewView target) {
        // The view itself is the search root, so the thumbnail must lie within its own hierarchy.
        this(target, target);
    }

    @UiThread
    public TaskPreviewView_ViewBinding(TaskPreviewView target, View source) {
        this.target = target;

        target.mThumbnail = Utils
                .findRequiredViewAsType(source, R.id.quick_switch_task_thumbnail,
                        "field 'mThumbnail'", TaskViewThumbnail.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works only once; a second call throws, and afterwards the thumbnail field is null.
        TaskPreviewView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mThumbnail = null;
    }
}
