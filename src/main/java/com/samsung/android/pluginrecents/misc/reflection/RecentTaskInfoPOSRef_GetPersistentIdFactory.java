/*
 * Supplies the persistent id from a RecentTaskInfoPOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetPersistentIdFactory implements Factory<Integer> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetPersistentIdFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Calls the module again on each request and keeps nothing, so each call returns whatever the
    // module holds at that moment.
    return module.getPersistentId();
  }

  public static Factory<Integer> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetPersistentIdFactory(module);
  }
}
