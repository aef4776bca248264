// Stand-in for Samsung's platform class SemDesktopModeState, which the host device provides at run time.
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public int enabled;
    private final int mDisplayType;

    public SemDesktopModeState(int enabled, int displayType) {
        this.enabled = enabled;
        mDisplayType = displayType;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getDisplayType() {
        return mDisplayType;
    }
}
