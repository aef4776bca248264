/*
 * Defines how recents starts tasks and apps, and picks the version-specific subclass that does it.
 * Each subclass handles single-task, app and freeform launches. Shared companion helpers start
 * split-screen pairs, relaunch tasks from recents and build the default launch options. The
 * launching helpers report their outcome by sending LaunchTaskSucceededEvent or
 * LaunchTaskFailedEvent on the default EventBus, so callers learn the result from events rather
 * than from return values.
 */
package com.samsung.android.pluginrecents.multiwindow

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.UserHandle
import android.view.Display

import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.applist.model.AppInfo
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.LaunchTaskFailedEvent
import com.samsung.android.pluginrecents.event.ui.LaunchTaskSucceededEvent
import com.samsung.android.pluginrecents.misc.reflection.ContextRef
import com.samsung.android.pluginrecents.misc.reflection.RunningTaskInfoRef
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.utils.RectUtils

/**
 * Presents how to start an app/task.
 */
abstract class TaskStarter {
    abstract fun startTask(context: Context, task: Task, launchMode: TaskLaunchMode)

    /**
     * Delegates to the three-argument overload with UNDEFINED, leaving placement to the subclass's
     * handling of that mode.
     */
    open fun startTask(context: Context, task: Task) = startTask(context, task, TaskLaunchMode.UNDEFINED)

    abstract fun startApp(context: Context, appInfo: AppInfo, launchMode: TaskLaunchMode)

    abstract fun startFreeformTask(context: Context, taskId: Int)

    /**
     * Builds a square launch rectangle from the current display rect scaled by 0.6 about its
     * centre; the square keeps the scaled rect's top-left corner.
     */
    protected fun createSquareBounds(): Rect {
        val bounds = Rect(ExLayoutConfiguration.get().displayRect)
        RectUtils.scaleRectAboutCenter(bounds, 0.6f)
        // The shorter side becomes the square's side. For example, a scaled rect of 648x1332 keeps
        // left/top and gets right = left + 648 and bottom = top + 648.
        val min = Math.min(bounds.width(), bounds.height())
        bounds.right = bounds.left + min
        bounds.bottom = bounds.top + min
        return bounds
    }

    companion object {
        @JvmStatic
        fun get() =
            when {
                // Q is checked before P because a device at Q or later also satisfies P_ATLEAST.
                OSVersion.Q_ATLEAST -> TaskStarterImplQ()
                OSVersion.P_ATLEAST -> TaskStarterImplP()
                else -> TaskStarterImplO()
            }

        /**
         * Launches both components as launcher MAIN intents, the primary under dockedUserId and
         * the secondary under fullUserId; success is sent after the proxy call without checking
         * any result from it.
         */
        @JvmStatic
        fun startPairActivities(context: Context, primaryComponent: ComponentName, secondaryComponent: ComponentName,
                dockedUserId: Int, fullUserId: Int) {
            val primaryActivityIntent = Intent(Intent.ACTION_MAIN).also {
                it.component = primaryComponent
                it.addCategory(Intent.CATEGORY_LAUNCHER)
            }
            val secondaryActivityIntent = Intent(Intent.ACTION_MAIN).also {
                it.component = secondaryComponent
                it.addCategory(Intent.CATEGORY_LAUNCHER)
            }
            ExRecents.get().exProxy.startPairActivities(context, primaryActivityIntent, secondaryActivityIntent,
                    UserHandle.of(dockedUserId), UserHandle.of(fullUserId))
            EventBus.getDefault().send(LaunchTaskSucceededEvent())
        }

        @SuppressLint("NewApi")
        @JvmStatic
        fun startPairTask(context: Context, componentName: ComponentName, userId: Int, targetMode: TaskLaunchMode) {
            // started holds the value of the let block, so it is null only when no partner task
            // was found; when a partner exists it is Unit.
            val started = if (targetMode == TaskLaunchMode.SPLIT_SCREEN_PRIMARY) {
                // For a primary launch, the partner is the top secondary-split task, or failing
                // that the top fullscreen task, and it becomes the secondary side.
                val fromTask = ExRecents.get().exProxy.getTopRunningTask(
                    TaskLaunchMode.SPLIT_SCREEN_SECONDARY) ?:
                    ExRecents.get().exProxy.getTopRunningTask(TaskLaunchMode.FULLSCREEN)
                fromTask?.let {
                    startPairActivities(context,
                        componentName, getTopComponentName(it),
                        userId, RunningTaskInfoRef.userId(it))
                }
            } else {
                // Mirror case: the top primary-split or fullscreen task becomes the primary side,
                // and the requested component becomes the secondary side.
                val fromTask = ExRecents.get().exProxy.getTopRunningTask(
                    TaskLaunchMode.SPLIT_SCREEN_PRIMARY) ?:
                    ExRecents.get().exProxy.getTopRunningTask(TaskLaunchMode.FULLSCREEN)

                fromTask?.let {
                    startPairActivities(context,
                        getTopComponentName(it), componentName,
                        RunningTaskInfoRef.userId(it), userId)
                }
            }
            // With no partner task nothing is launched, so only the failure event goes out.
            if (started == null) EventBus.getDefault().send(LaunchTaskFailedEvent())
        }

        /**
         * Prefers the top activity and falls back to the base intent's component; the !! throws if
         * both are null.
         */
        @SuppressLint("NewApi")
        private fun getTopComponentName(
            task: ActivityManager.RunningTaskInfo): ComponentName = task.topActivity ?: task.baseIntent.component!!

        fun startActivity(context: Context, intent: Intent, options: ActivityOptions, userId: Int) {
            // Sends success right after the call; the send is not tied to any result from the
            // call.
            ContextRef.startActivityAsUser(context, intent, options.toBundle(), UserHandle.of(userId))
            EventBus.getDefault().send(LaunchTaskSucceededEvent())
        }

        @JvmStatic
        fun startTaskFromRecents(taskId: Int, options: ActivityOptions) {
            // A return value of -1 from the proxy is treated as failure; any other value counts as
            // success.
            if (ExRecents.get().exProxy.startActivityFromRecents(taskId, options.toBundle()) != -1) {
                EventBus.getDefault().send(LaunchTaskSucceededEvent())
            } else {
                EventBus.getDefault().send(LaunchTaskFailedEvent())
            }
        }

        @JvmStatic
        fun createDefaultActivityOptions(context: Context?): ActivityOptions =
            ActivityOptions.makeCustomAnimation(context, R.anim.recents_task_enter, R.anim.recents_task_exit).also {
                it.setLaunchDisplayId(Display.DEFAULT_DISPLAY)
            }
    }
}
