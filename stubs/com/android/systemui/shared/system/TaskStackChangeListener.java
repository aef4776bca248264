// Stand-in for SystemUI's shared library class TaskStackChangeListener, which the host provides at run time.
package com.android.systemui.shared.system;

public class TaskStackChangeListener {
    public void onTaskStackChanged() {
    }
}
