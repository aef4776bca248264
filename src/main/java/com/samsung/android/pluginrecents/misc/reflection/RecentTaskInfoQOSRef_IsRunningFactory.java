/*
 * Dagger factory that supplies the running flag by calling isRunning() on its RecentTaskInfoQOSRef
 * module each time get() runs, caching nothing.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_IsRunningFactory implements Factory<Boolean> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_IsRunningFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isRunning();
  }

  public static Factory<Boolean> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_IsRunningFactory(module);
  }
}
