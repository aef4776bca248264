/*
 * Supplies tasks from the view's stack to a RecyclerView. Task data is bound and unbound when
 * holders attach to and detach from the window, not in onBindViewHolder. Building the adapter
 * installs it on the view, and subclasses only create holders. Add and remove notifications both
 * run the same layout-change transition.
 */
package com.samsung.android.pluginrecents.view

import android.content.Context
import android.os.Trace
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.model.Task

abstract class BaseRecentsViewAdapter(view: BaseRecentsView): RecyclerView.Adapter<BaseTaskViewHolder>() {

    var view: BaseRecentsView = view
    var context: Context = view.context

    init {
        this.view.adapter = this
    }

    private fun getTaskList() = view.stack.taskList

    protected open fun bindTaskView(holder: BaseTaskViewHolder, task: Task) {
        holder.onTaskBound(context, task)

        (ExRecents.get().taskLoader).loadTaskData(task)
    }

    private fun unbindTaskView(holder: BaseTaskViewHolder) {
        (ExRecents.get().taskLoader).unloadTaskData(holder.task)
    }

    override fun getItemId(position: Int) = super.getItemId(position)

    override fun getItemCount() = getTaskList().size

    fun getTask(pos: Int): Task = getTaskList()[pos]

    /**
     * The parent here is the RecyclerView itself, so the cast holds only while this adapter is
     * attached to a BaseRecentsView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = onCreateViewHolder(parent as BaseRecentsView, viewType)

    abstract fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): BaseTaskViewHolder

    /**
     * Left empty because binding happens on attach, so data loads only for holders that are on
     * screen.
     */
    override fun onBindViewHolder(holder: BaseTaskViewHolder, position: Int) {
    }

    override fun onViewAttachedToWindow(holder: BaseTaskViewHolder) {
        Trace.beginSection("PRCNT_onViewAttachedToWindow")
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // A holder whose adapter position is still pending is skipped without loading data, and
        // the trace section is closed before returning so begin and end stay paired.
        if (position == RecyclerView.NO_POSITION) {
            Trace.endSection()
            return
        }
        bindTaskView(holder, getTask(position))
        Trace.endSection()
    }

    override fun onViewDetachedFromWindow(holder: BaseTaskViewHolder) {
        Trace.beginSection("PRCNT_onViewDetachedFromWindow")
        super.onViewDetachedFromWindow(holder)
        // Unloads the data for the holder's last bound task, so the loader releases it once the
        // holder leaves the window.
        unbindTaskView(holder)
        Trace.endSection()
    }

    fun onTaskAddAnimation() {
        BaseAnimationHelper.requestLayoutChangeAnimation(view)
    }

    fun onTaskRemoveAnimation() {
        BaseAnimationHelper.requestLayoutChangeAnimation(view)
    }
}
