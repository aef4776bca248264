/*
 * Keeps the ordered task list shown in recents and answers lookups by package and user, by task id
 * and by position; setTaskList replaces the contents of the same list object.
 */
package com.samsung.android.pluginrecents.model

class RecentTasks {
    var taskList: ArrayList<Task> = ArrayList()

    val taskCount: Int
        get() = taskList.size

    /**
     * Returns the first match in list order; null when no task has both that package and that
     * user.
     */
    fun findTask(packageName: String, userId: Int): Task? {
        return taskList.firstOrNull {
            it.key.component.packageName == packageName && it.key.userId == userId
        }
    }

    fun findTaskById(taskId: Int): Task? {
        return taskList.firstOrNull { it.key.id == taskId }
    }

    val nextLaunchTarget: Task?
        get() {
            val list = taskList
            if (list.size == 0) return null
            // Skip the visible front task when another one exists
            val idx = if (list[0].isVisible) 1 else 0
            // For [visible A, B] the index is 1, giving B; for [visible A] it is min(1, 0) = 0,
            // giving A; if A is not visible, A is returned.
            val result = Math.min(idx, list.size - 1)
            return list[result]
        }

    fun getTask(index: Int): Task {
        return taskList[index]
    }

    fun hasOnlyLockedTasks(): Boolean {
        // True for an empty list as well.
        return taskList.all { it.isTaskLocked }
    }

    fun indexOfStackTask(task: Task): Int {
        return taskList.indexOf(task)
    }

    fun removeTask(taskId: Int): Task? {
        val list = taskList
        for (task in list) {
            if (task.key.id == taskId) {
                // Returning right after the removal leaves the loop before the iterator is used
                // again, and only the first task with that id is removed.
                list.remove(task)
                return task
            }
        }
        return null
    }

    fun removeTask(task: Task) {
        taskList.remove(task)
    }

    fun setTaskList(list: List<Task>) {
        taskList.clear()
        taskList.addAll(list)
    }
}
