/*
 * Supplies the id from a RecentTaskInfoPOSRef module, boxing its int getId result on each get. An
 * id whose field read null arrives as -1.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoPOSRef_GetIdFactory implements Factory<Integer> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetIdFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getId();
  }

  public static Factory<Integer> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetIdFactory(module);
  }
}
