/*
 * Supplies the running flag from a RecentTaskInfoPOSRef module as a boxed Boolean for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_IsRunningFactory implements Factory<Boolean> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_IsRunningFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Calls the module again on each request and caches nothing between calls.
    return module.isRunning();
  }

  public static Factory<Boolean> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_IsRunningFactory(module);
  }
}
