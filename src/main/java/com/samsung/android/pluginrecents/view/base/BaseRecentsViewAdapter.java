/*
 * Adapts the view's RecentTasks list to RecyclerView holders: the item count and getTask read the
 * list owned by BaseRecentsView, so the view changes the data and sends the notifications. A task
 * is bound when its holder is attached to the window: the holder gets its task and the task loader
 * loads its data, and detaching unloads that data. Add and remove animations ask
 * BaseAnimationHelper for a layout-change animation on the view.
 */
package com.samsung.android.pluginrecents.view.base;

import android.content.Context;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.model.Task;

import java.util.ArrayList;

public abstract class BaseRecentsViewAdapter<T_RECYCLERVIEW extends BaseRecentsView, T_VIEWHOLDER extends BaseTaskViewHolder> extends RecyclerView.Adapter<T_VIEWHOLDER> {
    public Context mContext;
    public BaseRecentsView mView;
    public LayoutInflater mLayoutInflater;

    /**
     * Attaches itself to the view when constructed, which is what lets BaseRecentsView's
     * constructor check pass when this adapter is built in initViews.
     */
    public BaseRecentsViewAdapter(BaseRecentsView view) {
        this.mContext = view.getContext();
        this.mView = view;
        this.mView.setAdapter(this);
        this.mLayoutInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    private ArrayList<Task> getTaskList() {
        return this.mView.getStack().getTaskList();
    }

    private void unbindTaskView(T_VIEWHOLDER holder) {
        ExRecents.get().getTaskLoader().unloadTaskData(holder.getTask());
    }

    protected void bindTaskView(T_VIEWHOLDER holder, Task task) {
        holder.onTaskBound(this.mContext, task);
        ExRecents.get().getTaskLoader().loadTaskData(task);
    }

    @Override
    public final int getItemCount() {
        return getTaskList().size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public final Task getTask(int position) {
        return getTaskList().get(position);
    }

    @Override
    public final void onBindViewHolder(T_VIEWHOLDER holder, int position) {
    }

    @Override
    public T_VIEWHOLDER onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Casts the parent to the view type so subclasses create holders with the typed view.
        return onCreateViewHolder((T_RECYCLERVIEW) viewGroup, viewType);
    }

    public abstract T_VIEWHOLDER onCreateViewHolder(T_RECYCLERVIEW recentsView, int viewType);

    public void onTaskAddAnimation() {
        BaseAnimationHelper.requestLayoutChangeAnimation(this.mView);
    }

    public void onTaskRemoveAnimation() {
        BaseAnimationHelper.requestLayoutChangeAnimation(this.mView);
    }

    @Override
    public final void onViewAttachedToWindow(T_VIEWHOLDER holder) {
        Trace.beginSection("PRCNT_onViewAttachedToWindow");
        super.onViewAttachedToWindow(holder);
        int adapterPosition = holder.getAdapterPosition();
        // A holder with no adapter position (-1) gets no task bound.
        if (adapterPosition != -1) {
            bindTaskView(holder, getTask(adapterPosition));
        }
        Trace.endSection();
    }

    @Override
    public final void onViewDetachedFromWindow(T_VIEWHOLDER holder) {
        Trace.beginSection("PRCNT_onViewDetachedFromWindow");
        super.onViewDetachedFromWindow(holder);
        unbindTaskView(holder);
        Trace.endSection();
    }
}
