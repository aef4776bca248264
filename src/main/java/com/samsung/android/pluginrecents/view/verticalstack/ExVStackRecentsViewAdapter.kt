/*
 * Supplies the vertical-stack holder for every view type and leaves all other adapter behaviour to
 * BaseRecentsViewAdapter.
 */
package com.samsung.android.pluginrecents.view.verticalstack

import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseRecentsViewAdapter

class ExVStackRecentsViewAdapter(view: ExVStackRecentsView) :
    BaseRecentsViewAdapter(view) {
    override fun onCreateViewHolder(
        parent: BaseRecentsView,
        viewType: Int
    ): ExVStackTaskViewHolder {
        return ExVStackTaskViewHolder(parent)
    }
}
