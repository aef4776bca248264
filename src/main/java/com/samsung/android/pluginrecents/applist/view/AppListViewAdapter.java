/*
 * Creates one AppInfoViewHolder per cell and binds holders when their views attach to the window,
 * not in onBindViewHolder. On attach, the holder's position selects its AppInfo from AppListView's
 * list and onBind is called; on detach, onUnbind runs, so icons load only for cells on screen. The
 * item count follows the list AppListView holds.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.event.EventBus;

public class AppListViewAdapter extends RecyclerView.Adapter<AppInfoViewHolder> {
    AppListView appListView;
    Context context;
    LayoutInflater inflater;

    public AppListViewAdapter(AppListView appListView) {
        EventBus.getDefault().register(this);

        this.context = appListView.getContext();
        this.appListView = appListView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appListView.getApplist().size();
    }

    /**
     * Left empty, because binding is done in onViewAttachedToWindow.
     */
    @Override
    public void onBindViewHolder(@NonNull AppInfoViewHolder appInfoViewHolder, int i) {

    }

    @NonNull
    @Override
    public AppInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.applist_item_view, viewGroup, false);
        return new AppInfoViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(AppInfoViewHolder appInfoViewHolder) {
        super.onViewAttachedToWindow(appInfoViewHolder);

        int adapterPos = appInfoViewHolder.getAdapterPosition();
        // A holder with no position, such as one whose item was just removed or is awaiting a
        // layout update, is not bound.
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        appInfoViewHolder.onBind(appListView.getApplist().get(adapterPos));
    }

    @Override
    public void onViewDetachedFromWindow(AppInfoViewHolder appInfoViewHolder) {
        super.onViewDetachedFromWindow(appInfoViewHolder);
        appInfoViewHolder.onUnbind();
    }
}
