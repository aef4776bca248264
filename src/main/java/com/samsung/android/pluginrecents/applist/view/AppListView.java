/*
 * A RecyclerView that shows a local copy of the loader's app list. init creates the grid manager,
 * which sets the shared grid attributes, and an adapter, but the adapter is attached only by bind,
 * which also asks the loader to preload. updateList replaces the copy with the loader's current
 * list and redraws every item. unbind detaches the adapter and clears the loader's icon cache.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.applist.model.AppInfo;
import com.samsung.android.pluginrecents.applist.model.AppListLoader;

import java.util.ArrayList;

public class AppListView extends RecyclerView {
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    AppListViewAdapter adapter;
    AppListLayoutManager layoutManager;

    public AppListView(Context context) {
        super(context);
        init();
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutManager = new AppListLayoutManager(this);
        setLayoutManager(layoutManager);
        adapter = new AppListViewAdapter(this);
        // Zero add and change durations make refreshed items appear at once instead of animating
        // in.
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
    }

    private void reloadAppList() {
        AppListLoader.get(getContext()).preload();
    }

    public void bind() {
        if (getAdapter() == null) {
            setAdapter(adapter);
        }

        reloadAppList();
    }

    @Override
    public AppListViewAdapter getAdapter() {
        return (AppListViewAdapter) super.getAdapter();
    }

    ArrayList<AppInfo> getApplist() {
        return appInfos;
    }

    public void unbind() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            setAdapter(null);
        }

        AppListLoader.get(getContext()).clearIconCache();
    }

    public void updateList() {
        // The list is cleared and refilled in place, so it stays the same object that the adapter
        // reads through getApplist.
        appInfos.clear();
        appInfos.addAll(AppListLoader.get(getContext()).getAppInfos());
        adapter.notifyDataSetChanged();
    }
}
