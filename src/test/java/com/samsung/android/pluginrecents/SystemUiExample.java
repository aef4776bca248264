/*
 * Drives SystemUiHost through SystemUI's sequence: add three recent tasks, start the plug-in, bind
 * its overview proxy, then show, hide and toggle overview, printing the outcome of each step. The
 * order matters because proxy() is only set once start() has made the plug-in report itself
 * enabled.
 */
package com.samsung.android.pluginrecents;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start: plays SystemUI's part (SystemUiHost) and no more, and prints what each call led to.
 * Run with: mvn -B test -Dtest=SystemUiExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29, qualifiers = "w360dp-h640dp-xhdpi")
public class SystemUiExample {
    private final SystemUiHost host = new SystemUiHost();

    @After
    public void tearDown() {
        // Clears sHost and the plug-in's static fields so the next test starts fresh.
        host.tearDown();
    }

    @Test
    public void playSystemUi() throws Exception {
        host.addMailCameraNotes();
        host.start();
        System.out.println("onCreate, onStart: PluginRecents.setEnabled" + host.pluginRecents.enabled
                + ", overview proxy " + host.proxy().getClass().getSimpleName());
        host.bind();
        System.out.println("onBind: SystemUI heard " + host.systemUi().calls);

        host.proxy().onOverviewShown(false);
        // Runs the work the call posted on the main thread before describe() inspects the windows.
        host.idle();
        System.out.println("onOverviewShown: " + describe());
        // Only writes a file under native graphics; otherwise it prints a note.
        host.writePng(new File("target/recents-window.png"));

        host.proxy().onOverviewHidden(false, true);
        host.idle();
        System.out.println("onOverviewHidden: " + describe());

        host.proxy().onOverviewToggle();
        host.idle();
        System.out.println("onOverviewToggle: " + describe());
    }

    private String describe() {
        // With no Recents window, it reports the next started activity instead, which is null if
        // none started.
        return host.recentsShowing() ? "the Recents window shows " + host.shownTitles()
                : "no window shows; started " + shadowOf(host.app).getNextStartedActivity();
    }
}
