/*
 * Covers how the API 28 overview proxy turns navigation bar touches into actions. A shadowed
 * InputManager records injected key events, and the vibrator shadow reports how long the device
 * vibrated. start sets the haptic setting, adds two tasks, starts and binds the host and clears
 * the recorded keys. touch reports the hit target, sends a down event and the moves, and then runs
 * the main and background loopers. The tests check the touch slop along the bar's axis in portrait
 * and landscape, that the action fires only once, and the different outcomes for the recents, home
 * and back buttons.
 */
package com.samsung.android.pluginrecents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.systemui.shared.recents.IOverviewProxy;
import com.samsung.android.pluginrecents.thread.BackgroundThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;

import java.util.ArrayList;
import java.util.List;

/** Android 9: SystemUI reports a touch on the navigation bar's buttons to the overview proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28, shadows = OverviewProxyStubPTest.ShadowKeyInjection.class)
public class OverviewProxyStubPTest {
    private static final int HIT_TARGET_BACK = 1;
    private static final int HIT_TARGET_HOME = 2;
    private static final int HIT_TARGET_OVERVIEW = 3;

    /** The key events injected into the system, as the input manager receives them. */
    @Implements(InputManager.class)
    public static class ShadowKeyInjection extends ShadowInputManager {
        /**
         * Static, so it outlives each shadow instance; start clears it. Each entry is the action
         * followed by the key code.
         */
        static final List<String> sKeys = new ArrayList<>();

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            KeyEvent key = (KeyEvent) event;
            sKeys.add((key.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + key.getKeyCode());
            return true;
        }
    }

    private final SystemUiHost host = new SystemUiHost();
    private IOverviewProxy proxy;
    /**
     * Touch slop in pixels for the host's display; every drag below is sized against it.
     */
    private final int slop = ViewConfiguration.get(host.app).getScaledTouchSlop();

    private void start(boolean haptic) throws Exception {
        Settings.System.putInt(host.app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, haptic ? 1 : 0);
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        host.addTask("com.example.maps", "Maps", 0xFF43A047);
        proxy = host.start().bind().proxy();
        // Cleared after start, so only keys from the test's own touches are counted.
        ShadowKeyInjection.sKeys.clear();
    }

    /** A finger goes down on the button at (200, 600) and moves by each (dx, dy) from there. */
    private void touch(int hitTarget, float... moves) throws Exception {
        proxy.onPreMotionEvent(hitTarget);
        long now = SystemClock.uptimeMillis();
        // Down at (200, 600); each move pair is an offset from this point, not a step from the
        // previous move.
        proxy.onMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 600, 0));
        for (int i = 0; i < moves.length; i += 2) {
            proxy.onMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    200 + moves[i], 600 + moves[i + 1], 0));
        }
        // Runs the main looper and then the background thread's, so work the touch posted to
        // either has finished before the asserts.
        host.idle();
        shadowOf(BackgroundThread.get().getLooper()).idle();
    }

    private long vibrated() {
        return shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void recentsButtonPreloadsAndDragPastSlopShowsRecentsWithHaptics() throws Exception {
        start(true);
        // The pre-motion report alone creates the recents window without showing it.
        proxy.onPreMotionEvent(HIT_TARGET_OVERVIEW);
        host.idle();
        assertTrue(host.recentsWindow() != null && !host.recentsShowing());

        touch(HIT_TARGET_OVERVIEW, 0, -slop - 20);

        assertTrue(host.recentsShowing());
        assertEquals(List.of("Maps", "Mail"), host.shownTitles());
        // Haptics are on, so firing recents vibrates for 10 ms.
        assertEquals(10, vibrated());
    }

    @Test
    public void actionFiresOnceWhenTheDragPassesTheSlopAlongTheBarsAxis() throws Exception {
        start(false);
        // An upward move of exactly slop does not pass it, and the sideways move of slop+40 is off
        // the bar's axis, so nothing shows.
        touch(HIT_TARGET_OVERVIEW, 0, -slop, slop + 40, 0);
        assertFalse(host.recentsShowing());

        // Past the slop, once: a second toggle would switch to the next task.
        touch(HIT_TARGET_OVERVIEW, 0, -slop - 1, 0, -slop - 40);
        assertTrue(host.recentsShowing());
        // Both moves pass the slop, yet recents opens only once and no task is started.
        assertEquals(List.of(), host.startedTasks);
        assertEquals(0, vibrated());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheDragIsMeasuredAcrossX() throws Exception {
        start(false);
        // In landscape a vertical drag of slop+40 is ignored, while a horizontal one of slop+1
        // opens recents.
        touch(HIT_TARGET_OVERVIEW, 0, -slop - 40);
        assertFalse(host.recentsShowing());

        touch(HIT_TARGET_OVERVIEW, -slop - 1, 0);
        assertTrue(host.recentsShowing());
    }

    @Test
    public void homeButtonDragSendsHomeAndOtherButtonsDoNothing() throws Exception {
        start(true);
        // A drag from the back button injects no key.
        touch(HIT_TARGET_BACK, 0, -slop - 40);
        assertEquals(List.of(), ShadowKeyInjection.sKeys);

        touch(HIT_TARGET_HOME, 0, -slop - 40);
        // A drag from the home button injects a home key down and up without vibrating, although
        // haptics are on.
        assertEquals(List.of("down " + KeyEvent.KEYCODE_HOME, "up " + KeyEvent.KEYCODE_HOME), ShadowKeyInjection.sKeys);
        assertFalse(host.recentsShowing());
        assertEquals(0, vibrated());
    }
}
