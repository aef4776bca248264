package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoPOSRef;

import dagger.Component;

/**
 * Fills a BaseRecentTaskInfo from a RecentTaskInfo on Android P. DaggerRecentTaskInfoPOSComponent
 * is its generated implementation.
 */
@Component(modules = RecentTaskInfoPOSRef.class)
public interface RecentTaskInfoPOSComponent {
    void inject(BaseRecentTaskInfo baseRecentTaskInfo);
}
