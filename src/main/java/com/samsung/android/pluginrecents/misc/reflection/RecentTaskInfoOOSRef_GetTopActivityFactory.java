/*
 * Supplies the top activity ComponentName from a RecentTaskInfoOOSRef module via getTopActivity on
 * each get.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetTopActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetTopActivityFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  /**
   * Declared nullable, so no null check runs and callers must handle a missing component.
   */
  @Override
  @Nullable
  public ComponentName get() {
    return module.getTopActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetTopActivityFactory(module);
  }
}
