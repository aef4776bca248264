/*
 * Supplies the resize mode from a RecentTaskInfoOOSRef module, passing each get call to
 * getResizeMode and keeping nothing but the module reference given at construction.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetResizeModeFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetResizeModeFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getResizeMode();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetResizeModeFactory(module);
  }
}
