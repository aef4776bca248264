/*
 * Runs the Recents window end to end through a fake SystemUI host: showRecents builds and binds
 * the host once with Mail, Camera and Notes as task ids 1, 2 and 3, then asks it to show the
 * overview. Gestures are synthesized as MotionEvents sent to the window's root view. Each test
 * checks the shown titles, the ids the system still keeps, the tasks the host started or whether
 * the window still shows. Settings are written before a show, so tests change them between
 * hideRecents and showRecents.
 */
package com.samsung.android.pluginrecents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.setting.LayoutType;
import com.samsung.android.pluginrecents.setting.ScrollEffectType;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.CubeInInterpolator;
import com.samsung.android.pluginrecents.view.horizontal.scrolleffect.ScaleInterpolator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Recents window as the plug-in opens it, and what a user does to it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class ExRecentsWindowTest {
    private final SystemUiHost host = new SystemUiHost();

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void setting(String key, int value) {
        Settings.Secure.putInt(host.app.getContentResolver(), key, value);
    }

    /** SystemUI shows Recents; the first time, the device has three apps' tasks, Notes on top. */
    private void showRecents(boolean altTab) throws Exception {
        // Later calls reuse the same host, so tasks and any lock or hidden thumbnail set earlier
        // carry into the next show.
        if (host.exRecents == null) {
            host.addMailCameraNotes().start().bind();
        }
        host.proxy().onOverviewShown(altTab);
        host.idle();
    }

    private void showRecents() throws Exception {
        showRecents(false);
    }

    private void hideRecents() throws Exception {
        host.proxy().onOverviewHidden(false, true);
        host.idle();
    }

    private BaseRecentsView recentsView() {
        // The layout's recents view is the first child of the window's wrapper.
        return (BaseRecentsView) ((ViewGroup) host.recentsWindow()
                .findViewById(R.id.recents_window_wrapper_v)).getChildAt(0);
    }

    /**
     * Searches only the cards the recents view currently holds as children; a title not among them
     * fails the test.
     */
    private BaseTaskViewHolder card(String title) {
        BaseRecentsView view = recentsView();
        for (int i = 0; i < view.getChildCount(); i++) {
            BaseTaskViewHolder holder = view.getChildViewHolder(view.getChildAt(i));
            if (title.contentEquals(holder.titleView.getText())) {
                return holder;
            }
        }
        throw new AssertionError(title + " is not shown");
    }

    private List<Integer> systemRecentTaskIds() {
        List<Integer> ids = new ArrayList<>();
        // Up to 10 tasks, newest first, so the untouched device reads 3, 2, 1.
        for (ActivityManager.RecentTaskInfo task : ((ActivityManager) host.app.getSystemService(
                Context.ACTIVITY_SERVICE)).getRecentTasks(10, 0)) {
            ids.add(task.id);
        }
        return ids;
    }

    /** A finger on the view at (fx, fy) of its size, moved by (dx, dy) over ms, then lifted. */
    private void drag(View view, float fx, float fy, float dx, float dy, long ms) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // fx and fy are fractions of the view's size, e.g. 0.1 is near its left edge; window
        // coordinates match those the root view receives.
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at quarter steps: dy = -400 over 40 ms moves 100 px up every 10 ms, a fast
        // fling, while 1000 ms makes the same distance a slow drag.
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * i / 4,
                    MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        // Advances the main looper clock by one second so delayed work and animations posted by
        // the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.idle();
    }

    private void tap(View view) {
        // Zero distance and zero time make a tap at the centre.
        drag(view, 0.5f, 0.5f, 0, 0, 0);
    }

    /** Taps the card's icon and, in the task menu that opens, the item. */
    private void menu(String title, int item) {
        tap(card(title).iconView);
        // The task menu is its own window, found through WindowController, not inside the recents
        // view.
        View menu = ((TaskMenuWindow) WindowController.get(WindowController.WindowType.TASK_MENU))
                .getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, host.app.getString(item), View.FIND_VIEWS_WITH_TEXT);
        // The text found sits inside the menu entry; its parent is what is tapped.
        tap((View) found.get(0).getParent());
    }

    @Test
    public void eachLayoutTypeShowsTheDevicesTasks() throws Exception {
        // Each index is the layout type number, 0 to 5.
        String[] views = {"ExStackRecentsView", "ExListRecentsView", "ExGridRecentsView",
                "ExRecentsView", "ExSlimListRecentsView", "ExVStackRecentsView"};
        for (int type = 0; type < views.length; type++) {
            setting("key_layout_type", type);
            showRecents();

            assertEquals(views[type], recentsView().getClass().getSimpleName());
            assertEquals(List.of("Notes", "Camera", "Mail"), host.shownTitles());
            hideRecents();
        }
    }

    @Test
    public void theCarouselTurnsItsSideCardsByTheScrollEffect() throws Exception {
        // A side card takes the effect's curve at its place across the carousel.
        setting("key_layout_type", LayoutType.CAROUSEL);
        showRecents();
        BaseTaskViewHolder notes = card("Notes");
        // The expected turn is the cube-in curve at the card's centre ratio times 10, so a curve
        // value of 0.3 gives 3.
        float turn = new CubeInInterpolator().getInterpolation(notes.getCenterXRatio()) * 10;
        // A non-zero turn shows Notes sits where the curve bends the card, so the check below
        // means something.
        assertNotEquals(0f, turn, 0f);
        assertEquals(turn, notes.itemView.getRotationY(), 0.1f); // cube in, the default
        hideRecents();

        setting("key_scroll_effect", ScrollEffectType.SCALE);
        showRecents();
        notes = card("Notes");
        assertEquals(0f, notes.itemView.getRotationY(), 0f);
        // Scale runs from 0.85 at a curve value of 0 to 1.0 at 1, with no rotation.
        assertEquals(0.85f + 0.15f * new ScaleInterpolator().getInterpolation(notes.getCenterXRatio()),
                notes.contentView.getScaleX(), 0.01f);
    }

    @Test
    public void smallLayoutPutsTheStackAndTheCarouselInTheLowerPart() throws Exception {
        setting("key_small_layout", 1);
        for (int type : new int[] {LayoutType.STACK, LayoutType.CAROUSEL}) {
            setting("key_layout_type", type);
            showRecents();

            int[] at = new int[2];
            card("Camera").thumbnailAreaView.getLocationInWindow(at);
            // The top of Camera's thumbnail must lie below two fifths of the view, e.g. below 512
            // px in a 1280 px view.
            assertTrue(type + ": " + at[1], at[1] > recentsView().getHeight() * 2 / 5);
            hideRecents();
        }
    }

    @Test
    public void blurBackgroundDimsBehindTheWindowWhileItShows() throws Exception {
        setting("key_blur_background_taskchanger", 1);
        showRecents();
        WindowManager.LayoutParams attributes = host.recentsWindow().getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        // The dim is 0.1 while showing; the same attributes object reads 0 once hidden.
        assertEquals(0.1f, attributes.dimAmount, 0.001f);

        hideRecents();
        assertEquals(0f, attributes.dimAmount, 0f);
    }

    @Test
    public void centerRunningTaskFocusesTheRunningTaskInsteadOfThePrevious() throws Exception {
        showRecents();
        // By default focus is index 1, the previous task Camera; with center running task it is 0,
        // the running Notes.
        assertEquals(1, recentsView().getFocusIndex());
        hideRecents();

        setting("key_center_running_task", 1);
        showRecents();
        assertEquals(0, recentsView().getFocusIndex());
    }

    @Test
    public void tappingATaskLaunchesItAndClosesTheWindow() throws Exception {
        showRecents();

        // Mail lies behind Camera in the stack; its left edge shows.
        drag(card("Mail").thumbnailAreaView, 0.1f, 0.5f, 0, 0, 0);

        // Mail's task id is 1; the launch also closes the window.
        assertEquals(List.of(1), host.startedTasks);
        assertFalse(host.recentsShowing());
    }

    @Test
    public void aTaskTheDeviceNoLongerHasStartsNothingAndTheWindowCloses() throws Exception {
        showRecents();
        // The system drops Mail, but its card is still there to be tapped.
        ActivityTaskManager.getService().removeTask(1); // Mail's task ends outside Recents

        drag(card("Mail").thumbnailAreaView, 0.1f, 0.5f, 0, 0, 0);

        assertEquals(List.of(), host.startedTasks);
        assertFalse(host.recentsShowing());
    }

    @Test
    public void launchNextLaunchesTheFrontTaskWhenItIsNotShowing() throws Exception {
        // With the top task not showing, toggling launches the front task, Notes, id 3.
        host.topTaskVisible = false;
        showRecents();

        host.proxy().onOverviewToggle();
        host.idle();

        assertEquals(List.of(3), host.startedTasks);
        assertFalse(host.recentsShowing());
    }

    @Test
    public void launchNextWithNoTasksGoesHome() throws Exception {
        // No tasks are added here: the first toggle opens an empty window and the second, with
        // nothing to launch, goes home.
        host.start().bind();
        host.proxy().onOverviewToggle();
        host.idle();
        assertTrue(host.recentsShowing());

        host.proxy().onOverviewToggle();
        host.idle();

        assertFalse(host.recentsShowing());
        assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void swipingATaskAwayRemovesItFromTheListAndTheSystem() throws Exception {
        showRecents();

        // A 400 px upward fling in 40 ms removes Camera from both the list and the system, and the
        // window stays.
        drag(card("Camera").thumbnailAreaView, 0.5f, 0.5f, 0, -400, 40);

        assertEquals(List.of("Notes", "Mail"), host.shownTitles());
        assertEquals(List.of(3, 1), systemRecentTaskIds());
        assertTrue(host.recentsShowing());
    }

    @Test
    public void aSlowSwipeOrASwipeOfALockedTaskLeavesItThere() throws Exception {
        showRecents();
        menu("Camera", R.string.more_lock);

        drag(card("Camera").thumbnailAreaView, 0.5f, 0.5f, 0, -400, 40);
        // Notes is dragged the same distance over 1000 ms, too slow to count as a swipe.
        drag(card("Notes").thumbnailAreaView, 0.1f, 0.5f, 0, -400, 1000);

        assertEquals(List.of("Notes", "Camera", "Mail"), host.shownTitles());
        assertEquals(List.of(3, 2, 1), systemRecentTaskIds());
    }

    @Test
    public void deleteKeyDismissesTheFocusedTask() throws Exception {
        showRecents(true); // from alt-tab, so the cards take focus

        View decor = host.recentsWindow().getWindow().getDecorView();
        // The result shows Camera held the focus, so it is the task deleted.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        host.idle();

        assertEquals(List.of("Notes", "Mail"), host.shownTitles());
        assertEquals(List.of(3, 1), systemRecentTaskIds());
    }

    @Test
    public void closeAllKeepsLockedAndDedicatedTasksAndGoesHome() throws Exception {
        // Notes is dedicated before showing and Camera is locked below; close all removes only
        // Mail, id 1.
        host.longLiveApps.add("com.example.notes");
        showRecents();
        menu("Camera", R.string.more_lock);

        tap(host.recentsWindow().findViewById(R.id.recents_window_close_all_button_v));

        assertEquals(List.of(3, 2), systemRecentTaskIds());
        assertFalse(host.recentsShowing());
        assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tappingAboveTheTasksDismissesTheWindow() throws Exception {
        setting("key_layout_type", LayoutType.LIST);
        showRecents();

        // In the list layout a tap at one tenth of the height falls above the cards; it closes the
        // window without going home or launching.
        drag(recentsView(), 0.5f, 0.1f, 0, 0, 0);

        assertFalse(host.recentsShowing());
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertTrue(host.startedTasks.isEmpty());
    }

    @Test
    public void aLockedTaskStaysLockedUntilUnlocked() throws Exception {
        showRecents();
        menu("Camera", R.string.more_lock);
        // The lock is checked after a hide and show, not just on the card it was set on.
        hideRecents();
        showRecents();
        assertEquals(View.VISIBLE, card("Camera").lockBadge.getVisibility());
        assertTrue(card("Camera").task.isTaskLocked);

        menu("Camera", R.string.more_unlock);
        hideRecents();
        showRecents();
        assertEquals(View.INVISIBLE, card("Camera").lockBadge.getVisibility());
        assertFalse(card("Camera").task.isTaskLocked);
    }

    @Test
    public void aHiddenThumbnailStaysHiddenUntilShown() throws Exception {
        showRecents();
        menu("Camera", R.string.more_hide_thumbnail);
        hideRecents();
        showRecents();
        assertEquals(View.VISIBLE, card("Camera").hideThumbnailView.getVisibility());

        menu("Camera", R.string.more_show_thumbnail);
        hideRecents();
        showRecents();
        // A hidden thumbnail shows a cover view; once the thumbnail is shown again the cover is
        // GONE.
        assertEquals(View.GONE, card("Camera").hideThumbnailView.getVisibility());
    }

    @Test
    public void aDedicatedAppIsKeptByTheSystemUntilUndone() throws Exception {
        showRecents();
        menu("Camera", R.string.recent_task_option_dedicated_app);
        // The menu entry adds the package to the host's kept apps and shows the badge at once,
        // with no reshow.
        assertEquals(List.of("com.example.camera"), host.longLiveApps);
        assertEquals(View.VISIBLE, card("Camera").longLiveAppBadge.getVisibility());

        menu("Camera", R.string.recent_task_option_dedicated_app_undo);
        assertEquals(List.of(), host.longLiveApps);
        assertEquals(View.GONE, card("Camera").longLiveAppBadge.getVisibility());
    }

    @Test
    public void aRemovedPackagesTaskLeaves() throws Exception {
        showRecents();

        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.camera")));

        // The list is given up to 2000 ms to shrink to two titles after the broadcast.
        assertTrue(host.idleUntil(() -> host.shownTitles().size() == 2, 2000));
        assertEquals(List.of("Notes", "Mail"), host.shownTitles());
    }

    @Test
    public void aRotationReachesTheWindow() throws Exception {
        showRecents();
        View decor = host.recentsWindow().getWindow().getDecorView();
        // In portrait the window lays out behind the navigation bar; after the switch to landscape
        // below, that flag is cleared.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, decor.getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // +land adds landscape to the current qualifiers, and the decor view is handed the new
        // configuration directly.
        RuntimeEnvironment.setQualifiers("+land");
        decor.dispatchConfigurationChanged(host.app.getResources().getConfiguration());
        host.idle();

        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
