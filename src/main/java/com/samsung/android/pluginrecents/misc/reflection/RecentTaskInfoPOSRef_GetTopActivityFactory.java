/*
 * Supplies the top activity component for injection by asking the given RecentTaskInfoPOSRef
 * module for it on every request.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetTopActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetTopActivityFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ComponentName get() {
    // A null component is passed straight through, as the annotation on get allows.
    return module.getTopActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetTopActivityFactory(module);
  }
}
