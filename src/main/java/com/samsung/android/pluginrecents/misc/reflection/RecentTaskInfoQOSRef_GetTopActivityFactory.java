/*
 * Dagger factory that supplies the top activity ComponentName from a RecentTaskInfoQOSRef module,
 * read anew on each get().
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetTopActivityFactory implements Factory<ComponentName> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetTopActivityFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ComponentName get() {
    return module.getTopActivity();
  }

  public static Factory<ComponentName> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetTopActivityFactory(module);
  }
}
