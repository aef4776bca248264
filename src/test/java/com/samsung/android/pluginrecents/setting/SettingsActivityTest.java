/*
 * Drives SettingsActivity under Robolectric: it taps toggles or picks dialog entries, then checks
 * what landed in Settings.Secure and what the screen shows. setUp drops the cached SettingsHelper
 * and stores the plug-in toggle as on, so each new activity reads the provider afresh with its
 * items enabled. tearDown puts the blur floating feature back to false because it outlives the
 * test. Most tests pin SDK 29 or 28; the last has no @Config and expects the screen to refuse and
 * close.
 */
package com.samsung.android.pluginrecents.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.pluginrecents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * When this floating feature is true the blur-background item exists; otherwise it is absent
     * from the screen.
     */
    private static final String BLUR_FEATURE = "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Each test is a new process: the helper reads the settings afresh.
        ReflectionHelpers.setStaticField(SettingsHelper.class, "sInstance", null);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // 1 is on; with -1 or 0 the layout and detail items are disabled, as the toggle test
        // shows.
        Settings.Secure.putInt(resolver, SettingType.KEY_TOGGLE_PLUGIN.name, 1);
    }

    @After
    public void tearDown() {
        SemFloatingFeature.getInstance().put(BLUR_FEATURE, "false");
    }

    /**
     * setup() runs the activity through create, start and resume so its views are laid out.
     */
    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void tap(SettingsActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main-looper work the click posted, so stored values and view changes exist
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the item's dialog and picks an entry. */
    private static void pick(SettingsActivity a, int id, int position) {
        tap(a, id);
        // The positions passed in are the constants themselves, e.g. LayoutType.CAROUSEL, so each
        // dialog lists its entries in constant order.
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int stored(SettingType type) {
        // -9 marks a key never written, apart from any value the screen stores such as -1, 0 or 1.
        return Settings.Secure.getInt(resolver, type.name, -9);
    }

    private static String text(SettingsActivity a, int itemId, int textId) {
        return ((TextView) a.findViewById(itemId).findViewById(textId)).getText().toString();
    }

    /**
     * Names the visible detail items in order without their common prefix, tagging an item (first)
     * when its divider is hidden, e.g. "scroll_v(first) small_layout_v".
     */
    private static String visibleItems(SettingsActivity a) {
        StringBuilder sb = new StringBuilder();
        ViewGroup details = a.detailSettingsView;
        for (int i = 0; i < details.getChildCount(); i++) {
            View child = details.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                sb.append(a.getResources().getResourceEntryName(child.getId()).replace("setting_detail_item_", ""))
                        .append(child.findViewById(R.id.divider).getVisibility() == View.VISIBLE ? " " : "(first) ");
            }
        }
        return sb.toString().trim();
    }

    @Test
    @Config(sdk = 29)
    public void eachSettingChangedOnScreenIsStoredAndReadBack() {
        SemFloatingFeature.getInstance().put(BLUR_FEATURE, "true");
        SettingsActivity a = start();
        // Carousel comes first because the scroll-effect item shows only under that layout.
        pick(a, R.id.setting_item_layout_type_v, LayoutType.CAROUSEL);
        pick(a, R.id.setting_detail_item_scroll_v, ScrollEffectType.ROTATIONUP);
        tap(a, R.id.setting_detail_item_small_layout_v);
        tap(a, R.id.setting_detail_item_blur_background_v);
        tap(a, R.id.setting_detail_item_center_running_task_v);
        // The cube effect starts on, its default being 1, so this tap stores 0 while the other
        // taps store 1.
        tap(a, R.id.setting_detail_item_show_gesture_cube_effect);
        tap(a, R.id.setting_detail_item_quick_switch);

        assertEquals(LayoutType.CAROUSEL, stored(SettingType.KEY_LAYOUT_TYPE));
        assertEquals(ScrollEffectType.ROTATIONUP, stored(SettingType.KEY_SCROLL_EFFECT));
        assertEquals(1, stored(SettingType.KEY_SMALL_LAYOUT));
        assertEquals(1, stored(SettingType.KEY_BLUR_BACKGROUND_TASKCHANGER));
        assertEquals(1, stored(SettingType.KEY_CENTER_RUNNING_TASK));
        assertEquals(0, stored(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT));
        assertEquals(1, stored(SettingType.KEY_QUICK_SWITCH));

        // Drops the cached helper again so activity b reads the stored values, not ones still held
        // in memory.
        setUp();
        SettingsActivity b = start();
        assertEquals("Carousel", text(b, R.id.setting_item_layout_type_v, R.id.setting_item_layout_type_sub_title_v));
        assertEquals("Rotation up", text(b, R.id.setting_detail_item_scroll_v, R.id.setting_list_dialog_item_sub_title_v));
        assertEquals("Smaller cards", text(b, R.id.setting_detail_item_small_layout_v, R.id.setting_item_toggle_sub_title_v));
        assertEquals("Off", text(b, R.id.setting_detail_item_show_gesture_cube_effect, R.id.setting_item_toggle_sub_title_v));
        assertTrue(((SettingToggleItem) b.findViewById(R.id.setting_detail_item_quick_switch)).switchView.isChecked());
        assertTrue(((SettingToggleItem) b.findViewById(R.id.setting_detail_item_blur_background_v)).switchView.isChecked());
    }

    @Test
    @Config(sdk = 29)
    public void layoutTypeChangesWhichDetailItemsShow() {
        SettingsActivity a = start();
        assertNull(a.findViewById(R.id.setting_detail_item_blur_background_v)); // the feature is off
        // At first four items show: the blur item is missing and the scroll item is hidden.
        assertEquals("small_layout_v(first) center_running_task_v show_gesture_cube_effect quick_switch", visibleItems(a));
        pick(a, R.id.setting_item_layout_type_v, LayoutType.LIST);
        assertEquals("List", text(a, R.id.setting_item_layout_type_v, R.id.setting_item_layout_type_sub_title_v));
        // List leaves only the two gesture items, with the cube effect now first.
        assertEquals("show_gesture_cube_effect(first) quick_switch", visibleItems(a));
        pick(a, R.id.setting_item_layout_type_v, LayoutType.CAROUSEL);
        assertEquals("scroll_v(first) small_layout_v center_running_task_v show_gesture_cube_effect quick_switch", visibleItems(a));
        pick(a, R.id.setting_item_layout_type_v, LayoutType.VSTACK);
        assertEquals("center_running_task_v(first) show_gesture_cube_effect quick_switch", visibleItems(a));
    }

    @Test
    @Config(sdk = 29)
    public void theCollapsingBarShowsTheAppNameAndUpCloses() {
        SettingsActivity a = start();
        assertEquals("Recents", a.collapsingToolbarLayout.getTitle().toString());
        // Up, android.R.id.home, finishes the activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(sdk = 28)
    public void belowAndroid10TheGestureItemsAreLeftOut() {
        SettingsActivity a = start();
        // Neither gesture item shows, so only two items remain.
        assertNull(a.findViewById(R.id.setting_detail_item_show_gesture_cube_effect));
        assertEquals("small_layout_v(first) center_running_task_v", visibleItems(a));
    }

    @Test
    @Config(sdk = 29)
    public void theToggleDisablesTheRestAndReadsOffBeforeThePlugInHasRun() {
        // -1 is the value before the plug-in has run; the loop checks it, then 1 and 0 after one
        // and two taps.
        Settings.Secure.putInt(resolver, SettingType.KEY_TOGGLE_PLUGIN.name, -1);
        SettingsActivity a = start();
        for (int value : new int[]{-1, 1, 0}) {
            if (value != -1) tap(a, R.id.setting_item_toggle_connnection_v);
            assertEquals(value, stored(SettingType.KEY_TOGGLE_PLUGIN));
            // -1 reads Off like 0, and the layout item and every detail item are enabled only at
            // 1.
            assertEquals(value == 1 ? "On" : "Off", a.itemToggle.titleView.getText().toString());
            assertEquals(value == 1, a.layoutType.isEnabled());
            for (int i = 0; i < a.detailSettingsView.getChildCount(); i++) {
                assertEquals(value == 1, a.detailSettingsView.getChildAt(i).isEnabled());
            }
        }
    }

    @Test
    @Config(sdk = 29)
    public void aNonOwnerUserSeesTheScreenDisabled() {
        // A uid in user 10: 100000 * 10 + 10000 = 1010000, an app uid outside the owner user 0.
        ShadowBinder.setCallingUid(UserHandle.PER_USER_RANGE * 10 + Process.FIRST_APPLICATION_UID);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        assertFalse(a.itemToggle.isEnabled());
        assertFalse(a.itemToggle.isClickable());
        assertFalse(a.layoutType.isEnabled());
        assertFalse(a.findViewById(R.id.setting_detail_item_quick_switch).isEnabled());
        c.pause().saveInstanceState(new Bundle()); // the user leaves the screen: it stays disabled
        assertFalse(a.layoutType.isEnabled());
        assertFalse(a.findViewById(R.id.setting_detail_item_quick_switch).isEnabled());
    }

    @Test
    public void aboveAndroid10ItShowsItsMessageAndCloses() {
        // Without @Config the runner's default SDK applies; the screen shows
        // update_app_request_msg as a toast and finishes, and destroy ends the lifecycle.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(c.get().isFinishing());
        assertEquals(c.get().getString(R.string.update_app_request_msg), ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}
