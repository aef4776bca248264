/*
 * Supplies the task id held by a RecentTaskInfoOOSRef module, reading getId anew on each get call
 * with no caching and no null check.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetIdFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetIdFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getId();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetIdFactory(module);
  }
}
