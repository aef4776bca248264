/*
 * Dagger factory that supplies the visibility flag by calling isVisible() on its
 * RecentTaskInfoQOSRef module each time get() runs, caching nothing.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_IsVisibleFactory implements Factory<Boolean> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_IsVisibleFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isVisible();
  }

  public static Factory<Boolean> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_IsVisibleFactory(module);
  }
}
