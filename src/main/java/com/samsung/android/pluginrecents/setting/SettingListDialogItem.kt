/*
 * A settings row that shows a title and, below it, the label of the chosen option of an integer
 * setting; a click opens a single-choice dialog for changing it. Views are bound in
 * onFinishInflate, so initialize must run after inflation, and it must set settingType and
 * stringArray before any click or updateView. The stored integer is used directly as an index into
 * stringArray. Picking an item stores its position, refreshes the subtitle, closes the dialog and
 * passes the position to callback.
 */
package com.samsung.android.pluginrecents.setting

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import butterknife.BindView
import butterknife.ButterKnife
import com.samsung.android.pluginrecents.R

class SettingListDialogItem : LinearLayout, View.OnClickListener {

    lateinit var settingType: SettingType
    lateinit var stringArray: Array<String>

    @BindView(R.id.setting_list_dialog_item_wrapper_v) lateinit var wrapperView: View
    @BindView(R.id.setting_list_dialog_item_title_v) lateinit var titleView: TextView
    @BindView(R.id.setting_list_dialog_item_sub_title_v) lateinit var subTitleView: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    var callback: ((Int) -> Unit)? = null

    /**
     * Re-read from SettingsHelper on each access, with no copy kept in this view, so the dialog
     * preselection and the subtitle follow the latest stored value.
     */
    private val settingValue
        get() = SettingsHelper.get(context).getIntValue(settingType)

    private fun setSettingValue(value: Int) {
        SettingsHelper.get(context).setIntValue(settingType, value)
    }

    fun initialize(settingType: SettingType,
                   @StringRes titleId: Int,
                   stringArray: Array<String>) {

        this.settingType = settingType
        this.stringArray = stringArray
        titleView.setText(titleId)

        updateView()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The listener is set only while the row is attached and is cleared on detach.
        this.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        showSelectDialog()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        this.setOnClickListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        ButterKnife.bind(this)
    }

    fun showSelectDialog() {
        // The stored value preselects the dialog item. The picked position is stored as the new
        // value.
        val selected = settingValue

        AlertDialog.Builder(context)
            .setTitle("")
            .setSingleChoiceItems(stringArray, selected, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The value is stored before updateView because updateView reads it back
                    // through settingValue; the callback runs last, after the dialog is dismissed.
                    setSettingValue(which)

                    updateView()
                    dialog.dismiss()

                    callback?.invoke(which)
                }
            }).show()
    }

    fun updateView() {
        // Any value outside the array bounds throws; with three options, a stored 3 or -1 fails
        // here.
        subTitleView.text = stringArray[settingValue]
    }
}
