/*
 * Supplies the real activity component from a RecentTaskInfoQOSRef module for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetRealActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetRealActivityFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ComponentName get() {
    // Null passes through when the module's reflective read found no value, as the annotation on
    // get allows.
    return module.getRealActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetRealActivityFactory(module);
  }
}
