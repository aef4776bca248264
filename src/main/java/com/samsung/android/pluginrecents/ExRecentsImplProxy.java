package com.samsung.android.pluginrecents;

import com.android.systemui.recents.IRecentsNonSystemUserCallbacks;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.DraggingInRecentsEndedEvent;
import com.samsung.android.pluginrecents.event.ui.DraggingInRecentsEvent;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;

/**
 * This user's Recents as the system user's SystemUI sees it on O: SystemUI calls it from binder
 * threads, and each call is run on the main thread by ExRecentsImpl or sent on the bus.
 */
public class ExRecentsImplProxy extends IRecentsNonSystemUserCallbacks.Stub {
    private final ExRecentsImpl mImpl;

    public ExRecentsImplProxy(ExRecentsImpl impl) {
        mImpl = impl;
    }

    @Override
    public void preloadRecents() {
        mImpl.preloadRecents();
    }

    @Override
    public void showRecents(boolean triggeredFromAltTab) {
        mImpl.showRecents(triggeredFromAltTab);
    }

    @Override
    public void hideRecents(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
        mImpl.hideRecents(triggeredFromAltTab, triggeredFromHomeKey);
    }

    @Override
    public void toggleRecents() {
        mImpl.toggleRecents();
    }

    @Override
    public void onConfigurationChanged() {
        MainThreadExecutor.get().execute(mImpl::onConfigurationChanged);
    }

    @Override
    public void onDraggingInRecents(float distanceFromTop) {
        EventBus.getDefault().sendOntoMainThread(new DraggingInRecentsEvent(distanceFromTop));
    }

    @Override
    public void onDraggingInRecentsEnded(float velocity) {
        EventBus.getDefault().sendOntoMainThread(new DraggingInRecentsEndedEvent(velocity));
    }
}
