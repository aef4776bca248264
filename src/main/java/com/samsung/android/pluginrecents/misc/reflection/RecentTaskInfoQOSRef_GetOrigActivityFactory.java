/*
 * Supplies the original activity component from a RecentTaskInfoQOSRef module for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetOrigActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetOrigActivityFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ComponentName get() {
    // Null passes through when the module's reflective read found no value, as the annotation on
    // get allows.
    return module.getOrigActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetOrigActivityFactory(module);
  }
}
