/*
 * Remembers, per app component and user, which recent-app tasks are locked, in a private
 * SharedPreferences file. Each entry's key is the component's short flattened name followed by the
 * user id. Its value is a string set holding that component name and the task affinity. addTask
 * writes an entry, isTaskLocked checks it against the task's current component and affinity, and
 * removeTask deletes it by the same key.
 */
package com.samsung.android.pluginrecents.pref

import android.content.Context
import android.content.SharedPreferences

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.model.Task.TaskKey

import java.io.PrintWriter
import java.util.HashSet

class ExTaskLockPreference(context: Context) {

    companion object {
        private const val PREF_NAME = "ExTaskLockPreference"
    }


    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)


    /**
     * Returns the affinity from the task loader's activity info, or null when no info is found.
     */
    private fun getAffinityName(taskKey: TaskKey): String? {
        val activityInfo = ExRecents.get().taskLoader.getAndUpdateActivityInfo(taskKey)
        return activityInfo?.taskAffinity
    }

    private fun getComponentName(taskKey: TaskKey): String {
        // Throws if the task's base intent has no explicit component.
        val componentName = taskKey.baseIntent.component!!
        return componentName.flattenToShortString()
    }

    /**
     * Example: component pkg/.Main for user 0 gives the key pkg/.Main0.
     */
    private fun getKey(taskKey: TaskKey): String {
        return getComponentName(taskKey) + taskKey.userId
    }

    fun addTask(task: Task) {
        val setKey: MutableSet<String?> = HashSet<String?>()
        setKey.add(getComponentName(task.key))
        setKey.add(getAffinityName(task.key))
        addTask(getComponentName(task.key), task.key.userId, setKey)
    }

    /**
     * Writes under componentName plus userId, the key that getKey builds for lookups and removal;
     * apply commits to disk asynchronously.
     */
    fun addTask(componentName: String, userId: Int, value: MutableSet<String?>?) {
        val editor: SharedPreferences.Editor = this.prefs.edit()
        editor.putStringSet(componentName + userId, value)
        editor.apply()
    }

    fun dump(prefix: String, pw: PrintWriter) {
        val prefixIndent = "$prefix  "
        pw.print(prefix)
        pw.print(ExTaskLockPreference::class.java.simpleName)
        pw.println()
        val allEntries: MutableMap<String, *> = this.prefs.all
        for ((key, value) in allEntries) {
            pw.print(prefixIndent)
            pw.print(" key=")
            pw.print(key)
            pw.print(" value=")
            pw.print(value.toString())
            pw.println()
        }
    }

    /**
     * Locked only when the stored set holds both the current component name and the current
     * affinity; a missing or empty entry means unlocked.
     */
    fun isTaskLocked(taskKey: TaskKey): Boolean {
        val componentSet: MutableSet<String?>? = this.prefs.getStringSet(getKey(taskKey), null)
        if (componentSet != null && componentSet.isNotEmpty() && componentSet.contains(getComponentName(taskKey))
            && componentSet.contains(getAffinityName(taskKey))
        ) {
            return true
        }
        return false
    }

    fun removeTask(task: Task) {
        val editor: SharedPreferences.Editor = this.prefs.edit()
        editor.remove(getKey(task.key))
        editor.apply()
    }
}
