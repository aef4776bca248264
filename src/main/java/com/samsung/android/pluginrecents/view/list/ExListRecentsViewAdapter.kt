/*
 * Creates an ExListTaskViewHolder for every view type, which keeps the cast in
 * ExListRecentsView.onMeasure valid; everything else is inherited.
 */
package com.samsung.android.pluginrecents.view.list

import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter

class ExListRecentsViewAdapter(view: ExListRecentsView) : BaseRecentsViewAdapter(view) {

    override fun onCreateViewHolder(parent: BaseRecentsView, viewType: Int): ExListTaskViewHolder {
        return ExListTaskViewHolder(parent)
    }
}
