/*
 * Supplies the real activity ComponentName of a RecentTaskInfoOOSRef module through
 * getRealActivity on each get call.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetRealActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetRealActivityFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  /**
   * The result is nullable: a null from the module reaches the caller as is, with no precondition
   * check.
   */
  @Override
  @Nullable
  public ComponentName get() {
    return module.getRealActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetRealActivityFactory(module);
  }
}
