/*
 * Each test builds on a fresh SystemUiHost whose setUp adds three tasks. start creates the plug-in
 * as SystemUI would, bind connects its overview proxy, and idle runs the queued work before the
 * asserts. The tests cover setup, repeated create, destroy, and the on/off setting with its
 * observer. They also cover screen pinning on Q and P, the Android 8 binder path, waiting for user
 * unlock before gestures are set up, and the show, hide and toggle calls that SystemUI makes on
 * the proxy.
 */
package com.samsung.android.pluginrecents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.android.systemui.shared.recents.IOverviewProxy;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.component.ScreenPinningRequestEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** ExRecents driven as SystemUI drives it: on Android 10, and on Android 9 and 8 where a test's @Config says so. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class ExRecentsTest {
    /**
     * Fake SystemUI side; JUnit makes a new test object per test, so every test gets its own host.
     */
    private final SystemUiHost host = new SystemUiHost();

    @Before
    public void setUp() {
        // Three tasks, which recents lists newest first as Notes, Camera, Mail.
        host.addMailCameraNotes();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void createSetsUpThePlugInAndItsQOverviewProxy() {
        host.start();

        assertSame(host.exRecents, ExRecents.get());
        assertTrue(host.exRecents.getOverviewProxy() instanceof OverviewProxyStubQ);

        // A repeated onCreate changes nothing
        host.exRecents.onCreate(host.sysUiContext, host.app);
        // host.proxy() is the proxy from the first onCreate, so the same reference shows the
        // second call rebuilt nothing.
        assertSame(host.proxy(), host.exRecents.getOverviewProxy());
    }

    @Test
    public void destroyClosesTheWindowAndLeavesTheBus() throws Exception {
        host.start().bind();
        host.proxy().onOverviewShown(false);
        host.idle();

        // After onDestroy the window must be gone, and a pinning request sent on the bus must no
        // longer reach SystemUI.
        host.exRecents.onDestroy();
        host.idle();
        EventBus.getDefault().send(new ScreenPinningRequestEvent(3));

        assertFalse(host.recentsShowing());
        assertFalse(host.systemUi().calls.contains("startScreenPinning(3)"));
    }

    @Test
    public void firstStartStoresTheSettingOnAndEnablesThePlugIn() {
        host.start();

        // The setting starts unset, so the first start writes 1 into it.
        assertEquals(1, Settings.Secure.getInt(host.app.getContentResolver(), "key_toggle_plugin", -1));
        // Off for the first read of -1, on once the settings observer reads the stored 1
        assertEquals(List.of(false, true), host.pluginRecents.enabled);
    }

    @Test
    public void startWithTheSettingOffDisablesThePlugIn() {
        // A stored 0 is read as off, so the plug-in is disabled once and never enabled.
        Settings.Secure.putInt(host.app.getContentResolver(), "key_toggle_plugin", 0);

        host.start();

        assertEquals(List.of(false), host.pluginRecents.enabled);
    }

    @Test
    public void theOnOffSettingObserverTurnsThePlugInOffAndOn() throws Exception {
        host.start().bind();
        host.proxy().onOverviewShown(false);
        host.idle();

        // Turning the setting off must also close a showing recents window; turning it back on
        // lets the next onOverviewShown open it again.
        Settings.Secure.putInt(host.app.getContentResolver(), "key_toggle_plugin", 0);
        host.idle();
        // enabled keeps every setEnabled call; only the latest one matters here.
        assertFalse(host.pluginRecents.enabled.get(host.pluginRecents.enabled.size() - 1));
        assertFalse(host.recentsShowing());

        Settings.Secure.putInt(host.app.getContentResolver(), "key_toggle_plugin", 1);
        host.idle();
        assertTrue(host.pluginRecents.enabled.get(host.pluginRecents.enabled.size() - 1));
        host.proxy().onOverviewShown(false);
        host.idle();
        assertTrue(host.recentsShowing());
    }

    @Test
    public void screenPinningRequestReachesSystemUi() throws Exception {
        host.start().bind();

        EventBus.getDefault().send(new ScreenPinningRequestEvent(3));

        assertTrue(host.systemUi().calls.contains("startScreenPinning(3)"));
    }

    @Test
    @Config(sdk = 28)
    public void onAndroid9ScreenPinningIsAskedOfSystemUisRecentsService() throws Exception {
        // On API 28 the pinning request goes to the system user's recents service rather than to
        // the SystemUI interface of the proxy.
        host.start().bind();

        EventBus.getDefault().send(new ScreenPinningRequestEvent(3));
        host.idle();

        assertEquals(List.of("startScreenPinning(3)"), host.systemUserService.calls);
    }

    @Test
    @Config(sdk = 27)
    public void onAndroid8SystemUiShowsAndHidesRecentsThroughTheRegisteredBinder() throws Exception {
        // On API 27 there is no bind step: start registers callbacks with the system user's
        // service, and recents is then shown and hidden through them.
        host.start();
        assertTrue(host.systemUserService.calls.contains("registerNonSystemUserCallbacks(0)"));

        host.systemUserService.recents.showRecents(false);
        host.idle();
        assertEquals(List.of("Notes", "Camera", "Mail"), host.shownTitles());

        host.systemUserService.recents.hideRecents(false, true);
        host.idle();
        assertFalse(host.recentsShowing());
    }

    @Test
    public void bindWithTheUserUnlockedSetsUpGesturesAtOnce() throws Exception {
        host.start().bind();

        // With the user unlocked, bind adds the gesture window straight away, and it is the only
        // SystemUI call.
        assertEquals(List.of("addGestureInterceptWindow(0,0,0)"), host.systemUi().calls);
    }

    @Test
    public void bindWithTheUserLockedWaitsForTheUnlock() throws Exception {
        // While the user is locked, bind adds nothing; the gesture window comes only after
        // ACTION_USER_UNLOCKED and the host reporting the user unlocked.
        host.setUserUnlocked(false);
        host.start().bind();
        assertTrue(host.systemUi().calls.isEmpty());

        host.setUserUnlocked(true);
        host.app.sendBroadcast(new Intent(Intent.ACTION_USER_UNLOCKED));
        host.idle();

        assertEquals(List.of("addGestureInterceptWindow(0,0,0)"), host.systemUi().calls);
    }

    @Test
    public void overviewShownListsTheDevicesRecentTasksNewestFirst() throws Exception {
        host.start().bind();

        host.proxy().onOverviewShown(false);
        host.idle();

        assertTrue(host.recentsShowing());
        assertEquals(List.of("Notes", "Camera", "Mail"), host.shownTitles());
    }

    @Test
    public void overviewHiddenByHomeGoesHome() throws Exception {
        host.start().bind();
        host.proxy().onOverviewShown(false);
        host.idle();

        // With the second flag set, hiding recents starts an activity with the home category.
        host.proxy().onOverviewHidden(false, true);
        host.idle();

        assertFalse(host.recentsShowing());
        assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void overviewHiddenByAltTabLaunchesTheFocusedTask() throws Exception {
        host.start().bind();
        // Shown and hidden with the alt-tab flag set, recents launches the focused task, which has
        // id 2 here.
        host.proxy().onOverviewShown(true);
        host.idle();

        host.proxy().onOverviewHidden(true, false);
        host.idle();

        assertFalse(host.recentsShowing());
        assertEquals(List.of(2), host.startedTasks);
    }

    @Test
    public void toggleShowsRecentsAndAgainSwitchesToThePreviousTask() throws Exception {
        IOverviewProxy proxy = host.start().bind().proxy();

        proxy.onOverviewToggle();
        host.idle();
        assertTrue(host.recentsShowing());

        // A second toggle while recents shows closes it and starts the previous task, id 2.
        proxy.onOverviewToggle();
        host.idle();
        assertEquals(List.of(2), host.startedTasks);
        assertFalse(host.recentsShowing());
    }

    @Test
    @Config(sdk = 28)
    public void toggleOnAndroid9ShowsRecentsThroughThePProxy() throws Exception {
        IOverviewProxy proxy = host.start().bind().proxy();

        proxy.onOverviewToggle();
        host.idle();

        // On API 28 the plug-in builds the P proxy instead of the Q one.
        assertTrue(host.exRecents.getOverviewProxy() instanceof OverviewProxyStubP);
        assertEquals(List.of("Notes", "Camera", "Mail"), host.shownTitles());
    }
}
