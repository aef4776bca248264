/*
 * Builds the recents task list from the proxy's recent task infos, decorating each one with the
 * loader's title, icon and colors plus lock, visibility, hide and long-live flags, and keeps it in
 * one lazily created shared instance. createTaskStack reads the filtered infos from
 * recentTaskInfos and then replaces recentTasks with a new list. While isFreeze is set and a list
 * exists, rebuilds are skipped. updateFreeze sets the freeze at once but clears it only through a
 * 300 ms delayed main-thread post, which a later freeze request cancels.
 */
package com.samsung.android.pluginrecents.model

import android.content.Context
import android.content.Intent
import android.util.SparseBooleanArray

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.StackInfoRef
import com.samsung.android.pluginrecents.misc.reflection.WindowConfigurationRef
import com.samsung.android.pluginrecents.multiwindow.MWConstants.WindowingMode
import com.samsung.android.pluginrecents.setting.LongLiveAppFeature
import com.samsung.android.pluginrecents.thread.MainThreadExecutor

import kotlin.jvm.JvmStatic

class RecentsModel {
    var recentTasks: RecentTasks? = null
    var isFreeze = false
    /**
     * A single Runnable instance, so removeCallbacks in updateFreeze can cancel exactly the
     * pending post.
     */
    var unFreezeExecutor: Runnable = Runnable { isFreeze = false }

    fun createTaskStack(context: Context, loader: RecentsTaskLoader, topRunningTaskId: Int) {
        // A freeze only holds an existing list; with no list yet, one is built anyway.
        if (isFreeze && recentTasks != null) return
        val recentInfos = recentTaskInfos
        val tasks = ArrayList<Task>()
        // Caches the device-lock answer per user id, so the proxy is asked once per user during
        // one build.
        var lockedStates = SparseBooleanArray()
        var visibleTaskIds = emptyList<Int>()
        if (OSVersion.P_ATLEAST) {
            visibleTaskIds = ExRecents.get().exProxy.visibleTaskIds
        }
        var longLiveApps = emptyList<String>()
        if (OSVersion.Q_ATLEAST) {
            longLiveApps = ExRecents.get().exProxy.longLiveApps
        }
        LongLiveAppFeature.updateCount(longLiveApps.size)
        val taskCount = recentInfos.size
        for (i in 0 until taskCount) {
            val recentInfo = recentInfos[i]
            // Before P every key gets the UNDEFINED windowing mode.
            val windowingMode = if (OSVersion.P_ATLEAST) {
                WindowConfigurationRef.windowingMode(recentInfo.configuration)
            } else {
                WindowingMode.UNDEFINED
            }
            val taskKey = Task.TaskKey(recentInfo.taskId, windowingMode, recentInfo.stackId, recentInfo.baseIntent, recentInfo.userId, recentInfo.lastActiveTime)
            val isTopRunningTask = (taskKey.id == topRunningTaskId)
            val title = loader.getTitle(taskKey, recentInfo.taskDescription)
            // The task title is inserted into localized templates; the same is done for both lock
            // descriptions below.
            val contentDescription = String.format(context.getString(R.string.sec_accessibility_recents_item_open_app_info), title)
            val icon = loader.getIcon(taskKey)
            val headerColor = loader.getPrimaryColor(recentInfo.taskDescription)
            val headerSecondaryColor = loader.getSecondaryColor(recentInfo.taskDescription)
            // indexOfKey is checked because get returns false for a missing key, which would look
            // the same as an unlocked user.
            if (lockedStates.indexOfKey(recentInfo.userId) < 0) {
                lockedStates.put(recentInfo.userId, ExRecents.get().exProxy.isDeviceLocked(recentInfo.userId))
            }
            val isLocked = lockedStates.get(recentInfo.userId)
            val lifecycleDesc = String.format(context.getString(R.string.recents_task_lock_normal_lock_desc), title)
            val lifecycleUnDesc = String.format(context.getString(R.string.recents_task_lock_edit_unlock_desc), title)
            val isTaskLockOn = ExRecents.get().taskLockPreference.isTaskLocked(taskKey)
            val isKnoxTask = ExRecents.get().exProxy.isKnoxId(taskKey.userId)
            val isHideThumbnail = ExRecents.get().hideThumbnailPreference.isHide(taskKey)
            // From P onward visibility means the info's persistentId is in the proxy's visible id
            // list; before that the info's own flag is used.
            val isVisible = if (OSVersion.P_ATLEAST) {
                recentInfo.persistentId in visibleTaskIds
            } else {
                recentInfo.isVisible
            }
            val isLongLive = if (OSVersion.Q_ATLEAST) {
                // Matches by the base intent's package name; a base intent without a component
                // throws here.
                longLiveApps.contains(taskKey.baseIntent.component!!.packageName)
            } else {
                false
            }
            val task = Task(taskKey, icon, null, title, contentDescription, headerColor, headerSecondaryColor,
                    isTopRunningTask, recentInfo.supportsSplitScreenMultiWindow,
                    recentInfo.taskDescription, recentInfo.resizeMode, recentInfo.topActivity,
                    isLocked, isVisible, isTaskLockOn, lifecycleDesc, lifecycleUnDesc,
                    isKnoxTask, isHideThumbnail, recentInfo.isRunning, isLongLive)
            SLogger.debug("task=${task.title}, isTopRunningTask=$isTopRunningTask, isVisible=$isVisible, " +
                    "isLocked=$isLocked, isKnoxTask=$isKnoxTask, isHideThumbnail=$isHideThumbnail, " +
                    "isLongLive=$isLongLive")
            tasks.add(task)
        }
        // A fresh RecentTasks is built each time, so anything still holding the previous object
        // keeps seeing the old tasks.
        recentTasks = RecentTasks()
        recentTasks!!.setTaskList(tasks)
    }

    val recentTaskInfos: List<BaseRecentTaskInfo>
        get() {
            // Each read of this property queries the proxy again.
            val taskInfo = ExRecents.get().exProxy.recentTasks
            val sTime = System.currentTimeMillis()
            val infoList = ArrayList<BaseRecentTaskInfo>()
            val iterator = taskInfo.iterator()
            var i = 0
            while (iterator.hasNext()) {
                val recentInfo = iterator.next()
                val baseRecentInfo = BaseRecentTaskInfo(recentInfo)
                val isExcluded = (baseRecentInfo.baseIntent.flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                // Tasks excluded from recents are dropped, except the top one
                if (isExcluded && i != 0) {
                    iterator.remove()
                } else {
                    infoList.add(baseRecentInfo)
                }
                i++
            }
            if (infoList.size > 0) {
                val firstTask = infoList[0]
                val isExcluded = (firstTask.baseIntent.flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                if (isExcluded) {
                    // An excluded top task is kept only while it is visible
                    val fullscreenStackVisible = if (OSVersion.P_ATLEAST) {
                        val windowingMode = WindowConfigurationRef.windowingMode(firstTask.configuration)
                        val activityType = WindowConfigurationRef.activityType(firstTask.configuration)
                        StackInfoRef.visible(ExRecents.get().exProxy.getStackInfo(windowingMode, activityType))
                    } else {
                        firstTask.isVisible
                    }
                    if (!fullscreenStackVisible) {
                        infoList.remove(firstTask)
                    }
                }
            }
            val elapsedTime = System.currentTimeMillis() - sTime
            SLogger.debug("taskCount=${infoList.size}, elapsedTime=$elapsedTime")
            return infoList
        }

    fun hasTasks(): Boolean {
        // False while no list has been built yet.
        return if (recentTasks != null) recentTasks!!.taskCount > 0 else false
    }

    fun loadCachedIcon(loader: RecentsTaskLoader) {
        if (recentTasks != null) {
            for (task in recentTasks!!.taskList) {
                val taskKey = task.key
                // Only tasks without an icon are filled in; icons already set are kept.
                if (task.icon == null) {
                    task.icon = loader.getIcon(taskKey)
                }
            }
        }
    }

    /**
     * For the sequence true, false, true within 300 ms, the pending unfreeze is removed and the
     * model stays frozen throughout.
     */
    fun updateFreeze(toFreeze: Boolean) {
        SLogger.debug("toFreeze=$toFreeze")
        if (toFreeze) {
            MainThreadExecutor.get().handler.removeCallbacks(unFreezeExecutor)
            isFreeze = toFreeze
        } else {
            // isFreeze stays true until the post runs after 300 ms.
            MainThreadExecutor.get().handler.postDelayed(unFreezeExecutor, 300)
        }
    }

    companion object {
        private var sInstance: RecentsModel? = null
        @JvmStatic
        fun get(): RecentsModel {
            // The instance is created on the first call and returned on every later call.
            if (sInstance == null) {
                sInstance = RecentsModel()
            }
            return sInstance!!
        }
    }
}
