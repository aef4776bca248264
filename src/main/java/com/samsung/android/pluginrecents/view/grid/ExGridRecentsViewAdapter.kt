/*
 * Supplies the grid recents view with its item holders: every holder this adapter creates is an
 * ExGridTaskViewHolder bound to the parent view.
 */
package com.samsung.android.pluginrecents.view.grid

import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter

class ExGridRecentsViewAdapter(view: ExGridRecentsView) : BaseRecentsViewAdapter(view) {

    override fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): ExGridTaskViewHolder {
        return ExGridTaskViewHolder(parent)
    }
}
