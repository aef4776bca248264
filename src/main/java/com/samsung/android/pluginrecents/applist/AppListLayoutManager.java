/*
 * A grid layout manager for the app list whose column count comes from a SpanHelper built during
 * construction. The helper is kept in a static field so other code can read it through
 * getSpanHelper.
 */
package com.samsung.android.pluginrecents.applist;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class AppListLayoutManager extends GridLayoutManager {
    public static final String TAG = "PRCNT_AppListLayoutManager";
    Context context;
    AppListView appListView;
    /**
     * Static and replaced by each new manager, so getSpanHelper returns the newest manager's
     * helper, or null before any manager exists.
     */
    private static com.samsung.android.pluginrecents.applist.SpanHelper spanHelper;

    public static SpanHelper getSpanHelper() {
        return spanHelper;
    }

    public static SpanHelper createSpanHelper(final Context context) {
        spanHelper =  new SpanHelper(context);
        return spanHelper;
    }

    public AppListLayoutManager(AppListView appListView) {
        super(appListView.getContext(), createSpanHelper(appListView.getContext()).spanCount, 1, false);
        this.context = appListView.getContext();
        this.appListView = appListView;
    }

}
