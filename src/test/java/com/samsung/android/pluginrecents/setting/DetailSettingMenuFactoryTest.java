/*
 * Checks which detail-setting view ids DetailSettingMenuFactory offers for the grid and slim-list
 * layouts and for a layout number it does not know; arrays are compared element by element, so
 * order matters too.
 */
package com.samsung.android.pluginrecents.setting;

import static com.samsung.android.pluginrecents.R.id.setting_detail_item_blur_background_v;
import static com.samsung.android.pluginrecents.R.id.setting_detail_item_center_running_task_v;
import static com.samsung.android.pluginrecents.R.id.setting_detail_item_quick_switch;
import static com.samsung.android.pluginrecents.R.id.setting_detail_item_show_gesture_cube_effect;
import static com.samsung.android.pluginrecents.R.id.setting_detail_item_small_layout_v;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DetailSettingMenuFactoryTest {
    /**
     * Short names for the R.id constants so each expected array fits on one line.
     */
    private static final int SMALL = setting_detail_item_small_layout_v,
            BLUR = setting_detail_item_blur_background_v, CENTER = setting_detail_item_center_running_task_v,
            CUBE = setting_detail_item_show_gesture_cube_effect, QUICK = setting_detail_item_quick_switch;

    @Test
    public void gridAndSlimListOfferTheirOwnItemsAndAnUnknownLayoutTheStacks() {
        // Stack, list, carousel and vertical stack: SettingsActivityTest
        assertArrayEquals(new int[]{BLUR, CUBE, QUICK}, DetailSettingMenuFactory.INSTANCE.getDetailSettingsId(LayoutType.GRID));
        assertArrayEquals(new int[]{BLUR, CUBE, QUICK}, DetailSettingMenuFactory.INSTANCE.getDetailSettingsId(LayoutType.SLIMLIST));
        // 6 lies past the six layouts numbered 0 to 5 and gets the full stacked list.
        assertArrayEquals(new int[]{SMALL, BLUR, CENTER, CUBE, QUICK}, DetailSettingMenuFactory.INSTANCE.getDetailSettingsId(6));
    }
}
