package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoQOSRef;

import dagger.Component;

/**
 * Fills a BaseRecentTaskInfo from a RecentTaskInfo on Android Q. DaggerRecentTaskInfoQOSComponent
 * is its generated implementation.
 */
@Component(modules = RecentTaskInfoQOSRef.class)
public interface RecentTaskInfoQOSComponent {
    void inject(BaseRecentTaskInfo baseRecentTaskInfo);
}
