/*
 * Supplies the persistent id from a RecentTaskInfoQOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetPersistentIdFactory implements Factory<Integer> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetPersistentIdFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // The module answers with its taskId, so this equals the task id binding.
    return module.getPersistentId();
  }

  public static Factory<Integer> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetPersistentIdFactory(module);
  }
}
