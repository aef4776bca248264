/*
 * Supplies whether the task supports split-screen multi-window from a RecentTaskInfoPOSRef module
 * as a boxed Boolean for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_IsSupportsSplitScreenMultiWindowFactory implements Factory<Boolean> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_IsSupportsSplitScreenMultiWindowFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Calls the module again on each request, so the answer follows the module's current value.
    return module.isSupportsSplitScreenMultiWindow();
  }

  public static Factory<Boolean> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_IsSupportsSplitScreenMultiWindowFactory(module);
  }
}
