/*
 * Creates an ExSlimTaskViewHolder for each item and binds every task with thumbnail loading turned
 * off.
 */
package com.samsung.android.pluginrecents.view.slimlist

import com.samsung.android.pluginrecents.model.Task
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

/**
 * The parameter is nullable, but view!! throws at construction if it is null.
 */
class ExSlimRecentsViewAdapter(view: ExSlimListRecentsView?) : BaseRecentsViewAdapter(view!!) {
    override fun bindTaskView(holder: BaseTaskViewHolder, task: Task) {
        // Set before the base bind so that binding sees false; this changes the Task object
        // itself, so the flag stays false on it afterwards.
        task.loadThumbnail = false
        super.bindTaskView(holder, task)
    }

    override fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): ExSlimTaskViewHolder {
        return ExSlimTaskViewHolder(parent)
    }
}
