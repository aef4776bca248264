/*
 * Checks the menu that a task card's icon opens in the Recents window: its title, its list of
 * items, what the App info, split screen, pop-up and pin items do, and how the list changes with
 * the task's flags and the device's split feature. setUp declares free-form windowing, binds the
 * host with three tasks and shows Recents; openMenu then finds Camera's card by its title text and
 * clicks its icon, and tapItem taps an item by label in the menu that opens. The last test builds
 * a standalone TaskMenuListView and rebuilds it after each change to the same Task.
 */
package com.samsung.android.pluginrecents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.model.RecentsModel;
import com.samsung.android.pluginrecents.model.Task;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;
import com.samsung.android.pluginrecents.multiwindow.MWFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The menu a task's icon opens in the Recents window, and its items (lock,
 * hide preview and dedicated app: ExRecentsWindowTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class TaskMenuWindowTest {
    private final SystemUiHost host = new SystemUiHost();

    @Before
    public void setUp() throws Exception {
        // With free-form window management declared, the menu offers "Open in pop-up view".
        shadowOf(host.app.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT, true); // pop-up windows
        host.addMailCameraNotes().start().bind();
        // Opening Recents and idling makes its window and cards exist before openMenu searches
        // them.
        host.proxy().onOverviewShown(false);
        host.idle();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /** The user taps the icon of Camera's card. */
    private TaskMenuWindow openMenu() {
        // withText finds the title view; its parent is the card header, which also holds the icon.
        View header = (View) SystemUiHost.withText(
                host.recentsWindow().getWindow().getDecorView(), "Camera").getParent();
        header.findViewById(R.id.task_view_icon_v).performClick();
        host.idle();
        return (TaskMenuWindow) WindowController.get(WindowController.WindowType.TASK_MENU);
    }

    private void tapItem(String item) {
        host.tap(openMenu().getWindow().getDecorView(), item);
    }

    private static List<String> items(TaskMenuListView menu) {
        List<String> labels = new ArrayList<>();
        // The adapter's items are read directly, so every label counts even if its row is not laid
        // out.
        for (TaskMenuListView.MoreItem item : menu.adapter.items) {
            labels.add(item.label);
        }
        return labels;
    }

    @Test
    public void aTaskIconOpensItsMenu() {
        TaskMenuWindow menu = openMenu();

        assertTrue(menu.isShowing());
        assertEquals("Camera", menu.mTitleView.getText().toString());
        assertEquals(List.of("App info", "Open in split screen view", "Open in pop-up view", "Lock",
                "Hide preview", "Pin this app", "Keep open for quick launching"),
                items(menu.mMenuListView));
    }

    @Test
    public void appInfoOpensTheAppsDetailsAndClosesRecents() {
        tapItem("App info");

        // The shadow records each app-details request as the component followed by the user
        // handle.
        assertEquals(List.of("com.example.camera/.MainActivity " + Process.myUserHandle()),
                SystemUiHost.ShadowLauncherAppsService.appDetails);
        assertFalse(host.recentsShowing());
    }

    @Test
    public void splitScreenOpensSplitRecentsForTheTask() {
        tapItem("Open in split screen view");

        assertFalse(host.recentsShowing());
        SplitRecentsWindow split = (SplitRecentsWindow) WindowController.get(
                WindowController.WindowType.SPLIT_RECENTS);
        assertTrue(split.isShowing());
        // The split window was opened for Camera, task 2.
        assertEquals(2, split.dockTaskId);
    }

    @Test
    public void popUpViewStartsTheTaskInAPopUpWindow() {
        tapItem("Open in pop-up view");

        assertEquals(List.of(2), host.startedTasks);
        assertEquals(List.of(MWConstants.WindowingMode.FREEFORM), host.startedWindowingModes);
    }

    @Test
    public void pinLaunchesTheTaskThenAsksSystemUiToPinIt() {
        tapItem("Pin this app");
        // The pin request is checked only after 350 ms of main-looper time, after the task has
        // been started.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);

        assertEquals(List.of(2), host.startedTasks);
        assertTrue(host.systemUi().calls.contains("startScreenPinning(2)"));
    }

    @Test
    @Config(instrumentedPackages = "com.samsung.android.pluginrecents.multiwindow")
    public void theItemsFollowWhatTheTaskAndTheDeviceAllow() throws Exception {
        // The model's own Task is changed in place; each bindAndBuildMenu call builds the list
        // again from its current fields.
        Task task = RecentsModel.get().getRecentTasks().findTaskById(2);
        // The menu is built with a null attribute set and no window, only to read its items.
        TaskMenuListView menu = new TaskMenuListView(host.app, null);

        // Neither dockable nor resizable: both the split screen and the pop-up items drop out.
        task.isDockable = false;
        task.resizeMode = ActivityInfo.RESIZE_MODE_UNRESIZEABLE;
        menu.bindAndBuildMenu(task);
        assertEquals(List.of("App info", "Lock", "Hide preview", "Pin this app",
                "Keep open for quick launching"), items(menu));

        // Each flag flips one label: Lock to Unlock, Hide preview to Show preview, Keep open to
        // Don't keep open.
        task.isTaskLocked = true;
        task.isHideThumbnail = true;
        task.isLongLive = true;
        menu.bindAndBuildMenu(task);
        assertEquals(List.of("App info", "Unlock", "Show preview", "Pin this app",
                "Don't keep open"), items(menu));

        task.isLocked = true; // its user is locked: no preview to hide or show
        // Dockable again, yet the split item stays away because of the split count set next.
        task.isDockable = true;
        // A multi split device (its split count ends in 3): no split screen item
        SemFloatingFeature.getInstance().put("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_FRAME_SPLIT_COUNT", "13");
        // This needs the multiwindow package instrumented, as the test's @Config asks, so
        // Robolectric can run MWFeature's static initializer again.
        RobolectricInternals.performStaticInitialization(MWFeature.class); // MWFeature reads it at start
        menu.bindAndBuildMenu(task);
        assertEquals(List.of("App info", "Unlock", "Pin this app", "Don't keep open"), items(menu));
    }
}
