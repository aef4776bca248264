/*
 * Each row is built from a layout, where onFinishInflate binds the child views and makes the row
 * its own click listener. initialize then has to run before any click or updateView, because it
 * fills the lateinit key and labels. After that, each click opens a dialog; the choice is written
 * to SettingsHelper, the row is redrawn and the choice goes to the optional callback. The stored
 * value indexes stringArray and PREVIEW_IMAGES directly, so both need one entry per LayoutType, in
 * LayoutType order.
 */
package com.samsung.android.pluginrecents.setting

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import butterknife.BindView
import butterknife.ButterKnife
import com.samsung.android.pluginrecents.R

/**
 * Row for the layout type (LayoutType 0 to 5): shows the stored type's name from stringArray and
 * its preview image, and opens a single-choice dialog to change it.
 */
class SettingLayoutTypeItem : LinearLayout, View.OnClickListener {

    /**
     * Key under which SettingsHelper stores the chosen value; both reads and the write in the
     * dialog go through it.
     */
    lateinit var settingType: SettingType
    lateinit var stringArray: Array<String>

    /**
     * Filled by ButterKnife.bind in onFinishInflate, so these views exist only for a row that came
     * from inflation.
     */
    @BindView(R.id.setting_item_layout_type_wrapper_v) lateinit var wrapperView: View
    @BindView(R.id.setting_item_layout_type_title_v) lateinit var titleView: TextView
    @BindView(R.id.setting_item_layout_type_sub_title_v) lateinit var subTitleView: TextView
    @BindView(R.id.setting_item_layout_type_layout_type_image_v) lateinit var previewImageView: ImageView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When null, a choice is only stored and shown.
     */
    private var callback: ((Int) -> Unit)? = null

    fun initialize(settingType: SettingType,
                   @StringRes titleId: Int,
                   stringArray: Array<String>) {

        this.settingType = settingType
        this.stringArray = stringArray
        titleView.setText(titleId)

        // Shows the stored value at once, so the row is correct before the first click.
        updateView()
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        ButterKnife.bind(this)
        this.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The dialog preselects the stored value. Tapping the third label stores 2, shows that
        // label with the grid preview, closes the dialog and then hands 2 to the callback.
        AlertDialog.Builder(context)
            .setTitle(titleView.text)
            .setSingleChoiceItems(stringArray, SettingsHelper.get(context).getIntValue(settingType)) { dialog, which ->
                // The value is stored first, because updateView rereads it.
                SettingsHelper.get(context).setIntValue(settingType, which)

                updateView()
                dialog.dismiss()

                callback?.invoke(which)
            }.show()
    }

    fun updateView() {
        val layoutType = SettingsHelper.get(context).getIntValue(settingType)
        subTitleView.text = stringArray[layoutType]
        previewImageView.setImageResource(PREVIEW_IMAGES[layoutType])
    }

    companion object {
        // In LayoutType order: STACK, LIST, GRID, CAROUSEL, SLIMLIST, VSTACK.
        private val PREVIEW_IMAGES = intArrayOf(
            R.drawable.setting_layout_type_stack,
            R.drawable.setting_layout_type_list,
            R.drawable.setting_layout_type_grid,
            R.drawable.setting_layout_type_carousel,
            R.drawable.setting_layout_type_slimlist,
            R.drawable.setting_layout_type_vstack
        )
    }
}
