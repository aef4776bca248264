package com.samsung.android.pluginrecents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.ShowSplitRecentsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 22: split-screen Recents, opened from a task's menu, where the user picks the task for the
 * other half. The halves follow MWBoundsCalculator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class SplitRecentsWindowTest {
    private final SystemUiHost host = new SystemUiHost();

    @Before
    public void setUp() throws Exception {
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        host.addTask("com.example.camera", "Camera", 0xFFE53935);
        host.addTask("com.example.notes", "Notes", 0xFF43A047);
        host.start().bind();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private SplitRecentsWindow window() {
        return (SplitRecentsWindow) WindowController.get(WindowController.WindowType.SPLIT_RECENTS);
    }

    private static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static List<String> titles(SplitRecentsView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((BaseTaskViewHolder) list.getChildViewHolder(list.getChildAt(i))).getTitle());
        }
        return titles;
    }

    @Test
    public void theMenusSplitScreenItemShowsTheTaskOnTopAndTheOthersBelow() throws Exception {
        host.proxy().onOverviewShown(false);
        host.idle();
        View header = (View) SystemUiHost.withText(
                host.recentsWindow().getWindow().getDecorView(), "Camera").getParent();
        header.findViewById(R.id.task_view_icon_v).performClick();
        host.idle();
        TaskMenuWindow menu = (TaskMenuWindow) WindowController.get(WindowController.WindowType.TASK_MENU);
        host.tap(menu.getWindow().getDecorView(), "Open in split screen view");

        assertFalse(host.recentsShowing());
        assertTrue(window().isShowing());
        assertEquals("Camera", window().mPrimaryGuideView.mDockTaskInfoView.mTaskTitle.getText().toString());
        assertEquals(List.of("Notes", "Mail"), titles(window().mSecondaryRv));
        // Portrait: the top half, and the bottom half above the 48 dp navigation bar
        assertEquals(new Rect(0, 0, 720, 640), bounds(window().mPrimaryGuideView));
        assertEquals(new Rect(0, 640, 720, 1184), bounds(window().mSecondaryView));
    }

    @Test
    public void choosingTheOtherTaskStartsItBelowAndTheFirstOnTop() {
        EventBus.getDefault().send(new ShowSplitRecentsEvent(2));
        host.idle();

        host.tap(window().mSecondaryRv, "Notes");

        assertEquals(List.of(3, 2), host.startedTasks);
        assertEquals(List.of(4 /* split secondary */, 3 /* split primary */), host.startedWindowingModes);
        assertFalse(WindowController.isVisible(WindowController.WindowType.SPLIT_RECENTS));
    }

    @Test
    public void aTaskNoLongerInRecentsShowsNoSplitWindow() {
        EventBus.getDefault().send(new ShowSplitRecentsEvent(99));
        host.idle();

        assertFalse(WindowController.isVisible(WindowController.WindowType.SPLIT_RECENTS));
    }

    @Test
    public void withGesturesWhileTheBarIsHiddenTheLowerHalfReachesTheBottom() {
        Settings.Global.putInt(host.app.getContentResolver(), "navigation_bar_gesture_while_hidden", 1);
        host.idle();

        EventBus.getDefault().send(new ShowSplitRecentsEvent(2));
        host.idle();

        assertEquals(new Rect(0, 640, 720, 1280), bounds(window().mSecondaryView));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void inLandscapeTheTaskTakesTheLeftHalf() {
        EventBus.getDefault().send(new ShowSplitRecentsEvent(2));
        host.idle();

        assertEquals(new Rect(0, 0, 640, 720), bounds(window().mPrimaryGuideView));
        assertEquals(new Rect(640, 0, 1280, 720), bounds(window().mSecondaryView));
    }
}
