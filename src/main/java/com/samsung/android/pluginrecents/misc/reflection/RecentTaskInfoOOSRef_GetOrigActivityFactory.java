/*
 * Supplies the original activity ComponentName from a RecentTaskInfoOOSRef module by calling
 * getOrigActivity on each get.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetOrigActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetOrigActivityFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  /**
   * Marked nullable, so unlike the Intent and Configuration factories, a null component is passed
   * through unchecked.
   */
  @Override
  @Nullable
  public ComponentName get() {
    return module.getOrigActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetOrigActivityFactory(module);
  }
}
