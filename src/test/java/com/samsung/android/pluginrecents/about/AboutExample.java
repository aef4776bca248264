/*
 * Runs the About screen as a printout instead of asserting anything. It plays 2.5 s of the
 * kinetic-typography profile animation in 50 ms frames and prints a row for the image, name and
 * intro every 250 ms. It then dumps the view tree through SettingsExample.print and renders the
 * decor view to a PNG through SystemUiHost.writePng. The view ids come from the typography
 * library's R, not the plug-in's.
 */
package com.samsung.android.pluginrecents.about;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.samsung.android.kinetictypography.R;
import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.setting.SettingsExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

/**
 * Starts the About screen as Android does, lets its profile animation (kinetictypography's
 * SampleTemplate1) play, prints what the screen shows and writes target/about.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class AboutExample {
    @Test
    public void show() throws Exception {
        ShadowChoreographer.setPaused(true); // one animation frame per idleFor() below
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int ms = 50; ms <= 2500; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Prints ten rows, at 250, 500, … 2500 ms.
            if (ms % 250 == 0) {
                System.out.printf("%4d ms: image %s | name %s | intro %s%n", ms,
                        state(root, R.id.image), state(root, R.id.name), state(root, R.id.intro));
            }
        }
        SettingsExample.print(root);
        SystemUiHost.writePng(root, new File("target/about.png"));
    }

    private static String state(View root, int id) {
        View v = root.findViewById(id);
        // Any visibility but VISIBLE, INVISIBLE or GONE, prints as "hidden"; a shown view prints
        // its alpha to two places and its x translation and X rotation rounded to whole numbers.
        return v.getVisibility() != View.VISIBLE ? "hidden" : String.format("alpha %.2f, x %.0f, rotationX %.0f", v.getAlpha(), v.getTranslationX(), v.getRotationX());
    }
}
