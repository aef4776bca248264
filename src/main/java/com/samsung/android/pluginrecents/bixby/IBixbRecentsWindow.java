package com.samsung.android.pluginrecents.bixby;

import android.view.View;
import android.widget.Button;

/**
 * The views of the recents window that the voice assistant acts on.
 */
public interface IBixbRecentsWindow {
    Button getCloseAllButton();
    View getEmptyView();
}
