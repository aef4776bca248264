/*
 * Supplies the visibility flag from a RecentTaskInfoPOSRef module as a boxed Boolean for
 * injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_IsVisibleFactory implements Factory<Boolean> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_IsVisibleFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Calls the module again on each request and caches nothing between calls.
    return module.isVisible();
  }

  public static Factory<Boolean> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_IsVisibleFactory(module);
  }
}
