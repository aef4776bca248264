/*
 * Renders the settings screen at a fixed phone size with the plug-in toggle on, prints its visible
 * texts and switch states to standard output and saves a PNG of the window; it asserts nothing.
 * print is public and static so it can dump any view tree.
 */
package com.samsung.android.pluginrecents.setting;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.samsung.android.pluginrecents.SystemUiHost;

import java.io.File;

/** Starts the Settings screen as Android does, prints its visible texts and writes target/settings.png. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h740dp-xhdpi")
public class SettingsExample {
    @Test
    public void show() throws Exception {
        // On, as ExRecents.onStart leaves it once SystemUI has loaded the plug-in.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), SettingType.KEY_TOGGLE_PLUGIN.name, 1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The path is relative to the working directory the tests run in.
        SystemUiHost.writePng(root, new File("target/settings.png"));
    }

    /** Prints the visible texts and switches of a view tree. */
    public static void print(View view) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // CompoundButton is tested before TextView because it is a TextView too; a switch prints
        // its state, not its text.
        if (view instanceof CompoundButton) {
            System.out.println("  [switch " + (((CompoundButton) view).isChecked() ? "on" : "off") + (view.isEnabled() ? "]" : ", disabled]"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
