/*
 * Interface for checking whether a snap view is active or can start, and for showing the snap
 * window guide view.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "multiwindow")
public interface PluginDividerPanel {
    boolean isSnapViewActivated();

    boolean canStartSnapView();

    void showSnapWindowGuideView(int visibleStatus, String caller);
}
