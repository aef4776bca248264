// Stand-in for Samsung's platform service SemDesktopModeManager ("desktopmode"), which the host device provides at
// run time; plain Android has no such service.
package com.samsung.android.desktopmode;

public abstract class SemDesktopModeManager {

    public interface DesktopModeListener {
        void onDesktopModeStateChanged(SemDesktopModeState state);
    }

    public abstract SemDesktopModeState getDesktopModeState();

    public abstract void registerListener(DesktopModeListener listener);

    public abstract void unregisterListener(DesktopModeListener listener);
}
