/*
 * Each test seeds a SystemUiHost with three launcher tasks, starts and binds the plug-in, and
 * opens the app list through the UI, as a user would. It then reads the titles in the AppListView
 * or the activities the host recorded as started. openFromRecents shows Recents through the proxy,
 * stores its decor view in mRoot and taps the "Multi window apps" button. shownApps reads from
 * mRoot, so a window must be opened before it is called.
 */
package com.samsung.android.pluginrecents.applist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.applist.model.AppInfo;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ShowSplitRecentsEvent;
import com.samsung.android.pluginrecents.view.SplitRecentsWindow;
import com.samsung.android.pluginrecents.view.WindowController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list, opened by the Recents window's or the split window's app-list button,
 * lists the installed launcher apps (AppListLoader) and starts the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class AppListRootViewTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own host and task list.
     */
    private final SystemUiHost host = new SystemUiHost();
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        host.addTask("com.example.notes", "Notes", 0xFF43A047);
        host.addTask("com.example.camera", "Camera", 0xFFE53935);
        // The tasks are added before start() so that they are already installed when the plug-in
        // binds.
        host.start().bind();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private AppListRootView openFromRecents() throws Exception {
        host.proxy().onOverviewShown(false);
        // Lets the Recents window open before its decor view is read on the next line.
        host.idle();
        mRoot = host.recentsWindow().getWindow().getDecorView();
        host.tap(mRoot, "Multi window apps");
        // find returns null when no such view is in the tree; later tests rely on that to see a
        // view go away.
        return SystemUiHost.find(mRoot, AppListRootView.class);
    }

    private List<String> shownApps() {
        List<String> titles = new ArrayList<>();
        // Reads getApplist in its stored order, so the first test checks that the titles come out
        // sorted by name.
        for (AppInfo app : SystemUiHost.find(mRoot, AppListView.class).getApplist()) {
            titles.add(app.title);
        }
        return titles;
    }

    @Test
    public void theRecentsButtonListsTheLauncherAppsByNameUnderItsHelp() throws Exception {
        AppListRootView list = openFromRecents();

        assertEquals(List.of("Camera", "Mail", "Notes", "Recents"), shownApps());
        assertNotNull(SystemUiHost.find(list, AppListHelpView.class));
        host.tap(list, "OK");
        // idleUntil keeps the looper running until the condition holds or 1000 ms pass, and
        // returns whether it held; the help view may leave after a delay, not at once.
        assertTrue(host.idleUntil(() -> SystemUiHost.find(list, AppListHelpView.class) == null, 1000));
    }

    @Test
    public void tappingAnAppStartsItAndClosesRecents() throws Exception {
        openFromRecents();

        host.tap(SystemUiHost.find(mRoot, AppListView.class), "Mail");

        assertTrue(host.idleUntil(() -> !host.recentsShowing(), 1000));
        assertEquals(List.of("com.example.mail/0"), host.startedActivities());
    }

    @Test
    public void backClosesTheAppListButNotRecentsAndHelpOnceReadStaysAway() throws Exception {
        // Tapping OK first marks the help as read; the reopened list at the end of this test must
        // then have no help view.
        host.tap(openFromRecents(), "OK");

        host.recentsWindow().onBackPressed();

        assertTrue(host.idleUntil(() -> SystemUiHost.find(mRoot, AppListRootView.class) == null, 1000));
        assertTrue(host.recentsShowing());
        // Reopening goes through the same button in the same Recents window, which shows that back
        // closed only the list.
        assertNull(SystemUiHost.find(openFromRecents(), AppListHelpView.class));
    }

    @Test
    public void theListFollowsAppsInstalledAndRemovedWhileItShows() throws Exception {
        openFromRecents();

        // The task is added before the broadcast so that the reload the broadcast starts can find
        // the new app.
        host.addTask("com.example.maps", "Maps", 0xFF8E24AA);
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        assertTrue(host.idleUntil(() -> shownApps().contains("Maps"), 1000));

        // The package is removed before its broadcast goes out, so the reload no longer lists
        // Mail.
        shadowOf(host.app.getPackageManager()).removePackage("com.example.mail");
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        assertTrue(host.idleUntil(() -> !shownApps().contains("Mail"), 1000));
    }

    @Test
    public void theSplitWindowsAppListStartsTheAppBelowAndPairsTheTaskOnTopWithIt() {
        EventBus.getDefault().send(new ShowSplitRecentsEvent(2)); // Notes on top
        host.idle();
        // The split window is read from WindowController because it is not the Recents window that
        // openFromRecents uses.
        mRoot = ((SplitRecentsWindow) WindowController.get(WindowController.WindowType.SPLIT_RECENTS))
                .getWindow().getDecorView();
        host.tap(mRoot, "Multi window apps");
        host.tap(mRoot, "OK");

        host.tap(SystemUiHost.find(mRoot, AppListView.class), "Mail");
        List<String> started = new ArrayList<>();
        // Collects each poll's started activities into started and stops once three are held.
        // addAll returns false when a poll brings nothing, and && then skips the size check. The
        // idleUntil result is not asserted; the assertEquals below checks the whole list and its
        // order.
        host.idleUntil(() -> started.addAll(host.startedActivities()) && started.size() == 3, 1000);

        // The app starts in the lower half, then the task on top is paired with it
        assertEquals(List.of("com.example.mail/4", "com.example.notes/0", "com.example.mail/0"), started);
    }
}
