package com.samsung.android.pluginrecents;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.pluginrecents.applist.view.AppListView;
import com.samsung.android.pluginrecents.view.WindowController;
import com.samsung.android.pluginrecents.view.WindowController.WindowType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The multi-window screens as a user reaches them from the Recents window (SystemUiHost plays
 * SystemUI and the device): the task menu, split-screen Recents with its app list, and a task
 * dragged to split screen. Prints what each shows and writes PNGs under target/.
 * Run with: mvn -B test -Dtest=MultiWindowExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class MultiWindowExample {
    private final SystemUiHost host = new SystemUiHost();

    @After
    public void tearDown() {
        host.tearDown();
    }

    private View window(WindowType type) {
        return ((android.app.Dialog) WindowController.get(type)).getWindow().getDecorView();
    }

    private void showRecents() throws Exception {
        host.proxy().onOverviewShown(false);
        host.idle();
        System.out.println("Recents shows " + host.shownTitles());
    }

    /** The activities started since the last call, oldest first. */
    private List<String> started() {
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(host.app).getNextStartedActivity()) != null) {
            started.add(0, intent.getComponent().getClassName());
        }
        return started;
    }

    private static void write(View window, String file) throws Exception {
        SystemUiHost.writePng(window, new File(file));
        System.out.println("wrote " + file);
    }

    @Test
    public void playMultiWindow() throws Exception {
        shadowOf(host.app.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT, true);
        host.addTask("com.example.mail", "Mail", 0xFF1E88E5);
        host.addTask("com.example.camera", "Camera", 0xFFE53935);
        host.addTask("com.example.notes", "Notes", 0xFF43A047);
        host.start().bind();
        showRecents();

        View header = (View) SystemUiHost.withText(window(WindowType.RECENTS), "Camera").getParent();
        header.findViewById(R.id.task_view_icon_v).performClick();
        host.idle();
        System.out.println("tap on Camera's icon: the task menu shows");
        write(window(WindowType.TASK_MENU), "target/task-menu.png");

        host.tap(window(WindowType.TASK_MENU), "Open in split screen view");
        System.out.println("Open in split screen view: Camera waits on top for a task below");
        write(window(WindowType.SPLIT_RECENTS), "target/split-recents.png");

        host.tap(window(WindowType.SPLIT_RECENTS), "Multi window apps");
        host.tap(window(WindowType.SPLIT_RECENTS), "OK");
        System.out.println("Multi window apps: the installed apps show below");
        write(window(WindowType.SPLIT_RECENTS), "target/app-list.png");
        host.tap(SystemUiHost.find(window(WindowType.SPLIT_RECENTS), AppListView.class), "Mail");
        host.idleUntil(() -> false, 300);
        System.out.println("tap on Mail: started " + started());

        showRecents();
        View recents = window(WindowType.RECENTS);
        Rect card = new Rect();
        ((View) SystemUiHost.withText(recents, "Camera").getParent().getParent())
                .findViewById(R.id.task_view_thumbnail_area_v).getGlobalVisibleRect(card);
        recents.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                card.centerX(), card.centerY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int y : new int[] {card.centerY(), 300}) {
            recents.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 360, y, 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println("Camera held and dragged to the top: the split and pop-up drop targets show");
        write(recents, "target/drag-and-drop.png");
        recents.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 360, 300, 0));
        host.idle();
        System.out.println("dropped there: started " + started());
    }
}
