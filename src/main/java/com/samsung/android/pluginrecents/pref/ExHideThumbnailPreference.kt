/*
 * Remembers, per app component and user, which recent-app tasks have their thumbnail hidden, in a
 * private SharedPreferences file. Each entry's key is the component's short flattened name
 * followed by the user id. Its value is a string set holding that component name and the task
 * affinity. addTask writes an entry, isHide compares it with the task's current component and
 * affinity, and removeTask deletes it by the same key.
 */
package com.samsung.android.pluginrecents.pref

import android.content.Context
import android.content.SharedPreferences

import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.model.Task.TaskKey

import java.io.PrintWriter
import java.util.HashSet

class ExHideThumbnailPreference(context: Context) {

    companion object {
        private const val PREF_NAME = "ExHideThumbnailPreference"
    }


    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)


    /**
     * Looks up the task's activity info through the shared task loader and returns its affinity,
     * or null when no info is found.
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
     * Example: component pkg/.Main for user 10 gives the key pkg/.Main10.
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
     * Stores the set as given under componentName plus userId, the key getKey builds, so
     * removeTask can find it; apply writes to disk asynchronously.
     */
    fun addTask(componentName: String, userId: Int, value: MutableSet<String?>?) {
        val editor: SharedPreferences.Editor = this.prefs.edit()
        editor.putStringSet(componentName + userId, value)
        editor.apply()
    }

    fun dump(prefix: String, pw: PrintWriter) {
        val prefixIndent = "$prefix  "
        pw.print(prefix)
        pw.print(ExHideThumbnailPreference::class.java.simpleName)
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
     * True only when the stored set holds both the current component name and the current
     * affinity, so an entry saved under a different affinity does not hide the task.
     */
    fun isHide(taskKey: TaskKey): Boolean {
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
