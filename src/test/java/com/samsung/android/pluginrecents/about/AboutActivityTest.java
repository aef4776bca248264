/*
 * Robolectric checks of the About screen: the version text, the license dialog, and the timing of
 * the looping profile animation. The animation tests pause the Choreographer and then move the
 * main looper forward in 50 ms steps with idle. Each phase can then be read at a known time: the
 * intro's state is checked while the activity lives, after it finishes, and after it is destroyed
 * and rebuilt.
 */
package com.samsung.android.pluginrecents.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.pluginrecents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class AboutActivityTest {

    /**
     * Moves the clock in 50 ms slices rather than one jump, so that each slice runs one frame
     * while the Choreographer is paused. A count that is not a multiple of 50 rounds up: idle(120)
     * runs slices at t = 0, 50 and 100, which is 150 ms.
     */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void showsItsVersionAndOpensTheLicenseDialog() {
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are read.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("3.0.01", ((TextView) a.findViewById(R.id.version_code)).getText().toString());
        a.findViewById(R.id.license).performClick();
        // Holds the dialog most recently shown in this test; the cast assumes the license click
        // shows an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Open source licenses\n\nThis app uses"));
    }

    @Test
    public void theProfileAnimatesAgainAndAgainUntilTheScreenCloses() {
        ShadowChoreographer.setPaused(true); // one animation frame per idleFor()
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        TextView name = c.get().findViewById(R.id.name), intro = c.get().findViewById(R.id.intro);
        // The timeline runs as follows: at 500 ms the intro is still hidden, at 2500 ms it is
        // fully opaque, and at 4500 ms it is hidden again. The test finishes the activity at 4500
        // ms and reads the intro at 8300 ms.
        idle(500);
        assertEquals("Developer", name.getText().toString());
        assertEquals("Made the Recents plug-in", intro.getText().toString());
        assertEquals(View.INVISIBLE, intro.getVisibility()); // round 1: image, name, then intro
        idle(2000);
        assertEquals(1f, intro.getAlpha(), 0f);
        idle(2000);
        assertEquals(View.INVISIBLE, intro.getVisibility()); // round 2, after a 2 s pause
        // The activity is finished before the 3.8 s wait but destroyed only after it, so finishing
        // alone must keep a third round from being scheduled.
        c.get().finish();
        idle(3800);
        assertEquals(View.VISIBLE, intro.getVisibility()); // round 2 ended, and no round 3 began
        c.destroy();
    }

    @Test
    public void aRecreatedScreenEndsTheOldScreensLoop() {
        ShadowChoreographer.setPaused(true);
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        TextView oldIntro = c.get().findViewById(R.id.intro);
        idle(2500);
        assertEquals(View.VISIBLE, oldIntro.getVisibility()); // round 1 ended
        c.pause().stop().destroy(); // a rotation destroys the screen without finishing it
        // A fresh activity rather than controller recreate(), so the old views stay reachable and
        // can be watched after destroy.
        ActivityController<AboutActivity> recreated = Robolectric.buildActivity(AboutActivity.class).setup();
        TextView newIntro = recreated.get().findViewById(R.id.intro);
        // The new screen reaches 4500 ms of its own life here, the same offset at which the first
        // round-trip test saw round 2 hide the intro.
        idle(4500);
        assertEquals(View.INVISIBLE, newIntro.getVisibility()); // the new screen's round 2
        assertEquals(View.VISIBLE, oldIntro.getVisibility()); // and none on the old screen
        recreated.destroy();
    }
}
