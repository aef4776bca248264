/*
 * Drives drag and drop in the Recents window: pressing and holding a task card brings up a
 * DragAndDropContainterView with drop targets, touch moves choose the target under the finger, and
 * lifting launches the task there. An app from the app list is instead long-clicked and fed
 * DragEvents. The touch and drag helpers dispatch to the window's decor view and idle the host
 * after each event. Some tests change the static MWFeature flags, so tearDown sets them back.
 */
package com.samsung.android.pluginrecents.view.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.pluginrecents.SystemUiHost;
import com.samsung.android.pluginrecents.applist.view.AppListView;
import com.samsung.android.pluginrecents.multiwindow.MWFeature;
import com.samsung.android.pluginrecents.view.BaseTaskViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A task or an app dragged in the Recents window opens in split screen or in a pop-up
 * window, by the drop target under the finger (portrait 720x1280: split top half, split bottom
 * half, pop-up in the middle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class DnDControllerTest {
    private final SystemUiHost host = new SystemUiHost();
    /**
     * Decor view of the Recents window; every touch and drag is dispatched to it.
     */
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        // Free-form support is what puts the FREEFORM (pop-up) target in the list.
        shadowOf(host.app.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT, true); // pop-up windows
        host.addMailCameraNotes().start().bind();
        host.proxy().onOverviewShown(false);
        host.idle();
        mRoot = host.recentsWindow().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // Restores the flags that aMultiSplitDeviceOffersThePopUpTargetOnly changes, so other
        // tests see single split again.
        MWFeature.SINGLE_SPLIT = true;
        MWFeature.MULTI_SPLIT = false;
        host.tearDown();
    }

    /** The user presses the task card with this title and holds it for a second. */
    private DragAndDropContainterView pickUpTask(String title) {
        View card = SystemUiHost.withText(mRoot, title);
        // Walks up from the title to the card itself, the RecyclerView's direct child, because
        // getChildViewHolder accepts only a direct child.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        View target = ((BaseTaskViewHolder) ((RecyclerView) card.getParent())
                .getChildViewHolder(card)).getFocusTargetView();
        Rect shown = new Rect();
        // The press lands at the centre of the part of the card that is visible on screen, in
        // window coordinates.
        target.getGlobalVisibleRect(shown);
        touch(MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
        // Holding for a second lets the long press fire and bring up the container.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return SystemUiHost.find(mRoot, DragAndDropContainterView.class);
    }

    private void touch(int action, int x, int y) {
        // Down time and event time are both 0 and meta state is 0.
        mRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        host.idle();
    }

    private void drag(int action, int x, int y) {
        // setResult(true) marks each event as accepted.
        mRoot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                .setResult(true).build());
        host.idle();
    }

    private static List<DropTarget> targets(DragAndDropContainterView container) {
        List<DropTarget> targets = new ArrayList<>();
        for (DropTargetInfo info : container.getDropTargetInfos()) {
            targets.add(info.getDropTarget());
        }
        return targets;
    }

    @Test
    public void aTaskDroppedOnTheUpperHalfOpensThereBesideTheAppOnTheScreen() {
        DragAndDropContainterView container = pickUpTask("Camera");
        assertEquals(List.of(DropTarget.FREEFORM, DropTarget.SPLIT_PRIMARY,
                DropTarget.SPLIT_SECONDARY), targets(container));

        // The finger passes the centre, then settles at y = 300, inside the upper half (below
        // 640), the SPLIT_PRIMARY target.
        touch(MotionEvent.ACTION_MOVE, 360, 640);
        touch(MotionEvent.ACTION_MOVE, 360, 300);
        touch(MotionEvent.ACTION_UP, 360, 300);

        // Camera is started first, then Notes.
        assertEquals(List.of("com.example.camera/0", "com.example.notes/0"), host.startedActivities());
        // Recents closes asynchronously, so the host idles for up to 1000 ms until it is gone.
        host.idleUntil(() -> !host.recentsShowing(), 1000);
        assertNull(SystemUiHost.find(mRoot, DragAndDropContainterView.class));
    }

    @Test
    public void anAppFromTheListDroppedOnThePopUpTargetOpensInAPopUpWindow() {
        host.tap(mRoot, "Multi window apps");
        View app = SystemUiHost.withText(SystemUiHost.find(mRoot, AppListView.class), "Mail");
        // Walks up from the label to the long-clickable item view, whose long click begins the
        // drag.
        while (!app.isLongClickable()) {
            app = (View) app.getParent();
        }
        app.performLongClick();

        // From here the drag is fed as DragEvents, not as touches.
        drag(DragEvent.ACTION_DRAG_STARTED, 100, 400);
        drag(DragEvent.ACTION_DRAG_LOCATION, 360, 640);
        drag(DragEvent.ACTION_DROP, 360, 640);
        drag(DragEvent.ACTION_DRAG_ENDED, 360, 640);

        assertEquals(List.of("com.example.mail/5"), host.startedActivities());
    }

    @Test
    public void theTargetUnderTheFingerIsChosenAndADropOutsideStartsNothing() {
        DragAndDropContainterView container = pickUpTask("Camera");
        // On the 720x1280 screen: (360, 300) is in the upper half, (360, 640) the middle, (360,
        // 1000) the lower half, and (10, 10) a corner outside every target.
        int[][] moves = {{360, 300}, {360, 640}, {360, 1000}, {10, 10}};
        List<DropTarget> chosen = new ArrayList<>();
        for (int[] move : moves) {
            touch(MotionEvent.ACTION_MOVE, move[0], move[1]);
            chosen.add(container.getCurrentDropTarget());
        }
        // Lifting over NONE starts nothing, and Recents stays open.
        touch(MotionEvent.ACTION_UP, 10, 10);

        assertEquals(List.of(DropTarget.SPLIT_PRIMARY, DropTarget.FREEFORM,
                DropTarget.SPLIT_SECONDARY, DropTarget.NONE), chosen);
        assertEquals(List.of(), host.startedActivities());
        assertEquals(List.of(), host.startedTasks);
        assertTrue(host.recentsShowing());
    }

    @Test
    public void theAppOnTheScreenCanOnlyGoToAPopUpWindow() {
        // Notes is the app on the screen, so only FREEFORM is offered, with a toast saying why.
        assertEquals(List.of(DropTarget.FREEFORM), targets(pickUpTask("Notes")));
        assertEquals("This app is already open on the screen.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMultiSplitDeviceOffersThePopUpTargetOnly() {
        // With multi split on, both split targets drop out even for Camera.
        MWFeature.SINGLE_SPLIT = false;
        MWFeature.MULTI_SPLIT = true;

        assertEquals(List.of(DropTarget.FREEFORM), targets(pickUpTask("Camera")));
    }
}
