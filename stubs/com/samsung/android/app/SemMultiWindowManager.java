// Stand-in for Samsung's platform class SemMultiWindowManager, which the host device provides at run time.
package com.samsung.android.app;

public class SemMultiWindowManager {
    /** The snap window guide is drawn by the host device's window manager; plain Android has none. */
    public void showSnapWindowGuideView(int displayId) {
    }
}
