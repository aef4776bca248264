/*
 * Holds the fields of a recent task, filled by Dagger field injection from a component chosen by
 * OS level. The constructor tests Q or later first, then P or later, and otherwise uses the O
 * component. Each branch builds its component around the matching reflection wrapper of the given
 * RecentTaskInfo and injects into this object, so the injected fields are set when the constructor
 * returns. Each @Named qualifier must match a name the chosen component provides.
 */
package com.samsung.android.pluginrecents.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.annotation.SEC;
import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoOOSRef;
import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoPOSRef;
import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoQOSRef;
import com.samsung.android.pluginrecents.misc.reflection.TaskDescriptionRef;

import javax.inject.Inject;
import javax.inject.Named;

public class BaseRecentTaskInfo {
    @Inject
    @Named("persistentId")
    public int persistentId;
    @Inject
    @Named("userId")
    public int userId;
    @Inject
    @Named("id")
    public int id;
    @Inject
    @Named("taskId")
    public int taskId;
    @Inject
    @Named("stackId")
    public int stackId;
    @Inject
    @Named("isRunning")
    @OSCompatibility.OS_Q
    public boolean isRunning;
    @OSCompatibility.OS_O
    @SEC
    @Inject
    @Named("isVisible")
    public boolean isVisible;
    @Inject
    @Named("baseIntent")
    public Intent baseIntent;
    @Nullable
    @Inject
    @Named("baseActivity")
    public ComponentName baseActivity;
    @Inject
    @Named("topActivity")
    @Nullable
    public ComponentName topActivity;
    @Nullable
    @Inject
    @Named("origActivity")
    public ComponentName origActivity;
    @Nullable
    @Inject
    @Named("realActivity")
    public ComponentName realActivity;
    @Inject
    @Named("numActivities")
    public int numActivities;
    @Inject
    @Named("lastActiveTime")
    public long lastActiveTime;
    @Inject
    @Named("taskDescription")
    public TaskDescriptionRef taskDescription;
    @Inject
    @Named("supportsSplitScreenMultiWindow")
    public boolean supportsSplitScreenMultiWindow;
    @Inject
    @Named("resizeMode")
    public int resizeMode;
    @Inject
    @Named("configuration")
    public Configuration configuration;

    public BaseRecentTaskInfo(ActivityManager.RecentTaskInfo recentTaskInfo) {
        // The newer level is tested first, so a device that passes both checks gets the Q
        // component.
        if (OSVersion.Q_ATLEAST) {
            DaggerRecentTaskInfoQOSComponent.builder()
                    .recentTaskInfoQOSRef(new RecentTaskInfoQOSRef(recentTaskInfo))
                    .build()
                    .inject(this);
        } else if (OSVersion.P_ATLEAST) {
            DaggerRecentTaskInfoPOSComponent.builder()
                    .recentTaskInfoPOSRef(new RecentTaskInfoPOSRef(recentTaskInfo))
                    .build()
                    .inject(this);
        } else {
            // Any device that fails both checks is read through the O wrapper.
            DaggerRecentTaskInfoOOSComponent.builder()
                    .recentTaskInfoOOSRef(new RecentTaskInfoOOSRef(recentTaskInfo))
                    .build()
                    .inject(this);
        }
    }

}
