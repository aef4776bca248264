package com.samsung.android.pluginrecents.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class SettingsHelperTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(SettingsHelper.class, "sInstance", null);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private SettingsHelper helper() {
        return SettingsHelper.get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachTypeNamesItsTableAndKey() {
        assertEquals(Settings.Secure.getUriFor("key_layout_type"), SettingType.KEY_LAYOUT_TYPE.uri);
        assertEquals(Settings.Global.getUriFor("animator_duration_scale"), SettingType.ANIMATOR_DURATION_SCALE.uri);
        assertEquals(Settings.System.getUriFor("access_control_enabled"), SettingType.SEM_ACCESS_CONTROL_ENABLED.uri);
    }

    @Test
    public void unsetValuesReadTheirDefaultsAndStoredOnesTheirValue() {
        Settings.Global.putFloat(resolver, "animator_duration_scale", 0.5f);
        Settings.System.putInt(resolver, "access_control_enabled", 1);
        Settings.Secure.putString(resolver, "assistant", "a/b");
        SettingsHelper helper = helper();
        assertEquals(-1, helper.getIntValue(SettingType.KEY_TOGGLE_PLUGIN));
        assertEquals(1, helper.getIntValue(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT));
        assertEquals(0.5f, helper.getFloatValue(SettingType.ANIMATOR_DURATION_SCALE), 0f);
        assertTrue(helper.isEnabled(SettingType.SEM_ACCESS_CONTROL_ENABLED));
        assertEquals("a/b", helper.getStringValue(SettingType.ASSISTANT));
        assertNull(helper.getStringValue(SettingType.MISSING_PHONE_LOCK));
        assertThrows(RuntimeException.class, () -> helper.getIntValue(SettingType.ASSISTANT));
    }

    @Test
    public void onlyOneIsEnabled() {
        SettingsHelper helper = helper();
        helper.setIntValue(SettingType.KEY_SMALL_LAYOUT, 2);
        assertFalse(helper.isEnabled(SettingType.KEY_SMALL_LAYOUT));
        assertFalse(helper.isEnabled(SettingType.KEY_TOGGLE_PLUGIN)); // -1, before the plug-in has run
        helper.setIntValue(SettingType.KEY_SMALL_LAYOUT, 1);
        assertTrue(helper.isEnabled(SettingType.KEY_SMALL_LAYOUT));
        assertEquals(1, Settings.Secure.getInt(resolver, "key_small_layout", 0));
    }

    @Test
    public void anOutsideChangeReachesOnlyTheCallbacksOfItsType() {
        List<SettingType> changes = new ArrayList<>();
        SettingsHelper.OnChangedCallback callback = changes::add;
        SettingsHelper helper = helper();
        helper.registerObservers();
        helper.addChangeCallback(callback, SettingType.KEY_LAYOUT_TYPE);
        Settings.Secure.putInt(resolver, "key_layout_type", 4);
        Settings.Secure.putInt(resolver, "key_quick_switch", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(SettingType.KEY_LAYOUT_TYPE), changes);
        assertEquals(4, helper.getIntValue(SettingType.KEY_LAYOUT_TYPE));
        assertEquals(1, helper.getIntValue(SettingType.KEY_QUICK_SWITCH));

        helper.removeChangeCallback(callback);
        Settings.Secure.putInt(resolver, "key_layout_type", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
        helper.unregisterObservers();
    }
}
