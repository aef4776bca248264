/*
 * Chooses which detail-setting items each recents layout type offers, as an ordered array of view
 * ids. Only the carousel layout includes the scroll item. Unknown layout types fall back to the
 * stack list.
 */
package com.samsung.android.pluginrecents.setting

import com.samsung.android.pluginrecents.R

object DetailSettingMenuFactory {

    private val STACK_SETTINGS = intArrayOf(
        R.id.setting_detail_item_small_layout_v,
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_center_running_task_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    private val LIST_SETTINGS = intArrayOf(
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    private val GRID_SETTINGS = intArrayOf(
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    /**
     * The largest set at six ids, and the only one with the scroll item.
     */
    private val CAROUSEL_SETTINGS = intArrayOf(
        R.id.setting_detail_item_scroll_v,
        R.id.setting_detail_item_small_layout_v,
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_center_running_task_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    private val SLIM_LIST_SETTINGS = intArrayOf(
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    private val VERTICAL_STACK_SETTINGS = intArrayOf(
        R.id.setting_detail_item_blur_background_v,
        R.id.setting_detail_item_center_running_task_v,
        R.id.setting_detail_item_show_gesture_cube_effect,
        R.id.setting_detail_item_quick_switch
    )

    /**
     * Returns the shared array itself, not a copy, so callers must not modify it. Example:
     * LayoutType.GRID gives three ids, for blur background, gesture cube effect and quick switch.
     * A value matching no branch gets the five stack ids.
     */
    fun getDetailSettingsId(@LayoutType layoutType: Int): IntArray {
        return when (layoutType) {
            LayoutType.STACK -> STACK_SETTINGS
            LayoutType.LIST -> LIST_SETTINGS
            LayoutType.GRID -> GRID_SETTINGS
            LayoutType.CAROUSEL -> CAROUSEL_SETTINGS
            LayoutType.SLIMLIST -> SLIM_LIST_SETTINGS
            LayoutType.VSTACK -> VERTICAL_STACK_SETTINGS
            else -> STACK_SETTINGS
        }
    }

}
