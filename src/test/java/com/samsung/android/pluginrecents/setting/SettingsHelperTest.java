package com.samsung.android.pluginrecents.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        assertEquals(3, Settings.Secure.getInt(app.getContentResolver(), "key_layout_type", 0));

        // Written by someone else, read by a fresh helper
        Settings.Secure.putInt(app.getContentResolver(), "key_layout_type", 4);
        Settings.Global.putFloat(app.getContentResolver(), "animator_duration_scale", 0.5f);
        ReflectionHelpers.setStaticField(SettingsHelper.class, "sInstance", null);
        assertEquals(4, SettingsHelper.get(app).getIntValue(SettingType.KEY_LAYOUT_TYPE));
        assertEquals(0.5f, SettingsHelper.get(app).getFloatValue(SettingType.ANIMATOR_DURATION_SCALE), 0f);
    }
}
