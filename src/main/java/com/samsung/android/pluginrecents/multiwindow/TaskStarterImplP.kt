/*
 * Launches recent tasks and apps into fullscreen, freeform or split-screen windowing. It builds
 * ActivityOptions through reflection helpers and passes them to the inherited startTaskFromRecents
 * or startPairTask, or to startActivityAsUser. startTask picks one of two private paths from
 * MWFeature.SINGLE_SPLIT, while startApp and startFreeformTask are called directly. The freeform
 * paths read the currently visible and top fullscreen tasks from the ExRecents proxy, so their
 * result depends on what is on screen at call time. startFreeformTask and the generic startApp
 * path send LaunchTaskSucceededEvent on the default EventBus.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.os.UserHandle
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.annotation.MultiSplit
import com.samsung.android.pluginrecents.annotation.SingleSplit
import com.samsung.android.pluginrecents.applist.model.AppInfo
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.ActivityOptionsRef
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef
import com.samsung.android.pluginrecents.multiwindow.MWConstants.ActivityType
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.thread.MainThreadExecutor

class TaskStarterImplP : TaskStarter() {
    @MultiSplit
    private fun startTaskMultiSplit(context: Context, task: Task, taskLaunchMode: TaskLaunchMode) {
        SLogger.debugWithCallers(3, "taskId=%s, taskLaunchMode=%s", task, taskLaunchMode)

        // Starts from the default options; an UNDEFINED mode adds nothing more, so the task
        // resumes with only those defaults.
        val opt = createDefaultActivityOptions(context)
        // Any defined mode marks the start as a standard activity type launched from the launcher,
        // and forces that mode's windowingMode onto the task.
        if (taskLaunchMode !== TaskLaunchMode.UNDEFINED) {
            val windowingMode = taskLaunchMode.windowingMode
            ActivityOptionsRef.setLaunchActivityType(opt, ActivityType.STANDARD)
            ActivityOptionsRef.setForceLaunchWindowingMode(opt, windowingMode)
            ActivityOptionsRef.setStartedFromWindowTypeLauncher(opt, true)
            // Only FREEFORM adds the avoid-move-home flag; the split modes leave it unset.
            if (taskLaunchMode === TaskLaunchMode.FREEFORM) {
                ActivityOptionsRef.setAvoidMoveHomeToFrontFromRecent(opt)
            }
        }
        // Every mode resumes the existing task by id from recents instead of starting its intent
        // again.
        startTaskFromRecents(task.key.id, opt)
    }

    @SingleSplit
    private fun startTaskSingleSplit(context: Context, task: Task, taskLaunchMode: TaskLaunchMode) {
        SLogger.debugWithCallers(3, "taskId=%s, taskLaunchMode=%s", task, taskLaunchMode)

        when (taskLaunchMode) {
            TaskLaunchMode.SPLIT_SCREEN_PRIMARY,
            TaskLaunchMode.SPLIT_SCREEN_SECONDARY -> {
                // The !! throws if the task's base intent has no explicit component.
                startPairTask(
                        context,
                        task.key.baseIntent.component!!,
                        task.key.userId,
                        taskLaunchMode
                )
            }
            TaskLaunchMode.FREEFORM -> {
                // Also sends LaunchTaskSucceededEvent, because startFreeformTask does so itself.
                startFreeformTask(context, task.key.id)
            }
            TaskLaunchMode.UNDEFINED -> {
                // set windowing mode to fullscreen (1) only if split-screen primary task (3)
                val opt = createDefaultActivityOptions(context)
                // For example, a task whose stored mode is SPLIT_SCREEN_PRIMARY gets FULLSCREEN as
                // its launch mode; any other task keeps the defaults, and both cases end in the
                // same start.
                if (task.key.windowingMode == WindowingMode.SPLIT_SCREEN_PRIMARY) {
                    ActivityOptionsRef.setLaunchWindowingMode(opt, WindowingMode.FULLSCREEN)
                    startTaskFromRecents(task.key.id, opt)
                    return
                }
                startTaskFromRecents(task.key.id, opt)
            }
            else -> {
                // set windowing mode to fullscreen (1) only if split-screen primary task (3)
                val opt = createDefaultActivityOptions(context)
                // This branch matches the UNDEFINED branch step for step, so every other mode is
                // handled like UNDEFINED.
                if (task.key.windowingMode == WindowingMode.SPLIT_SCREEN_PRIMARY) {
                    ActivityOptionsRef.setLaunchWindowingMode(opt, WindowingMode.FULLSCREEN)
                    startTaskFromRecents(task.key.id, opt)
                    return
                }
                startTaskFromRecents(task.key.id, opt)
            }
        }
    }

    @SuppressLint("NewApi")
    override fun startApp(context: Context, appInfo: AppInfo, launchMode: TaskLaunchMode) {
        if (launchMode === TaskLaunchMode.FREEFORM) {
            // Finds a visible task whose base activity is this app's component. findAny takes any
            // one match if there are several, and -1 means none is visible.
            val runningTaskId = ExRecents.get()
                    .getExProxy()
                    .getVisibleTasks()
                    .stream()
                    .filter { it.baseActivity == appInfo.componentName }
                    .findAny()
                    .map { RunningTaskInfoRef.getTaskId(it) }
                    .orElse(-1)
            // An app that is already visible is moved into freeform by its task id. Otherwise
            // FREEFORM falls through to the intent launch below.
            if (runningTaskId != -1) {
                startFreeformTask(context, runningTaskId)
                return
            }
        }

        // Both split modes return right after startPairTask, so this method sends no
        // LaunchTaskSucceededEvent itself on those paths.
        if (launchMode === TaskLaunchMode.SPLIT_SCREEN_PRIMARY) {
            startPairTask(
                    context,
                    appInfo.componentName,
                    appInfo.userId,
                    TaskLaunchMode.SPLIT_SCREEN_PRIMARY
            )
            return
        }
        if (launchMode === TaskLaunchMode.SPLIT_SCREEN_SECONDARY) {
            startPairTask(
                    context,
                    appInfo.componentName,
                    appInfo.userId,
                    TaskLaunchMode.SPLIT_SCREEN_SECONDARY
            )
            return
        }
        val intent = appInfo.appInfoIntent
        // Unlike the task paths, this uses makeBasic rather than createDefaultActivityOptions and
        // sets only the launch windowing mode. The activity then starts as the app's own user.
        val opt = ActivityOptions.makeBasic()
        ActivityOptionsRef.setLaunchWindowingMode(opt, launchMode.windowingMode)
        ContextRef.startActivityAsUser(
                context, intent, opt.toBundle(),
                UserHandle.of(appInfo.userId))
        EventBus.getDefault().send(LaunchTaskSucceededEvent())
    }

    override fun startFreeformTask(context: Context, taskId: Int) {
        val ex = ExRecents.get().exProxy
        // Read once and used to choose the branch; -1 means there is no fullscreen task.
        val fullscreenTaskId = ex.topVisibleFullscreenTaskId
        SLogger.debug("fullscreenTaskId=%d, targetTaskId=%d", fullscreenTaskId, taskId)
        if (fullscreenTaskId == taskId) {
            // When the target itself fills the screen, the last id in the UNDEFINED stack is first
            // brought to front without user action. A null or empty list skips that step.
            val stackInfo = AmStacksFactory.get(context).getStackInfo(TaskLaunchMode.UNDEFINED)
            val taskIds = stackInfo?.taskIds
            if (taskIds != null && taskIds.size > 0) {
                SLogger.debug("moveTaskToFront(MOVE_TASK_NO_USER_ACTION) : taskId=%d",
                        taskIds[taskIds.size - 1])
                ExRecents.get().exProxy.moveTaskToFront(taskIds[taskIds.size - 1],
                        ActivityManager.MOVE_TASK_NO_USER_ACTION)
            }
            // The move into a square freeform area, then to front, runs 600 ms later on the main
            // thread, after the event at the end has already been sent.
            MainThreadExecutor.get().handler.postDelayed({
                SLogger.debug("moveTaskToFreeformArea and moveTaskToFront : taskId=%d", taskId)
                ex.moveTaskToFreeformArea(taskId, createSquareBounds())
                ex.moveTaskToFront(taskId, 0)
            }, 600)
        } else {
            // Otherwise the target is launched freeform from recents, and any fullscreen task is
            // relaunched into SPLIT_SCREEN_SECONDARY.
            val freeformOpt = createDefaultActivityOptions(context)
            ActivityOptionsRef.setLaunchWindowingMode(freeformOpt, WindowingMode.FREEFORM)
            startTaskFromRecents(taskId, freeformOpt)
            if (fullscreenTaskId != -1) {
                SLogger.debug("startActivityFromRecents : fullscreenTaskId=%d", fullscreenTaskId)
                val fullscreenOpt = createDefaultActivityOptions(context)
                ActivityOptionsRef.setLaunchWindowingMode(fullscreenOpt, WindowingMode.SPLIT_SCREEN_SECONDARY)
                startTaskFromRecents(fullscreenTaskId, fullscreenOpt)
            }
            SLogger.debug("moveTaskToFront : taskId=%d", taskId)
            // This runs after that relaunch, so the target is the last task moved to front.
            ex.moveTaskToFront(taskId, 0)
        }
        EventBus.getDefault().send(LaunchTaskSucceededEvent())
    }

    /**
     * The split configuration is checked again on every call.
     */
    override fun startTask(context: Context, task: Task, launchMode: TaskLaunchMode) {
        if (MWFeature.SINGLE_SPLIT) {
            startTaskSingleSplit(context, task, launchMode)
        } else {
            startTaskMultiSplit(context, task, launchMode)
        }
    }
}
