/*
 * Supplies the real activity component for injection by asking the given RecentTaskInfoPOSRef
 * module for it on every request.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetRealActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetRealActivityFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ComponentName get() {
    // A null component is passed straight through, as the annotation on get allows, so injected
    // users must handle its absence.
    return module.getRealActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetRealActivityFactory(module);
  }
}
