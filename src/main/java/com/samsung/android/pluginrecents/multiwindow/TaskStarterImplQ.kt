/*
 * Launches tasks and apps into a requested windowing mode. Every mode-specific ActivityOptions
 * comes from createActivityOptions, which writes launchMode.windowingMode into both the launch and
 * the forced windowing mode and marks the start as coming from the launcher. Task launches with a
 * mode start the task's base intent as its user. startFreeformTask and the startTask overload
 * without a mode instead resume a task by id from recents. In the single-split configuration,
 * split modes go through startPairTask.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.app.ActivityOptions
import android.content.Context
import com.samsung.android.pluginrecents.annotation.MultiSplit
import com.samsung.android.pluginrecents.annotation.SingleSplit
import com.samsung.android.pluginrecents.applist.model.AppInfo
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode

class TaskStarterImplQ : TaskStarter() {
    private fun createActivityOptions(context: Context, launchMode: TaskLaunchMode): ActivityOptions {
        val opt = createDefaultActivityOptions(context)
        ActivityOptionsRef.setLaunchWindowingMode(opt, launchMode.windowingMode)
        ActivityOptionsRef.setForceLaunchWindowingMode(opt, launchMode.windowingMode)
        ActivityOptionsRef.setStartedFromWindowTypeLauncher(opt, true)
        // Only FREEFORM gets the avoid-move-home flag; UNDEFINED still has its windowingMode
        // written into both fields.
        if (launchMode === TaskLaunchMode.FREEFORM) {
            ActivityOptionsRef.setAvoidMoveHomeToFrontFromRecent(opt)
        }
        return opt
    }

    @MultiSplit
    private fun startTaskMultiSplit(context: Context, task: Task, launchMode: TaskLaunchMode) {
        // Only a defined mode starts anything; for UNDEFINED this path returns without a launch.
        if (launchMode != TaskLaunchMode.UNDEFINED) {
            val opt = createActivityOptions(context, launchMode)
            startActivity(context, task.key.baseIntent, opt, task.key.userId)
        }
    }

    @SingleSplit
    private fun startTaskSingleSplit(context: Context, task: Task, launchMode: TaskLaunchMode) {
        when (launchMode) {
            TaskLaunchMode.SPLIT_SCREEN_PRIMARY,
            TaskLaunchMode.SPLIT_SCREEN_SECONDARY -> {
                // The !! throws if the base intent has no explicit component.
                val component = task.key.baseIntent.component!!
                startPairTask(context, component, task.key.userId, launchMode)
            }
            else -> {
                // Every other mode, UNDEFINED included, starts the base intent with the options
                // built for that mode.
                val opt = createActivityOptions(context, launchMode)
                startActivity(context, task.key.baseIntent, opt, task.key.userId)
            }
        }
    }

    override fun startApp(context: Context, appInfo: AppInfo, launchMode: TaskLaunchMode) {
        val intent = appInfo.appInfoIntent
        // Split modes get no special case here; they go through createActivityOptions like any
        // other mode.
        val opt = createActivityOptions(context, launchMode)
        startActivity(context, intent, opt, appInfo.userId)
    }

    override fun startFreeformTask(context: Context, taskId: Int) {
        val freeformOpt = createActivityOptions(context, TaskLaunchMode.FREEFORM)
        // Resumes by task id, so no intent or user is needed.
        startTaskFromRecents(taskId, freeformOpt)
    }

    override fun startTask(context: Context, task: Task) {
        val opt = createDefaultActivityOptions(context)
        // split-screen primary task (3) is launched fullscreen (1)
        if (task.key.windowingMode == WindowingMode.SPLIT_SCREEN_PRIMARY) {
            // Both the launch and the forced mode become FULLSCREEN for such a task, while any
            // other task starts with the default options unchanged.
            ActivityOptionsRef.setLaunchWindowingMode(opt, WindowingMode.FULLSCREEN)
            ActivityOptionsRef.setForceLaunchWindowingMode(opt, WindowingMode.FULLSCREEN)
        }
        startTaskFromRecents(task.key.id, opt)
    }

    override fun startTask(context: Context, task: Task, launchMode: TaskLaunchMode) {
        // Logs the task together with call-site information (depth 3) before choosing a path from
        // MWFeature.SINGLE_SPLIT.
        SLogger.debugWithCallers(3, "taskId=%s, launchMode=%s", task, launchMode)

        if (MWFeature.SINGLE_SPLIT) {
            startTaskSingleSplit(context, task, launchMode)
        } else {
            startTaskMultiSplit(context, task, launchMode)
        }
    }
}
