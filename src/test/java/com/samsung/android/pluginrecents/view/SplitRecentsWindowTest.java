/*
 * Checks the split-screen Recents window that a ShowSplitRecentsEvent opens for one task: the
 * chosen task waits in the upper guide view, the other tasks are listed below it for the user to
 * pick, and picking one launches both tasks in their split windowing modes. Each test sends the
 * event, idles the host so the event's handling finishes, then fetches the window from
 * WindowController and checks its contents, launches or view bounds in portrait, in landscape and
 * with the gesture setting on.
 */
package com.samsung.android.pluginrecents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ShowSplitRecentsEvent;
import com.samsung.android.pluginrecents.multiwindow.MWConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Split-screen Recents for a task (ShowSplitRecentsEvent, as the task menu sends it), where
 * the user picks the task for the other half; the halves follow MWBoundsCalculator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class SplitRecentsWindowTest {
    /**
     * Each test method runs on a fresh instance, so each gets its own host, which tearDown
     * releases.
     */
    private final SystemUiHost host = new SystemUiHost();

    @Before
    public void setUp() throws Exception {
        // The assertions rely on the three tasks this adds: id 2 is Camera and id 3 is Notes.
        host.addMailCameraNotes().start().bind();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private SplitRecentsWindow show(int taskId) {
        // The window is looked up only after idling, so it reflects the handled event rather than
        // a state from before it.
        EventBus.getDefault().send(new ShowSplitRecentsEvent(taskId));
        host.idle();
        return (SplitRecentsWindow) WindowController.get(WindowController.WindowType.SPLIT_RECENTS);
    }

    private static Rect bounds(View view) {
        // These are positions inside the parent view, not screen coordinates.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void theTaskWaitsOnTopAndTheOthersShowBelow() {
        SplitRecentsWindow window = show(2);

        assertEquals("Camera", window.mPrimaryGuideView.mDockTaskInfoView.mTaskTitle.getText().toString());
        List<String> below = new ArrayList<>();
        // Only the laid-out children are read, in display order; Camera is absent because it sits
        // in the upper view.
        for (int i = 0; i < window.mSecondaryRv.getChildCount(); i++) {
            below.add(window.mSecondaryRv.getChildViewHolder(window.mSecondaryRv.getChildAt(i)).getTitle());
        }
        assertEquals(List.of("Notes", "Mail"), below);
        // Portrait: the top half, and the bottom half above the 48 dp navigation bar
        assertEquals(new Rect(0, 0, 720, 640), bounds(window.mPrimaryGuideView));
        // At xhdpi one dp is two pixels, so the screen is 720x1280; the upper half ends at 640 and
        // the lower one at 1280 - 2 * 48 = 1184.
        assertEquals(new Rect(0, 640, 720, 1184), bounds(window.mSecondaryView));
    }

    @Test
    public void choosingTheOtherTaskStartsItBelowAndTheFirstOnTop() {
        host.tap(show(2).mSecondaryRv, "Notes");

        // The picked task (3) is started first, then the waiting task (2); the modes list pairs
        // with it by index.
        assertEquals(List.of(3, 2), host.startedTasks);
        assertEquals(List.of(MWConstants.WindowingMode.SPLIT_SCREEN_SECONDARY,
                MWConstants.WindowingMode.SPLIT_SCREEN_PRIMARY), host.startedWindowingModes);
        assertFalse(WindowController.isVisible(WindowController.WindowType.SPLIT_RECENTS));
    }

    @Test
    public void aTaskNoLongerInRecentsShowsNoSplitWindow() {
        // No task has id 99, so the event finds nothing to show.
        show(99);

        assertFalse(WindowController.isVisible(WindowController.WindowType.SPLIT_RECENTS));
    }

    @Test
    public void withGesturesWhileTheBarIsHiddenTheLowerHalfReachesTheBottom() {
        Settings.Global.putInt(host.app.getContentResolver(), "navigation_bar_gesture_while_hidden", 1);
        host.idle();

        // With the setting at 1 nothing is taken off for the navigation bar, so the lower half
        // runs to the full 1280.
        assertEquals(new Rect(0, 640, 720, 1280), bounds(show(2).mSecondaryView));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void inLandscapeTheTaskTakesTheLeftHalf() {
        SplitRecentsWindow window = show(2);

        // Landscape at xhdpi is 1280x720, so the halves meet at x = 640.
        assertEquals(new Rect(0, 0, 640, 720), bounds(window.mPrimaryGuideView));
        assertEquals(new Rect(640, 0, 1280, 720), bounds(window.mSecondaryView));
    }
}
