/*
 * A vertical grid layout manager whose span count, icon size and icon density are read from
 * resources into a shared static Attributes object. Each new manager replaces that object, and
 * AppInfoViewHolder reads it through getAttr, so getAttr returns null until a manager or initAttr
 * has run.
 */
package com.samsung.android.pluginrecents.applist.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.R;

public class AppListLayoutManager extends GridLayoutManager {
    private static Attributes sAttr;

    Context context;
    AppListView listView;

    public AppListLayoutManager(AppListView listView) {
        // initAttr is called inside the super call because the span count is needed before the
        // constructor body can run.
        super(listView.getContext(), initAttr(listView.getContext()).mSpanCount, RecyclerView.VERTICAL, false);

        this.context = listView.getContext();
        this.listView = listView;
    }

    public static Attributes getAttr() {
        return sAttr;
    }

    public static Attributes initAttr(Context context) {
        sAttr = new Attributes(context);
        return sAttr;
    }

    public static class Attributes {
        public int mSpanCount;
        public int mItemIconWidth;
        public int mItemIconDpi;

        private static final float ICON_SIZE_DEFINED_IN_APP_DP = 48;

        public Attributes(Context context) {
            load(context);
        }

        // Lowest density at which a 48dp app icon is at least iconWidth pixels wide
        private int getIconDensity(int iconWidth) {
            final int[] density_arr = new int[]{
                    DisplayMetrics.DENSITY_LOW,
                    DisplayMetrics.DENSITY_MEDIUM,
                    DisplayMetrics.DENSITY_TV,
                    DisplayMetrics.DENSITY_HIGH,
                    DisplayMetrics.DENSITY_XHIGH,
                    DisplayMetrics.DENSITY_XXHIGH,
                    DisplayMetrics.DENSITY_XXXHIGH
            };
            // Falls back to the highest density when no density is large enough, that is, when
            // iconWidth is over 192 px.
            int iconDpi = DisplayMetrics.DENSITY_XXXHIGH;
            // Walks from the highest density to the lowest and overwrites the result each time one
            // fits, so the lowest fitting density wins. For a 96 px icon, 640, 480 and 320 give
            // 192, 144 and 96 px and fit, while 240 gives 72 and does not, so the result is 320.
            for (int i = density_arr.length - 1; i >= 0; --i) {
                if ((density_arr[i] * ICON_SIZE_DEFINED_IN_APP_DP) / DisplayMetrics.DENSITY_DEFAULT >= iconWidth) {
                    iconDpi = density_arr[i];
                }
            }
            return iconDpi;
        }

        private void load(Context context) {
            mSpanCount = context.getResources().getInteger(R.integer.recents_app_list_span_count);
            mItemIconWidth = (int) context.getResources().getDimension(R.dimen.recents_app_list_item_icon_size);
            mItemIconDpi = getIconDensity(mItemIconWidth);
        }

        /**
         * Re-reads resources into this same object, so holders that keep a reference to it see the
         * new values.
         */
        public void reinitialize(Context context) {
            load(context);
        }
    }
}
