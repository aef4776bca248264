package com.samsung.android.pluginrecents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.systemui.shared.recents.IOverviewProxy;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.SystemUiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Android 9's quick scrub: SystemUI reports a drag along the home button as progress 0..1. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class QuickScrubProxyWindowTest {
    private final SystemUiHost host = new SystemUiHost();
    private IOverviewProxy proxy;
    private int mail, maps, music, notes;

    @Before
    public void setUp() throws Exception {
        mail = host.addTask("com.example.mail", "Mail", 0xFF1E88E5).id;
        maps = host.addTask("com.example.maps", "Maps", 0xFF43A047).id;
        music = host.addTask("com.example.music", "Music", 0xFFE53935).id;
        notes = host.addTask("com.example.notes", "Notes", 0xFFFDD835).id;
        proxy = host.start().bind().proxy();
        // The user's finger is on the navigation bar.
        new Instrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void hold(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A quick scrub holding each progress for a step's 500 ms and the frame that each step of the
     * focus waits for; returns the tasks it launched.
     */
    private List<Integer> scrub(float... progress) throws Exception {
        proxy.onQuickScrubStart();
        host.idle();
        for (float p : progress) {
            proxy.onQuickScrubProgress(p);
            hold(550);
        }
        proxy.onQuickScrubEnd();
        hold(1000);
        List<Integer> started = new ArrayList<>(host.startedTasks);
        host.startedTasks.clear();
        return started;
    }

    @Test
    public void quickScrubShowsTheTasksStepsThroughThemAndLaunchesTheFocusedOne() throws Exception {
        proxy.onQuickScrubStart();
        host.idle();
        QuickScrubProxyWindow window = (QuickScrubProxyWindow) WindowController.get(WindowController.WindowType.QUICKSCRUB);
        assertTrue(window.isShowing());
        RecyclerView list = window.getWindow().findViewById(R.id.quickscrub_rv);
        assertEquals(4, list.getAdapter().getItemCount());

        // Focus starts on the app before the running one and steps to older apps every 500 ms.
        proxy.onQuickScrubProgress(0.9f);
        hold(1100);
        proxy.onQuickScrubEnd();
        hold(1000);

        assertEquals(List.of(mail), host.startedTasks);
        assertFalse(window.isShowing());
    }

    @Test
    public void progressPastTheEdgesStepsOnlyThatWayAndWithinTheTasks() throws Exception {
        assertEquals(List.of(music), scrub(0.5f));
        assertEquals(List.of(music), scrub(0.7f, 0.7f));
        assertEquals(List.of(music), scrub(0.3f, 0.3f));
        assertEquals(List.of(maps), scrub(0.71f));
        assertEquals(List.of(notes), scrub(0.29f));
        // Back between the edges the stepping stops; at the first and last task it stays.
        assertEquals(List.of(maps), scrub(0.8f, 0.5f, 0.5f));
        assertEquals(List.of(mail), scrub(0.8f, 0.8f, 0.8f, 0.8f));
        assertEquals(List.of(notes), scrub(0.1f, 0.1f, 0.1f));
    }
}
