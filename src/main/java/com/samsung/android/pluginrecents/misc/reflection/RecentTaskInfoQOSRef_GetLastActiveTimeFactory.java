/*
 * Supplies the last active time from a RecentTaskInfoQOSRef module as a boxed Long for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetLastActiveTimeFactory implements Factory<Long> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetLastActiveTimeFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Long get() {
    // Yields -1 when the module could not read the field.
    return module.getLastActiveTime();
  }

  public static Factory<Long> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetLastActiveTimeFactory(module);
  }
}
