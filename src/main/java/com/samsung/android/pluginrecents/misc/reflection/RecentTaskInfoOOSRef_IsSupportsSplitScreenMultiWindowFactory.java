/*
 * Supplies whether the task supports split-screen multi-window, taken from a RecentTaskInfoOOSRef
 * module's isSupportsSplitScreenMultiWindow on each get call. The factory keeps only the module
 * reference.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_IsSupportsSplitScreenMultiWindowFactory implements Factory<Boolean> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_IsSupportsSplitScreenMultiWindowFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isSupportsSplitScreenMultiWindow();
  }

  public static Factory<Boolean> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_IsSupportsSplitScreenMultiWindowFactory(module);
  }
}
