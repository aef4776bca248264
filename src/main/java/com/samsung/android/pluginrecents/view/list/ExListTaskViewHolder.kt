/*
 * Builds a task holder from the list-type layout, inflated with the parent but not attached to it.
 * composeLayout first makes the item full-width and wrap-content, then sizes the content and
 * thumbnail areas from the parent's current tvTransform.
 */
package com.samsung.android.pluginrecents.view.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.view.BaseRecentsView
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder

class ExListTaskViewHolder(parentView: BaseRecentsView) : BaseTaskViewHolder(parentView,
        LayoutInflater.from(parentView.context).inflate(R.layout.recents_task_view_list_type, parentView, false)) {

    private fun updateContentAttrs() {
        // contentView must carry MarginLayoutParams, otherwise this cast throws.
        val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
        // Throws if the parent has no tvTransform yet; ExListRecentsView sets one in setupViews
        // and computes it before calling composeLayout.
        val tvTransform = parentView.tvTransform!!
        params.width = tvTransform.width
        params.height = tvTransform.height
        // Reassigning the params is what makes the changed size take effect, because
        // setLayoutParams requests a new layout.
        contentView.layoutParams = params

        val params2 = thumbnailAreaView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the thumbnail width comes from the transform; its height stays as the layout
        // defines it.
        params2.width = tvTransform.thumbnailWidth
        thumbnailAreaView.layoutParams = params2
    }

    private fun updateItemAttrs() {
        val params = itemView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = params
    }

    override fun composeLayout() {
        updateItemAttrs()
        updateContentAttrs()
    }
}
