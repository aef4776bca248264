/*
 * A RecyclerView that shows a local copy of the data manager's app list. The constructors build
 * the grid layout manager and the adapter but leave the adapter unset. bind sets the adapter and
 * starts a load, and updateList copies the loaded items and notifies the adapter. unbind detaches
 * the adapter and releases the data manager.
 */
package com.samsung.android.pluginrecents.applist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.samsung.android.pluginrecents.misc.PluginLog;

import java.util.ArrayList;

public class AppListView extends RecyclerView{
    public static final String TAG = "PRCNT_AppListView";
    AppListAdapter adapter;
    AppListLayoutManager layoutManager;
    Context appContext;
    ArrayList<AppListItem> appList = new ArrayList<>();

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Vertical fling speed is halved, so 8000 px/s becomes 4000 px/s and the list coasts a
        // shorter distance.
        return super.fling(velocityX, velocityY/2);
    }

    @Override
    public AppListAdapter getAdapter() {
        return (AppListAdapter) super.getAdapter();
    }

    ArrayList<AppListItem> getApplist() {
        return appList;
    }


    private void init() {
        PluginLog.d(TAG, "init");
        appContext = getContext().getApplicationContext();
        layoutManager = new AppListLayoutManager(this);
        this.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(this);
        // Zero add and change durations make items appear at once when the list is refreshed.
        this.getItemAnimator().setAddDuration(0);
        this.getItemAnimator().setChangeDuration(0);
    }

    private void reloadAppList() {
        PluginLog.d(TAG, "reloadAppList");
        AppListDataManager.getInstance(appContext).loadAppList();
    }

    public void bind() {

        PluginLog.d(TAG, "bind");
        // unbind sets the adapter to null, so this check re-attaches it only when it is missing.
        if(this.getAdapter() == null) {
            this.setAdapter(adapter);
        }
        reloadAppList();
    }


    public void unbind() {
        PluginLog.d(TAG, "unbind");
        Adapter temp;
        if((temp = this.getAdapter()) != null) {
            temp.notifyDataSetChanged();
            setAdapter(null);
        }
        AppListDataManager.getInstance(appContext).release();
    }

    public void updateList() {
        PluginLog.d(TAG, "updateList");
        // The list is cleared and refilled in place, so the instance returned by getApplist stays
        // the same object.
        appList.clear();
        appList.addAll(AppListDataManager.getInstance(appContext).getAppList());
        adapter.notifyDataSetChanged();
    }

    public AppListView(Context context) {
        super(context);
        init();
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Returning true consumes every generic motion event, such as a mouse wheel or hover
        // event, after the default handling has run.
        super.onGenericMotionEvent(event);
        return true;
    }
}
