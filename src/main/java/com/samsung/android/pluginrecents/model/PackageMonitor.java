package com.samsung.android.pluginrecents.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

/**
 * Receives the package broadcasts of all users and hands each to the matching callback, in the
 * manner of the platform's own package monitor. Subclasses override the callbacks they need;
 * getChangingUserId() names the user of the broadcast being handled.
 */
public abstract class PackageMonitor extends BroadcastReceiver {
    private Context mRegisteredContext;
    private int mChangingUserId;

    /**
     * Callbacks run on the given looper's thread, or on the main thread when it is null. With
     * externalStorage, apps on external storage becoming available or not are reported too.
     */
    public void register(Context context, Looper thread, boolean externalStorage) {
        if (mRegisteredContext != null) {
            throw new IllegalStateException("Already registered");
        }
        mRegisteredContext = context;
        Handler handler = thread == null ? null : new Handler(thread);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiverAsUser(this, UserHandle.ALL, filter, null, handler);

        if (externalStorage) {
            IntentFilter storageFilter = new IntentFilter();
            storageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            storageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            context.registerReceiverAsUser(this, UserHandle.ALL, storageFilter, null, handler);
        }
    }

    public void unregister() {
        if (mRegisteredContext == null) {
            throw new IllegalStateException("Not registered");
        }
        mRegisteredContext.unregisterReceiver(this);
        mRegisteredContext = null;
    }

    public int getChangingUserId() {
        return mChangingUserId;
    }

    public void onPackageAdded(String packageName, int uid) {
    }

    public void onPackageRemoved(String packageName, int uid) {
    }

    /** An installed package was updated, or some of its components changed. */
    public void onPackageModified(String packageName) {
    }

    /**
     * Returns whether the change concerns the whole package; components names the changed
     * components.
     */
    public boolean onPackageChanged(String packageName, int uid, String[] components) {
        return false;
    }

    public void onPackagesAvailable(String[] packages) {
    }

    public void onPackagesUnavailable(String[] packages) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mChangingUserId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.myUserId());
        String action = intent.getAction();
        Uri data = intent.getData();
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
        // An update sends REMOVED and then ADDED, both marked as replacing.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (replacing) {
                onPackageModified(packageName);
            } else {
                onPackageAdded(packageName, uid);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                onPackageRemoved(packageName, uid);
            }
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            onPackageChanged(packageName, uid,
                    intent.getStringArrayExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST));
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            onPackagesAvailable(intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST));
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            onPackagesUnavailable(intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST));
        }
    }
}
