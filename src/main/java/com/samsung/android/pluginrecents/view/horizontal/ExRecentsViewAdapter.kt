/*
 * Supplies the horizontal recents view with its item holders: every holder this adapter creates is
 * an ExTaskViewHolder bound to the parent view.
 */
package com.samsung.android.pluginrecents.view.horizontal

import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter

class ExRecentsViewAdapter(view: ExRecentsView) : BaseRecentsViewAdapter(view) {

    override fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): ExTaskViewHolder {
        return ExTaskViewHolder(parent)
    }
}
