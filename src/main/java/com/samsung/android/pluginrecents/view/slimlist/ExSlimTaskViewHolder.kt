package com.samsung.android.pluginrecents.view.slimlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

/**
 * A list row without a thumbnail: the slim list loads none, so only the icon and title show.
 */
class ExSlimTaskViewHolder(parentView: BaseRecentsView) : BaseTaskViewHolder(parentView,
        LayoutInflater.from(parentView.context).inflate(R.layout.recents_task_view_list_type, parentView, false)) {

    override fun composeLayout() {
        val params = itemView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = params

        // The slim transform sets only the width; the row keeps its own height.
        val contentParams = contentView.layoutParams
        contentParams.width = parentView.tvTransform!!.width
        contentView.layoutParams = contentParams

        thumbnailAreaView.visibility = View.GONE
    }
}
