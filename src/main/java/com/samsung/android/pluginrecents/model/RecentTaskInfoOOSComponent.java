package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoOOSRef;

import dagger.Component;

/**
 * Fills a BaseRecentTaskInfo from a RecentTaskInfo on Android O. DaggerRecentTaskInfoOOSComponent
 * is its generated implementation.
 */
@Component(modules = RecentTaskInfoOOSRef.class)
public interface RecentTaskInfoOOSComponent {
    void inject(BaseRecentTaskInfo baseRecentTaskInfo);
}
