// Stand-in for the platform's MultiWindowManager, which the host device provides at run time.
package com.samsung.android.multiwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

/**
 * The device's multi-window manager, which the plug-in reaches by reflection: the test device
 * (SystemUiHost) is one with split screen. Only the calls the plug-in makes at Android 10.
 */
public class MultiWindowManager {
    /** Whether the activity can run in split screen or pop-up view. */
    public boolean isResizable(ResolveInfo info) {
        return info.activityInfo.resizeMode != ActivityInfo.RESIZE_MODE_UNRESIZEABLE;
    }

    /** Starts the two activities side by side: the primary first, then the secondary. */
    public void startPairActivities(Context context, Intent primary, Intent secondary, int type,
            UserHandle primaryUser, UserHandle secondaryUser) {
        context.startActivity(new Intent(primary).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        context.startActivity(new Intent(secondary).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
