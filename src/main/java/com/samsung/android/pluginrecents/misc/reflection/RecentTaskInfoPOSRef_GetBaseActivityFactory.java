/*
 * Supplies the base activity ComponentName from a RecentTaskInfoPOSRef module, returning the field
 * its constructor captured.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetBaseActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetBaseActivityFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  /**
   * Nullable, so a null baseActivity reaches the caller with no precondition check.
   */
  @Override
  @Nullable
  public ComponentName get() {
    return module.getBaseActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetBaseActivityFactory(module);
  }
}
