/*
 * Supplies the activity count from a RecentTaskInfoQOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetNumActivitiesFactory implements Factory<Integer> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetNumActivitiesFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Yields 0 when the module could not read the field.
    return module.getNumActivities();
  }

  public static Factory<Integer> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetNumActivitiesFactory(module);
  }
}
