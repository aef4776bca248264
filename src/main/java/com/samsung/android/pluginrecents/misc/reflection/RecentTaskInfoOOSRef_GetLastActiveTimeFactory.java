/*
 * Supplies the last-active time from a RecentTaskInfoOOSRef module as a Long, calling
 * getLastActiveTime on every get, so the factory holds no value of its own.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetLastActiveTimeFactory implements Factory<Long> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetLastActiveTimeFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.getLastActiveTime();
  }

  public static Factory<Long> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetLastActiveTimeFactory(module);
  }
}
