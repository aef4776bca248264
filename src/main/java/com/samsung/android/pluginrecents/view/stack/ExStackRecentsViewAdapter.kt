/*
 * Supplies view holders for the stack layout; every holder it creates is an ExStackTaskViewHolder
 * bound to the parent view.
 */
package com.samsung.android.pluginrecents.view.stack

import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter

class ExStackRecentsViewAdapter(view: ExStackRecentsView) : BaseRecentsViewAdapter(view) {
    override fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): ExStackTaskViewHolder {
        return ExStackTaskViewHolder(parent);
    }
}
