/*
 * Shows the recents plugin settings screen and keeps it in sync with the values held by
 * SettingsHelper. onCreate takes one of three paths: a user other than the owner gets a fully
 * disabled screen, an SDK newer than Q gets a toast and the activity finishes, and otherwise it
 * registers observers and change callbacks, binds the views and applies the stored values. Changes
 * to the plugin toggle or the layout type come back through onChanged, which re-enables the
 * controls or recomputes which detail rows are shown. ssp must be assigned before initView,
 * because initDetailSettings reads desktop mode from it.
 */
package com.samsung.android.pluginrecents.setting

import android.os.Build
import android.os.Bundle
import android.os.UserHandle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.feature.SemFloatingFeature
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExSystemServicesProxy
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSVersion
import com.samsung.android.pluginrecents.logging.AnalyticsInteractor
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.misc.reflection.SimpleReflectionUtils
import com.samsung.android.pluginrecents.utils.makeGone
import com.samsung.android.pluginrecents.utils.makeVisible
import com.samsung.android.pluginrecents.utils.isVisible

/**
 * Registered with SettingsHelper as the change callback for KEY_TOGGLE_PLUGIN and KEY_LAYOUT_TYPE
 * only.
 */
class SettingsActivity : AppCompatActivity(), SettingsHelper.OnChangedCallback {

    /**
     * These lateinit views are filled by ButterKnife.bind in initView, so any access before that
     * call throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.collapsing_app_bar)
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    @BindView(R.id.setting_item_toggle_connnection_v)
    lateinit var itemToggle: SettingToggleItem
    @BindView(R.id.setting_content_v)
    lateinit var settingCotentView: ViewGroup
    @BindView(R.id.setting_detail_settings_v)
    lateinit var detailSettingsView: ViewGroup
    @BindView(R.id.nested_setting_scroll_v)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.setting_detail_sub_title)
    lateinit var detailSettingSubTitleView: LinearLayout
    @BindView(R.id.setting_item_layout_type_v)
    lateinit var layoutType: SettingLayoutTypeItem

    @BindView(R.id.setting_detail_item_show_gesture_cube_effect)
    lateinit var itemShowGestureCubeEffect: SettingToggleItem

    /**
     * Assigned in onCreate on both the owner and non-owner paths, each time before initView, which
     * reads isDesktopMode through initDetailSettings.
     */
    lateinit var ssp: ExSystemServicesProxy

    /**
     * Binds each detail row to its SettingType, title and sub-title strings. Rows for unsupported
     * features are removed from detailSettingsView rather than hidden, so the lookup in
     * updateDetailSettings returns null for them and skips them.
     */
    private fun initDetailSettings() {
        (findViewById<View>(R.id.setting_detail_item_scroll_v) as SettingListDialogItem).initialize(SettingType.KEY_SCROLL_EFFECT,
                R.string.pref_scroll_effect_title, resources.getStringArray(R.array.pref_scroll_effect_arr))

        (findViewById<View>(R.id.setting_detail_item_small_layout_v) as SettingToggleItem).also {
            // Hidden in desktop mode; updateDetailSettings also skips this id in desktop mode, so
            // the row stays hidden after every refresh.
            it.visibility = if (ssp.isDesktopMode) View.GONE else View.VISIBLE
            it.initialize(SettingType.KEY_SMALL_LAYOUT, R.string.pref_small_layout_title,
                    resources.getStringArray(R.array.pref_small_layout_sub_title))
            // Forwards whatever value the item hands to its callback to the analytics log under
            // the mini-mode key.
            it.callback = {
                AnalyticsInteractor.get(this@SettingsActivity).sendSettingLog("PLUGINRECENTS_SETTING_MINIMODE", it)
            }
        }

        // The blur row is kept only when this floating feature flag is true.
        val blurFeature = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")
        if (blurFeature) {
            ((findViewById<View>(R.id.setting_detail_item_blur_background_v) as SettingToggleItem).also {
                it.initialize(SettingType.KEY_BLUR_BACKGROUND_TASKCHANGER,
                        R.string.pref_blur_background_title,
                        resources.getStringArray(R.array.pref_blur_background_sub_title))
                it.callback = {
                    AnalyticsInteractor.get(this@SettingsActivity).sendSettingLog("PLUGINRECENTS_SETTING_BLUR", it)
                }
            })
        } else {
            // Removing the row means the enable loop in updateToggleCondition and the visibility
            // loops in updateDetailSettings never touch it.
            detailSettingsView.removeView(findViewById(R.id.setting_detail_item_blur_background_v))
        }

        (findViewById<View>(R.id.setting_detail_item_center_running_task_v) as SettingToggleItem).also {
            it.initialize(SettingType.KEY_CENTER_RUNNING_TASK,
                    R.string.pref_center_running_task_title,
                    resources.getStringArray(R.array.pref_center_running_task_sub_title))
            it.callback = {
                AnalyticsInteractor.get(this@SettingsActivity).sendSettingLog("PLUGINRECENTS_SETTING_CENTER_RUNNING_TASK", it)
            }
        }

        // Below Q only the cube-effect row is removed. The quick-switch row stays a child,
        // uninitialized, and updateDetailSettings never makes it visible there.
        if (OSVersion.Q_ATLEAST) {
            ((findViewById<View>(R.id.setting_detail_item_show_gesture_cube_effect)) as SettingToggleItem).run {
                initialize(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT, R.string.pref_show_gesture_cube_effect_title, resources.getStringArray(R.array.pref_show_gesture_cube_effect_sub_title))
            }
            (findViewById<View>(R.id.setting_detail_item_quick_switch) as SettingToggleItem).run {
                initialize(SettingType.KEY_QUICK_SWITCH, R.string.pref_show_gesture_quick_switch, resources.getStringArray(R.array.pref_show_gesture_quick_switch_sub_title))
            }
        } else {
            detailSettingsView.removeView(findViewById(R.id.setting_detail_item_show_gesture_cube_effect))
        }
    }

    private fun initView() {
        // Must run before any @BindView field is read, including the ones used by
        // initDetailSettings below.
        ButterKnife.bind(this)

        // On P and later the scroll view and the window's decor view get a corner radius of 15,
        // and the scroll view also gets the coordinator background color, through methods invoked
        // by reflection.
        if (OSVersion.P_ATLEAST) {
            val round = 15
            SimpleReflectionUtils.invokeIfExists(nestedScrollView, "semSetRoundedCorners", round)
            SimpleReflectionUtils.invokeIfExists(nestedScrollView, "semSetRoundedCornerColor", round, getColor(R.color.setting_coordinator_bg))
            SimpleReflectionUtils.invokeIfExists(window.decorView, "semSetRoundedCorners", round)
        }
        // Because home-as-up is enabled here, onOptionsItemSelected receives android.R.id.home
        // when the up arrow is pressed.
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setBackgroundDrawable(null)
        }
        title = getString(R.string.app_name)
        collapsingToolbarLayout.title = getString(R.string.app_name)
        // The master toggle shows no sub-title or divider. Its string array lists the "off" text
        // first and the "on" text second.
        itemToggle.hideSubTitle()
        itemToggle.findViewById<View>(R.id.divider).makeGone()
        itemToggle.initialize(SettingType.KEY_TOGGLE_PLUGIN, R.string.toggle_plugin_connection_on,
                arrayOf(getString(R.string.toggle_plugin_connection_off), getString(R.string.toggle_plugin_connection_on)))

        // Clips the children of both containers to each container's outline.
        settingCotentView.clipToOutline = true
        detailSettingsView.clipToOutline = true

        // Layout-type changes are logged here and also arrive through onChanged, which reruns
        // updateDetailSettings.
        layoutType.run {
            initialize(SettingType.KEY_LAYOUT_TYPE, R.string.pref_layout_type_title, resources.getStringArray(R.array.pref_layout_type_arr))
            setCallback {
                AnalyticsInteractor.get(this@SettingsActivity).sendSettingLog("PLUGINRECENTS_SETTING_LAYOUT_TYPE", it)
            }
        }
        initDetailSettings()
    }

    /**
     * True for every calling user id other than 0. That user gets the read-only screen and its
     * state is never refreshed on save or restore.
     */
    private val isNotOwner: Boolean
        get() = UserHandle.getCallingUserId() != 0

    /**
     * Applies the stored toggle state first, then the detail rows for the stored layout type.
     */
    private fun updateAll() {
        updateToggleCondition(SettingsHelper.get(this).isEnabled(SettingType.KEY_TOGGLE_PLUGIN))

        updateDetailSettings()
    }

    /**
     * Pushes one enabled flag to the switch, the content container, the layout-type item and every
     * current detail row, then asks the toggle item to redraw. Only the enabled state changes
     * here; visibility is left to updateDetailSettings.
     */
    private fun updateToggleCondition(enabled: Boolean) {
        itemToggle.switchView.isChecked = enabled
        settingCotentView.isEnabled = enabled

        layoutType.isEnabled = enabled

        // enable or disable all child sub settings
        val size = detailSettingsView.childCount
        for (i in 0 until size) {
            detailSettingsView.getChildAt(i).isEnabled = enabled
        }
        itemToggle.updateView()
    }

    /**
     * Reads the current value again instead of caching it. Setting types other than these two fall
     * through the else branch and change nothing.
     */
    override fun onChanged(settingType: SettingType) {
        val isEnable = SettingsHelper.get(this).isEnabled(settingType)
        when (settingType) {
            SettingType.KEY_TOGGLE_PLUGIN -> updateToggleCondition(isEnable)
            SettingType.KEY_LAYOUT_TYPE -> updateDetailSettings()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        SLogger.debug("hash=" + this.hashCode())

        // This path registers no observers and never calls updateDetailSettings. It forces
        // everything off and makes the master toggle non-interactive, so the user cannot switch it
        // on.
        if (isNotOwner) {
            SLogger.debug("is not owner user.")
            ssp = ExSystemServicesProxy(baseContext)
            initView()
            updateToggleCondition(false)
            itemToggle.isEnabled = false
            itemToggle.isClickable = false
            itemToggle.isFocusable = false
            return
        }

        // Only SDK levels strictly above Q take this path; Q itself continues to the normal setup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            SLogger.debug("update_app_request_msg")
            Toast.makeText(applicationContext, resources.getString(R.string.update_app_request_msg), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Observers and callbacks are registered before the views are bound, so onChanged can fire
        // as soon as a stored value changes.
        SettingsHelper.get(this).registerObservers()
        SettingsHelper.get(this).addChangeCallback(this,
                SettingType.KEY_TOGGLE_PLUGIN, SettingType.KEY_LAYOUT_TYPE)

        // ExLayoutConfiguration.create runs before the proxy is built and before any view setup.
        ExLayoutConfiguration.create(baseContext)
        ssp = ExSystemServicesProxy(baseContext)

        initView()
        updateAll()
    }

    override fun onDestroy() {
        // Removes the change callback and unregisters the observers, on both the owner and
        // non-owner paths.
        super.onDestroy()
        SettingsHelper.get(this).removeChangeCallback(this)
        SettingsHelper.get(this).unregisterObservers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the activity; the item is still passed to the superclass
        // afterwards.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Re-reads every stored value after a restore, so the views show current settings rather
        // than restored view state.
        if (!isNotOwner) updateAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same refresh also runs while state is being saved.
        if (!isNotOwner) updateAll()
    }

    /**
     * Rebuilds the detail list from the stored layout type. Every row is hidden with its divider
     * shown, the rows listed by DetailSettingMenuFactory are revealed, the first visible row loses
     * its divider, and the sub-title is hidden when no row is shown.
     */
    fun updateDetailSettings() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade(Fade.IN))
        transitionSet.addTransition(Fade(Fade.OUT))
        // The transition starts on the root view, so the visibility changes made below are
        // animated as bounds changes and fades.
        TransitionManager.beginDelayedTransition(detailSettingsView.rootView as ViewGroup,
                transitionSet)
        val size = detailSettingsView.childCount
        // make all invisible
        for (i in 0 until size) {
            val child = detailSettingsView.getChildAt(i)
            // show divider
            child.findViewById<View>(R.id.divider).makeVisible()
            // Each row starts gone, so a row not listed for the current layout type stays hidden.
            child.makeGone()
        }
        val layoutType = SettingsHelper.get(this).getIntValue(SettingType.KEY_LAYOUT_TYPE)
        var visibleCount = 0
        // update visibility by each layout type
        val displayedIdList = DetailSettingMenuFactory.getDetailSettingsId(layoutType)
        // Ids with no matching child, such as removed rows, yield null and are skipped without
        // being counted.
        for (id in displayedIdList) {
            val item = detailSettingsView.findViewById<View>(id)
            if (item != null) {
                // In desktop mode the small-layout id is skipped. Below Q the cube-effect and
                // quick-switch ids are skipped. For example, three listed ids of which one is
                // small layout give a visibleCount of 2 in desktop mode.
                if (!ssp.isDesktopMode || id != R.id.setting_detail_item_small_layout_v) {
                    if (OSVersion.Q_ATLEAST ||
                            !(id == R.id.setting_detail_item_show_gesture_cube_effect ||
                                    id == R.id.setting_detail_item_quick_switch)) {
                        item.makeVisible()
                        ++visibleCount
                    }
                }
            }
        }

        // hide the divider of the first visible item
        for (i in 0 until detailSettingsView.childCount) {
            val child = detailSettingsView.getChildAt(i)
            // Children are checked in layout order, so only the topmost visible row loses its
            // divider.
            if (!child.isVisible) continue
            val divider = detailSettingsView.getChildAt(i).findViewById<View>(R.id.divider)
            divider.makeGone()
            break
        }
        // With visibleCount of 0, as when every listed id was skipped or removed, the detail
        // sub-title is hidden too.
        detailSettingSubTitleView.visibility =
                if (visibleCount > 0) View.VISIBLE else View.GONE
    }
}
