/*
 * Supplies the stack id from a RecentTaskInfoQOSRef module as a boxed Integer for injection.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetStackIdFactory implements Factory<Integer> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetStackIdFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Yields -1 when the module could not read the field.
    return module.getStackId();
  }

  public static Factory<Integer> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetStackIdFactory(module);
  }
}
