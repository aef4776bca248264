/*
 * Dagger factory that supplies the baseActivity binding by calling getBaseActivity on a held
 * RecentTaskInfoOOSRef module, so each get returns that module's stored value, which may be null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetBaseActivityFactory implements Factory<ComponentName> {

    private final RecentTaskInfoOOSRef module;

    public RecentTaskInfoOOSRef_GetBaseActivityFactory(RecentTaskInfoOOSRef module) {
        this.module = module;
    }

    @Override
    @Nullable
    public ComponentName get() {
        return module.getBaseActivity();
    }

    public static Factory<ComponentName> create(RecentTaskInfoOOSRef module) {
        // Builds a new factory around the module on each call without reading anything from it.
        return new RecentTaskInfoOOSRef_GetBaseActivityFactory(module);
    }
}
