/*
 * A settings row with a switch for an on/off integer setting, where a value of 1 counts as on and
 * the label is the stringArray entry for the value. onFinishInflate binds the views and sends
 * clicks on both the row and the switch to onClick. A row click is forwarded to the switch, so
 * only the switch path writes the setting. That path stores ENABLED or DISABLED, redraws, animates
 * the layout change on P or later, then calls callback. initialize must follow inflation.
 */
package com.samsung.android.pluginrecents.setting

import android.content.Context
import android.graphics.Color
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.utils.isVisible
import kotlin.math.max

class SettingToggleItem : LinearLayout, View.OnClickListener {

    lateinit var settingType: SettingType
    lateinit var stringArray: Array<String>

    @BindView(R.id.setting_item_toggle_wrapper_v) lateinit var wrapperView: View
    @BindView(R.id.setting_item_toggle_title_v) lateinit var titleView: TextView
    @BindView(R.id.setting_item_toggle_sub_title_v) lateinit var subTitleView: TextView
    @BindView(R.id.setting_item_toggle_switch_v) lateinit var switchView: SwitchCompat
    @BindView(R.id.divider) lateinit var divider: View

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var callback: ((Int) -> Unit)? = null

    fun initialize(settingType: SettingType,
                   @StringRes titleId: Int,
                   stringArray: Array<String>) {

        this.settingType = settingType
        this.stringArray = stringArray
        this.titleView.setText(titleId)

        val settingValue = SettingsHelper.get(context).getIntValue(this.settingType)

        updateView(settingValue)
    }

    fun hideSubTitle() {
        subTitleView.visibility = GONE
    }


    /**
     * The switch is a separate clickable child, so it is disabled together with the row.
     */
    override fun setEnabled(enabled: Boolean) {
        switchView.isEnabled = enabled

        super.setEnabled(enabled)
    }

    fun requestLayoutChangeAnimation(view: ViewGroup?) {
        val transition: Transition = ChangeBounds()
        transition.duration = 200

        // Changes to bounds under the given view on its next layout animate over the 200 ms
        // ChangeBounds transition.
        TransitionManager.beginDelayedTransition(view, transition)
    }

    fun updateView() {
        val settingValue = SettingsHelper.get(context).getIntValue(settingType)
        updateView(settingValue)
    }

    fun updateView(value: Int) {
        // Negative values are clamped to 0, so -1 shows stringArray[0] with the switch off; values
        // past the array end are not clamped and throw.
        val index = max(value, 0)

        // Once hideSubTitle has run, the label replaces the title text set in initialize.
        if (subTitleView.isVisible) {
            subTitleView.text = stringArray[index]
            // A fixed ARGB color marks the on state; any other index uses gray.
            subTitleView.setTextColor(if (index == 1) 0xFF0080FF.toInt() else Color.GRAY)
        } else {
            titleView.text = stringArray[index]
        }

        switchView.isChecked = index == 1
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        ButterKnife.bind(this)

        this.setOnClickListener(this)
        this.switchView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // a click on the row toggles the switch as well
        if (v != switchView) {
            switchView.performClick()
            return
        }

        // update setting
        val newValue = if(switchView.isChecked) SettingDataWrapper.ENABLED else SettingDataWrapper.DISABLED
        SettingsHelper.get(context).setIntValue(settingType, newValue)

        updateView(newValue)

        if (OSVersion.P_ATLEAST) {
            // Animates the whole view hierarchy from the root, so sibling rows shifting with the
            // subtitle change move smoothly too.
            requestLayoutChangeAnimation(rootView as ViewGroup)
        }

        callback?.invoke(newValue)
    }
}
