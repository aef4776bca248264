/*
 * Supplies the last-active time captured by a RecentTaskInfoPOSRef module, boxed as a Long. The
 * value is -1 when the task info's field read null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetLastActiveTimeFactory implements Factory<Long> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetLastActiveTimeFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.getLastActiveTime();
  }

  public static Factory<Long> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetLastActiveTimeFactory(module);
  }
}
