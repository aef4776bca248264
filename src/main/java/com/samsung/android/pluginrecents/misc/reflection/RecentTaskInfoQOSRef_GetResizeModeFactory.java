/*
 * Supplies the resize mode from a RecentTaskInfoQOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetResizeModeFactory implements Factory<Integer> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetResizeModeFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Yields 0 when the module could not read the field.
    return module.getResizeMode();
  }

  public static Factory<Integer> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetResizeModeFactory(module);
  }
}
