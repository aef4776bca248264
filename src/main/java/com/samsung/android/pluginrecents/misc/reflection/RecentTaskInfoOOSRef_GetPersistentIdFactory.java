/*
 * Supplies the persistent id from a RecentTaskInfoOOSRef module. Every get call reads
 * getPersistentId again, so the factory never returns a stale copy of its own.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetPersistentIdFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetPersistentIdFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getPersistentId();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetPersistentIdFactory(module);
  }
}
