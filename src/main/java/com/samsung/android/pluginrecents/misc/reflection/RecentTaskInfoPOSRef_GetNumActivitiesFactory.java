/*
 * Supplies the activity count from a RecentTaskInfoPOSRef module, boxed as an Integer on each get.
 * The count is 0 when the underlying field read null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetNumActivitiesFactory implements Factory<Integer> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetNumActivitiesFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getNumActivities();
  }

  public static Factory<Integer> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetNumActivitiesFactory(module);
  }
}
