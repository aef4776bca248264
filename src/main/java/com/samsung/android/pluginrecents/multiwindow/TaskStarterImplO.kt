/*
 * Implements TaskStarter for releases below P, placing launches by stack id through reflection
 * helpers on ActivityOptions. startTask dispatches on the launch mode: split modes pair the task's
 * base component with a partner task, FREEFORM goes to startFreeformTask, and every other mode
 * relaunches from recents. startApp reuses a visible task for freeform, pairs for split modes, and
 * otherwise starts the app intent in the mode's stack. startFreeformTask either moves an already
 * visible task into the freeform area or relaunches it from recents into the freeform stack with
 * square bounds.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.graphics.Rect
import android.os.UserHandle

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.applist.model.AppInfo
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.multiwindow.MWConstants.StackId
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode.FREEFORM
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode.SPLIT_SCREEN_PRIMARY
import com.samsung.android.pluginrecents.multiwindow.TaskLaunchMode.SPLIT_SCREEN_SECONDARY

internal class TaskStarterImplO : TaskStarter() {
    override fun startTask(context: Context, task: Task, launchMode: TaskLaunchMode) {
        SLogger.debugWithCallers(3, "taskId=%s, taskLaunchMode=%s", task, launchMode)
        when (launchMode) {
            // The !! throws if the task's base intent has no component.
            SPLIT_SCREEN_PRIMARY -> startPairTask(context, task.key.baseIntent.component!!, task.key.userId,
                SPLIT_SCREEN_PRIMARY)
            SPLIT_SCREEN_SECONDARY -> startPairTask(context, task.key.baseIntent.component!!, task.key.userId,
                SPLIT_SCREEN_SECONDARY)
            FREEFORM -> startFreeformTask(context, task.key.id)
            // The UNDEFINED branch and the else branch behave the same: a docked-stack task is
            // redirected to the fullscreen workspace stack, and every other task relaunches with
            // the default options unchanged.
            TaskLaunchMode.UNDEFINED -> {
                val stackId = task.key.stackId
                TaskStarter.createDefaultActivityOptions(context).also {
                    // Tasks in stack 3 are relaunched into stack 1
                    if (stackId == StackId.DOCKED_STACK) {
                        ActivityOptionsRef.setLaunchStackId(it, StackId.FULLSCREEN_WORKSPACE_STACK)
                        startTaskFromRecents(task.key.id, it)
                    } else {
                        startTaskFromRecents(task.key.id, it)
                    }
                }
            }
            else -> {
                val stackId = task.key.stackId
                TaskStarter.createDefaultActivityOptions(context).also {
                    if (stackId == StackId.DOCKED_STACK) {
                        ActivityOptionsRef.setLaunchStackId(it, StackId.FULLSCREEN_WORKSPACE_STACK)
                        TaskStarter.startTaskFromRecents(task.key.id, it)
                    } else {
                        startTaskFromRecents(task.key.id, it)
                    }
                }
            }
        }
    }

    override fun startApp(context: Context, appInfo: AppInfo, launchMode: TaskLaunchMode) {
        if (launchMode == FREEFORM) {
            // Finds a visible task whose base activity is this app's component; if several match,
            // findAny may return any one of them.
            val task = ExRecents.get().exProxy.visibleTasks
                .stream()
                .filter { x: ActivityManager.RunningTaskInfo -> x.baseActivity == appInfo.componentName }
                .findAny()

            // -1 is the "no matching task" sentinel; a match found here returns early through
            // startFreeformTask.
            val taskId = if (task.isPresent) RunningTaskInfoRef.getTaskId(task.get()) else -1
            if (taskId != -1) {
                startFreeformTask(context, taskId)
                return
            }
        }

        // A FREEFORM request with no matching visible task does not return, so it falls through
        // the split checks to the generic launch below using FREEFORM's stack id.
        if (launchMode == SPLIT_SCREEN_PRIMARY) {
            startPairTask(context, appInfo.componentName, appInfo.userId, SPLIT_SCREEN_PRIMARY)
            return
        }

        if (launchMode == TaskLaunchMode.SPLIT_SCREEN_SECONDARY) {
            startPairTask(context, appInfo.componentName, appInfo.userId, SPLIT_SCREEN_SECONDARY)
            return
        }

        // Plain options without the recents animation or display id, with only the launch stack id
        // set from the mode.
        ActivityOptions.makeBasic().also {
            ActivityOptionsRef.setLaunchStackId(it, launchMode.stackId)
            ContextRef.startActivityAsUser(context, appInfo.appInfoIntent,
                it.toBundle(), UserHandle.of(appInfo.userId))
            // Success is sent without checking whether the start worked.
            EventBus.getDefault().send(LaunchTaskSucceededEvent())
        }
    }


    override fun startFreeformTask(context: Context, taskId: Int) {
        // A task that is already visible is moved in place rather than relaunched.
        if (ExRecents.get().exProxy.isVisibleTask(taskId)) {
            SLogger.debug("moveTaskToFreeformArea : taskId=%d", taskId)
            // An empty Rect is passed as the target area.
            ExRecents.get().exProxy.moveTaskToFreeformArea(taskId, Rect())
            EventBus.getDefault().send(LaunchTaskSucceededEvent())
        } else {
            SLogger.debug("startTaskFromRecents : taskId=%d", taskId)
            val options = TaskStarter.createDefaultActivityOptions(context)
            ActivityOptionsRef.setLaunchStackId(options, StackId.FREEFORM_WORKSPACE_STACK)
            // The relaunched task gets the square bounds from createSquareBounds inside the
            // freeform stack; the outcome event comes from startTaskFromRecents.
            options.setLaunchBounds(createSquareBounds())
            startTaskFromRecents(taskId, options)
        }
    }
}
