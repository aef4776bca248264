/*
 * Supplies the visibility flag from a RecentTaskInfoOOSRef module as a Boolean, passing every get
 * call to isVisible with no caching or null check.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_IsVisibleFactory implements Factory<Boolean> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_IsVisibleFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isVisible();
  }

  public static Factory<Boolean> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_IsVisibleFactory(module);
  }
}
