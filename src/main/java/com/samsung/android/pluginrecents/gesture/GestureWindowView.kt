/*
 * Holds a task preview and a dim overlay inside a frame. ButterKnife binds both references from
 * the inflated layout in onFinishInflate, so they are unset before that call.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.samsung.android.pluginrecents.R

class GestureWindowView : FrameLayout {
    @BindView(R.id.quick_switch_task_preview)
    lateinit var taskPreview: TaskPreviewView

    @BindView(R.id.quick_switch_dim)
    lateinit var dimView: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to come after inflation because the children with these ids exist only then.
        // Reading either lateinit field earlier throws.
        ButterKnife.bind(this)
    }
}
