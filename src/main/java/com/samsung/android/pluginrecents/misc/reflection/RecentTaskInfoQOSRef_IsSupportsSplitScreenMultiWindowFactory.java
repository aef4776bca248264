/*
 * Dagger factory that supplies the split-screen multi-window support flag by calling
 * isSupportsSplitScreenMultiWindow() on its RecentTaskInfoQOSRef module on every get(), with
 * nothing cached.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_IsSupportsSplitScreenMultiWindowFactory implements Factory<Boolean> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_IsSupportsSplitScreenMultiWindowFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isSupportsSplitScreenMultiWindow();
  }

  public static Factory<Boolean> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_IsSupportsSplitScreenMultiWindowFactory(module);
  }
}
