/*
 * Tests SettingsHelper, the singleton that reads and writes SettingType values in the Settings
 * providers and reports outside changes. setUp clears sInstance so each test's get(app) builds a
 * new helper that reads the providers afresh.
 */
package com.samsung.android.pluginrecents.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(SettingsHelper.class, "sInstance", null);
    }

    @Test
    public void writesASettingToTheProviderAndReadsItBack() {
        SettingsHelper.get(app).setIntValue(SettingType.KEY_LAYOUT_TYPE, 3);
        // setIntValue writes through to Settings.Secure at once, under the key key_layout_type.
        assertEquals(3, Settings.Secure.getInt(app.getContentResolver(), "key_layout_type", 0));

        // Written by someone else, read by a fresh helper
        Settings.Secure.putInt(app.getContentResolver(), "key_layout_type", 4);
        // A Global setting, so the type also decides which provider table is read.
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f);
        // Resets so the values below are read from the provider by a new helper.
        ReflectionHelpers.setStaticField(SettingsHelper.class, "sInstance", null);
        assertEquals(4, SettingsHelper.get(app).getIntValue(SettingType.KEY_LAYOUT_TYPE));
        assertEquals(0.5f, SettingsHelper.get(app).getFloatValue(SettingType.ANIMATOR_DURATION_SCALE), 0f);
    }

    @Test
    public void unsetValuesReadTheirDefaultsAndOnlyOneIsEnabled() {
        Settings.System.putInt(app.getContentResolver(), "access_control_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "assistant", "a/b");
        Settings.Secure.putInt(app.getContentResolver(), "key_small_layout", 2);
        SettingsHelper helper = SettingsHelper.get(app);
        // Unset, the plug-in toggle reads -1, and -1 counts as not enabled.
        assertEquals(-1, helper.getIntValue(SettingType.KEY_TOGGLE_PLUGIN));
        assertFalse(helper.isEnabled(SettingType.KEY_TOGGLE_PLUGIN)); // before the plug-in has run
        assertEquals(1, helper.getIntValue(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT));
        // A stored 2 is not enabled, while the stored 1 for access control is.
        assertFalse(helper.isEnabled(SettingType.KEY_SMALL_LAYOUT));
        assertTrue(helper.isEnabled(SettingType.SEM_ACCESS_CONTROL_ENABLED));
        assertEquals("a/b", helper.getStringValue(SettingType.ASSISTANT));
        // An unset string reads null; reading the string setting ASSISTANT as an int throws.
        assertNull(helper.getStringValue(SettingType.MISSING_PHONE_LOCK));
        assertThrows(RuntimeException.class, () -> helper.getIntValue(SettingType.ASSISTANT));
    }

    @Test
    public void anOutsideChangeReachesOnlyTheCallbacksOfItsType() {
        List<SettingType> changes = new ArrayList<>();
        SettingsHelper.OnChangedCallback callback = changes::add;
        SettingsHelper helper = SettingsHelper.get(app);
        // Observers are registered before the writes so that outside changes are seen.
        helper.registerObservers();
        helper.addChangeCallback(callback, SettingType.KEY_LAYOUT_TYPE);
        Settings.Secure.putInt(app.getContentResolver(), "key_layout_type", 4);
        // Quick switch changes too but has no callback, so only KEY_LAYOUT_TYPE is reported; its
        // new value is still read.
        Settings.Secure.putInt(app.getContentResolver(), "key_quick_switch", 1);
        // Change notifications arrive through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(SettingType.KEY_LAYOUT_TYPE), changes);
        assertEquals(4, helper.getIntValue(SettingType.KEY_LAYOUT_TYPE));
        assertEquals(1, helper.getIntValue(SettingType.KEY_QUICK_SWITCH));

        // After removal a further change adds nothing, leaving the one recorded type.
        helper.removeChangeCallback(callback);
        Settings.Secure.putInt(app.getContentResolver(), "key_layout_type", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
        helper.unregisterObservers();
    }
}
