/*
 * Supplies the activity count from a RecentTaskInfoOOSRef module by passing each get call straight
 * to getNumActivities. The factory stores only the module reference given to its constructor or to
 * create.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetNumActivitiesFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetNumActivitiesFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getNumActivities();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetNumActivitiesFactory(module);
  }
}
