/*
 * Drives the plug-in's navigation gestures end to end through a SystemUiHost fake. start() picks a
 * nav-bar mode, pauses the Choreographer, adds two tasks, binds the plug-in and clears the
 * recorded calls. Touches then go through the host's input monitor, and asked() returns and clears
 * the calls the plug-in made to SystemUI since the last check. Time moves only through
 * host.idleFor, so hold and timeout lengths are exact. State given through host.proxy() and values
 * written through SettingsHelper change how the next gesture is handled.
 */
package com.samsung.android.pluginrecents.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.systemui.shared.system.QuickStepContract;
import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.setting.SettingType;
import com.samsung.android.pluginrecents.setting.SettingsHelper;
import com.samsung.android.pluginrecents.view.WindowController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 10's navigation gestures: SystemUI (SystemUiHost) binds the plug-in, hands it an input
 * monitor and sends touches through it; the tests read what the plug-in asks of SystemUI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class GestureTest {
    /**
     * Nav-bar mode values handed to host.setNavBarMode.
     */
    private static final int THREE_BUTTONS = 0, NO_BUTTON = 2, S_GESTURE = 3;
    /**
     * Each key the plug-in injects is recorded as injectKey with its key code, so these strings
     * match asked() entries.
     */
    private static final String HOME = "injectKey(" + KeyEvent.KEYCODE_HOME + ")",
            BACK = "injectKey(" + KeyEvent.KEYCODE_BACK + ")",
            RECENTS = "injectKey(" + KeyEvent.KEYCODE_APP_SWITCH + ")";
    // 720 x 1280 px; the gesture strip is the bottom 96 px: recents, home and back from the left.
    private static final float BOTTOM = 1275, LEFT = 100, MIDDLE = 360, RIGHT = 620;
    /**
     * A new host for each test, so no calls, settings or windows carry over.
     */
    private final SystemUiHost host = new SystemUiHost();

    private void start(int navBarMode) throws Exception {
        // Time passes only as a test says, not with each animation frame.
        ShadowChoreographer.setPaused(true);
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        host.addTask("com.example.notes", "Notes", 0xFF43A047);
        host.setNavBarMode(navBarMode);
        host.start().bind();
        // Drops the calls made while binding, so each test's first asked() sees only its own
        // gesture.
        host.systemUi().calls.clear();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /** What the plug-in asked of SystemUI since the last call, but the hint animation's steps. */
    private List<String> asked() {
        List<String> calls = new ArrayList<>();
        for (String call : host.systemUi().calls) {
            // Also drops pilferPointers, which is recorded with many gestures and would clutter
            // the expected lists.
            if (!call.contains("HintVI") && !call.equals("pilferPointers")) {
                calls.add(call);
            }
        }
        host.systemUi().calls.clear();
        return calls;
    }

    private void swipeUp(float x) {
        // Starts at y 1275, inside the strip that runs from 1184 to 1280, and ends 300 px higher
        // at 975.
        host.swipe(x, BOTTOM, x, BOTTOM - 300, 10);
    }

    /** A finger goes down on the strip and moves 300 px up in 100 ms. */
    private void moveUp(float x) {
        host.touch(MotionEvent.ACTION_DOWN, x, BOTTOM);
        // Ten moves of 30 px each, 10 ms apart, end at y 975.
        for (int i = 1; i <= 10; i++) {
            host.idleFor(10);
            host.touch(MotionEvent.ACTION_MOVE, x, BOTTOM - 30 * i);
        }
    }

    /** A finger moves up from the strip and holds still for holdMs before it lifts. */
    private void swipeUpAndHold(float x, long holdMs) {
        moveUp(x);
        host.idleFor(holdMs);
        host.touch(MotionEvent.ACTION_UP, x, BOTTOM - 300);
        // The extra 100 ms lets any delayed handling of the lift run before asked() is read.
        host.idleFor(100);
    }

    @Test
    public void systemUiStateChangesTheNextGestures() throws Exception {
        start(S_GESTURE);
        // The pay handle shows in the middle: its touches are SystemUI's.
        host.proxy().notifyPayInfo(true, 200);
        swipeUp(MIDDLE);
        // The swipe is handed back to SystemUI as its raw down only; no key is injected.
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)"), asked());

        host.proxy().notifyPayInfo(false, 0);
        // A game that asks for two swipes: the first only brings up SystemUI's floating icon.
        SettingsHelper.get(host.app).setIntValue(SettingType.GAME_DOUBLE_SWIPE_ENABLE, 1);
        host.proxy().onSystemUiStateChanged(32768);
        // The first swipe with this setting only turns on the floating-icon setting, and a second,
        // identical swipe goes home.
        swipeUp(MIDDLE);
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)"), asked());
        assertTrue(SettingsHelper.get(host.app).isEnabled(SettingType.GAME_SHOW_FLOATING_ICON));
        swipeUp(MIDDLE);
        assertEquals(List.of(HOME), asked());

        // This state and the region given next make the home swipe a hard-key broadcast instead of
        // an injected key.
        host.proxy().onSystemUiStateChanged(16384);
        host.proxy().onActiveNavBarRegionChanges(new Region(0, 1184, 720, 1280));
        swipeUp(MIDDLE);
        assertEquals(List.of("broadcastHardKeyIntent(" + KeyEvent.KEYCODE_HOME + ")"), asked());

        host.proxy().onSystemUiStateChanged(0);
        host.proxy().onAssistantAvailable(true);
        host.proxy().onAssistantVisibilityChanged(0f);
        // A press held on home: after 300 ms SystemUI gets the touch, after 500 ms the assistant starts.
        host.touch(MotionEvent.ACTION_DOWN, MIDDLE, BOTTOM);
        // 600 ms is past both the 300 ms and 500 ms marks, so the expected list holds the bypassed
        // down, then the assistant calls, and last the up at lift.
        host.idleFor(600);
        host.touch(MotionEvent.ACTION_UP, MIDDLE, BOTTOM);
        host.idleFor(100);
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)", "onAssistantGestureCompletion", "startAssistant",
                "byPassRawEvent(ACTION_UP)"), asked());

        // Destroying the plug-in's Recents part releases the input monitor, after which swipes
        // reach nothing.
        host.exRecents.onDestroy();
        assertEquals(List.of("disposeInputMonitor"), asked());
        swipeUp(MIDDLE);
        assertEquals(List.of(), asked());
    }

    @Test
    public void swipesOnTheStripSendHomeBackAndRecents() throws Exception {
        // Written before start(), so the back swipe's vibration can be read from the shadow
        // Vibrator as its last effect id.
        SettingsHelper.get(host.app).setIntValue(SettingType.HAPTIC_FEEDBACK_ENABLED, 1);
        start(S_GESTURE);
        swipeUp(MIDDLE);
        assertEquals(List.of(HOME), asked());
        swipeUp(RIGHT);
        assertEquals(List.of(BACK), asked());
        assertEquals(VibrationEffect.EFFECT_TICK,
                shadowOf(host.app.getSystemService(Vibrator.class)).getEffectId());
        swipeUp(LEFT);
        assertEquals(List.of(RECENTS), asked());
        // A tap is no swipe: it goes on to SystemUI's navigation bar.
        host.touch(MotionEvent.ACTION_DOWN, MIDDLE, BOTTOM);
        host.touch(MotionEvent.ACTION_UP, MIDDLE, BOTTOM);
        host.idleFor(100);
        // Neither the down nor the up is consumed, so both are bypassed.
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)", "byPassRawEvent(ACTION_UP)"), asked());
    }

    @Test
    public void swipesThatTheStateOrSettingsForbidGoToSystemUi() throws Exception {
        start(S_GESTURE);
        host.proxy().onSystemUiStateChanged(4); // the notification panel is open
        swipeUp(MIDDLE);
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)"), asked());

        host.proxy().onSystemUiStateChanged(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN); // the navigation bar is hidden
        swipeUp(MIDDLE);
        // With the bar hidden not even the down is bypassed, unlike the open panel above.
        assertEquals(List.of(), asked());

        host.proxy().onSystemUiStateChanged(0);
        SettingsHelper.get(host.app).setIntValue(SettingType.CAR_MODE_BLOCKING_SYSTEM_KEY, 1);
        swipeUp(MIDDLE);
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)"), asked());

        SettingsHelper.get(host.app).setIntValue(SettingType.CAR_MODE_BLOCKING_SYSTEM_KEY, 0);
        // This swipe starts at y 1000, above the strip's top at 1184, so it asks nothing; the
        // strip swipe after it shows the car-mode block has lifted.
        host.swipe(MIDDLE, 1000, MIDDLE, 700, 10);
        assertEquals(List.of(), asked());
        swipeUp(MIDDLE);
        assertEquals(List.of(HOME), asked());
    }

    @Test
    public void withoutButtonsASwipeGoesHomeAPauseToRecentsACornerToTheAssistant() throws Exception {
        start(NO_BUTTON);
        swipeUp(MIDDLE);
        assertEquals(List.of(HOME), asked());
        // The same 300 px rise, held 400 ms before the lift, gives recents instead of home.
        swipeUpAndHold(MIDDLE, 400);
        assertEquals(List.of(RECENTS), asked());

        host.proxy().onAssistantAvailable(true);
        // Starts 5 px from the right edge and moves 200 px left and 200 px up at once; only the
        // assistant call is checked, since other calls may come with it.
        host.swipe(715, BOTTOM, 515, BOTTOM - 200, 30);
        assertTrue(asked().contains("startAssistant"));
    }

    @Test
    public void theGestureCubeFollowsTheSwipeWhileItsSettingIsOn() throws Exception {
        SettingsHelper.get(host.app).setIntValue(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT, 1);
        start(NO_BUTTON);
        GestureCubeVIWindow window = GestureCubeVIWindow.get(host.app);
        assertTrue(window.isShowing());
        moveUp(MIDDLE);
        host.idleFor(300);
        // 300 ms after the finger stops the cube is almost fully shown, within 0.01 of 1.
        assertEquals(0.99f, window.cubeView.getAlpha(), 0.01f);
        // The cube stands centred above the finger.
        assertEquals(MIDDLE, window.cubeView.getX() + window.cubeView.getWidth() / 2f, 1f);
        // The cube's bottom edge lies above the finger at y 975.
        assertTrue(window.cubeView.getY() + window.cubeView.getHeight() < BOTTOM - 300);
        host.touch(MotionEvent.ACTION_UP, MIDDLE, BOTTOM - 300);
        host.idleFor(300);
        // Within 300 ms of the lift the cube has faded out.
        assertEquals(0f, window.cubeView.getAlpha(), 0.01f);

        SettingsHelper.get(host.app).setIntValue(SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT, 0);
        host.idleFor(100);
        // Turning the setting off hides the window with no restart, so the plug-in notices the
        // change while running.
        assertFalse(window.getWindow().getDecorView().isShown());
    }

    @Test
    public void aSideDragAlongTheStripSwitchesToTheNextTask() throws Exception {
        SettingsHelper.get(host.app).setIntValue(SettingType.KEY_QUICK_SWITCH, 1);
        SettingsHelper.get(host.app).setIntValue(SettingType.NAVIGATION_BAR_GESTURE_HINT, 1);
        start(S_GESTURE);
        // The finger moves from x 300 to 600 but rises only 20 px, so the drag is mostly sideways;
        // both settings above are written before start().
        host.touch(MotionEvent.ACTION_DOWN, 300, BOTTOM);
        for (int i = 1; i <= 10; i++) {
            host.idleFor(10);
            host.touch(MotionEvent.ACTION_MOVE, 300 + 30 * i, BOTTOM - 2 * i);
        }
        assertTrue(WindowController.isVisible(WindowController.WindowType.QUICK_SWITCH));
        host.touch(MotionEvent.ACTION_UP, 600, BOTTOM - 20);
        host.idleFor(2000);
        // The host records the started task by its id; no key or bypass goes to SystemUI.
        assertEquals(List.of(1), host.startedTasks);
        assertEquals(List.of(), asked());
        // The task stack changed with the switch: the window has closed.
        assertFalse(WindowController.isVisible(WindowController.WindowType.QUICK_SWITCH));
    }

    @Test
    public void swipingUpAndHoldingStopsScreenPinning() throws Exception {
        start(S_GESTURE);
        host.proxy().onSystemUiStateChanged(QuickStepContract.SYSUI_STATE_SCREEN_PINNING);
        // A 500 ms hold ends pinning through the host, with no call recorded for SystemUI.
        swipeUpAndHold(MIDDLE, 500);
        assertEquals(1, host.lockTaskModeStops);
        assertEquals(List.of(), asked());
    }

    @Test
    public void aSwipeReleasedWithoutHoldingKeepsScreenPinning() throws Exception {
        start(S_GESTURE);
        host.proxy().onSystemUiStateChanged(QuickStepContract.SYSUI_STATE_SCREEN_PINNING);
        swipeUp(MIDDLE);
        // The 1 s wait shows that a plain swipe does not end pinning later either.
        host.idleFor(1000);
        assertEquals(0, host.lockTaskModeStops);
    }

    @Test
    public void aTwoFingerSwipeClicksTheAccessibilityButtonAndAHoldLongClicksIt() throws Exception {
        start(S_GESTURE);
        host.proxy().onSystemUiStateChanged(QuickStepContract.SYSUI_STATE_A11Y_BUTTON_CLICKABLE
                | QuickStepContract.SYSUI_STATE_A11Y_BUTTON_LONG_CLICKABLE); // the button takes clicks and long clicks
        // No hold: the fingers lift as soon as they reach the top.
        twoFingersUp(0);
        // The home gesture that the second finger cancelled gives its down back to SystemUI.
        assertEquals(List.of("byPassRawEvent(ACTION_DOWN)", "notifyAccessibilityButtonClicked"), asked());

        twoFingersUp(400); // held, SystemUI is also given the touch
        List<String> calls = asked();
        // Only the last call is checked, because the hold also bypasses touches to SystemUI before
        // it.
        assertEquals("notifyAccessibilityButtonLongClicked", calls.get(calls.size() - 1));
    }

    /** Two fingers move 300 px up from the strip in 100 ms, stay for holdMs and lift there. */
    private void twoFingersUp(long holdMs) {
        twoFingers(MotionEvent.ACTION_DOWN, BOTTOM);
        // A pointer-down whose index bits name pointer 1: the second finger joins the first.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), BOTTOM);
        for (int i = 1; i <= 10; i++) {
            host.idleFor(10);
            twoFingers(MotionEvent.ACTION_MOVE, BOTTOM - 30 * i);
        }
        host.idleFor(holdMs);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), BOTTOM - 300);
        twoFingers(MotionEvent.ACTION_UP, BOTTOM - 300);
    }

    /** Two fingers side by side at y; a down or up names only the first. */
    private void twoFingers(int action, float y) {
        // A pointer-down, move or pointer-up carries both fingers, so each event lists every
        // finger still down.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers stand 100 px apart, at x 300 and 400.
            coords[i].x = 300 + 100 * i;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; precision is 1 on each axis and
        // meta, button, device, edge, source and flag fields are all 0.
        host.send(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void navigationModeAndDisplayChangesMoveTheGestureRegion() throws Exception {
        SensorManager sensors = host.app.getSystemService(SensorManager.class);
        // The accelerometer is added before start() so that a listener registered on it at bind
        // time can receive the tilt sent later.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start(THREE_BUTTONS);
        host.setNavBarMode(NO_BUTTON);
        // Leaving button mode makes the plug-in start monitoring and add an intercept window of
        // size 0 by 0 with no gravity.
        assertEquals(List.of("monitorGestureInput(swipe-up)", "addGestureInterceptWindow(0,0,0)"),
                asked());
        GestureCubeVIWindow cubeWindow = GestureCubeVIWindow.get(host.app);
        assertTrue(cubeWindow.isShowing());

        host.setNavBarMode(S_GESTURE);
        // The old monitor is disposed before the new one starts, and the 720 by 96 px window sits
        // at the bottom; the cube belongs only to no-button mode.
        assertEquals(List.of("disposeInputMonitor", "monitorGestureInput(swipe-up)",
                "addGestureInterceptWindow(720,96," + Gravity.BOTTOM + ")"), asked());
        assertFalse(cubeWindow.isShowing());

        // The phone turns: the display changes, and the tilt reaches the rotation listener.
        RuntimeEnvironment.setQualifiers("+land");
        // 9.8 on the x axis puts gravity along the phone's side, which together with the landscape
        // qualifier turns the display.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        host.idleFor(100);
        // The strip turns into a 96 by 720 px window on the right edge.
        assertTrue(asked().contains("addGestureInterceptWindow(96,720," + Gravity.RIGHT + ")"));
        // In landscape the screen is 1280 by 720 px, so a swipe from x 1275 to 975 at y 360 runs
        // 300 px inward from the middle of the right-hand strip, and it goes home.
        host.swipe(1275, 360, 975, 360, 10);
        assertEquals(List.of(HOME), asked());
    }
}
