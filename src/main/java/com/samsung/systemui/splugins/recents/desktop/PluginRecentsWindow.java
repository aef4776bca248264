/*
 * Recents window contract handing plugins its window view, three buttons and a separate empty
 * view, all through getters.
 */
package com.samsung.systemui.splugins.recents.desktop;

import android.view.View;
import android.widget.Button;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;
import com.samsung.systemui.splugins.recents.desktop.views.PluginRecentsWindowView;

@APIVersionTarget(target = "recents")
public interface PluginRecentsWindow {
    /**
     * Reaching the task stack goes through this view's getStack.
     */
    PluginRecentsWindowView getRecentsWindowView();
    Button getLockEditDoneButton();
    Button getLockEditCancelButton();
    Button getCloseAllButton();
    View getEmptyView();
}
