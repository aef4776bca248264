package com.samsung.android.pluginrecents;

import android.graphics.Region;
import android.view.InputEvent;

/**
 * The gesture side of the Q overview proxy: SystemUI state forwarded from the proxy, and the
 * input events of the gesture input monitor.
 */
public interface OverviewProxyGestureInterface {
    void onActiveNavBarRegionChanges(Region activeRegion);
    void onSystemUiStateChanged(int stateFlags);
    void onAssistantAvailable(boolean available);
    void onAssistantVisibilityChanged(float visibility);
    void notifyPayInfo(boolean isShowing, int width);
    void onInputEvent(InputEvent inputEvent);
}
