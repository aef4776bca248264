/*
 * Checks how the task loader turns the fake host's recent tasks into the list in RecentsModel:
 * each test adjusts tasks on a SystemUiHost, starts it, loads the stack and reads the titles back.
 * The tasks are added as Mail, Camera, Notes, and the loaded list runs the other way, newest
 * first.
 */
package com.samsung.android.pluginrecents.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.SystemUiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules the Recents window's task list rests on: which tasks, in which order, with what. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class RecentsTaskLoaderTest {
    private final SystemUiHost host = new SystemUiHost();
    /**
     * Kept so a test can change their description or intent flags before host.start().
     */
    private ActivityManager.RecentTaskInfo camera;
    private ActivityManager.RecentTaskInfo notes;

    @Before
    public void setUp() {
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        camera = host.addTask("com.example.camera", "Camera", 0xFFE53935);
        notes = host.addTask("com.example.notes", "Notes", 0xFF43A047);
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /**
     * Loads through the ExRecents loader into the shared RecentsModel, then returns the titles in
     * list order.
     */
    private List<String> loadTitles() {
        ExRecents.get().getTaskLoader().loadTaskStack(host.app, -1);
        List<String> titles = new ArrayList<>();
        for (Task task : RecentsModel.get().getRecentTasks().getTaskList()) {
            titles.add(task.title);
        }
        return titles;
    }

    @Test
    public void titleIsTheTasksOwnLabelElseItsActivitysLabel() {
        // Only Camera gets its own label, so it shows as Photo booth while Mail and Notes keep
        // their activity labels.
        camera.taskDescription = new ActivityManager.TaskDescription("Photo booth",
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0xFFE53935);
        host.start();

        assertEquals(List.of("Notes", "Photo booth", "Mail"), loadTitles());
    }

    @Test
    public void excludedTasksLeaveExceptTheTopOneWhileItShows() {
        // Both tasks are excluded; Notes is the top task and stays while it is visible, and Camera
        // leaves.
        camera.baseIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notes.baseIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        host.start();

        assertEquals(List.of("Notes", "Mail"), loadTitles());

        host.topTaskVisible = false;
        assertEquals(List.of("Mail"), loadTitles());
    }

    @Test
    public void iconsAreKeptByTaskIdAndUser() {
        host.start();
        loadTitles();
        RecentsTaskLoader loader = ExRecents.get().getTaskLoader();
        Task task = RecentsModel.get().getRecentTasks().getTask(0);

        // Queues the task's data and runs the loader; idleUntil gives the icon up to 5000 ms to
        // arrive.
        loader.loadTaskData(task);
        loader.startLoader(host.app);

        assertTrue(host.idleUntil(() -> task.icon != null, 5000));
        // A key with the same id and user but other fields changed still finds the icon, while
        // user 10 with the same id does not.
        Task.TaskKey sameTask = new Task.TaskKey(task.key.id, 5, 7, new Intent(), task.key.userId, 0);
        assertNotNull(loader.getIcon(sameTask));
        assertNull(loader.getIcon(new Task.TaskKey(task.key.id, 0, 0, new Intent(), 10, 0)));
    }
}
