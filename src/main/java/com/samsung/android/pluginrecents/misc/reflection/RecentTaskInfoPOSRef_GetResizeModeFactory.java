/*
 * Supplies the resize mode from a RecentTaskInfoPOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetResizeModeFactory implements Factory<Integer> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetResizeModeFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Calls the module again on each request and caches nothing between calls.
    return module.getResizeMode();
  }

  public static Factory<Integer> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetResizeModeFactory(module);
  }
}
