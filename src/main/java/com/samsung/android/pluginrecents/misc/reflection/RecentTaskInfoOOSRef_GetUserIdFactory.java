/*
 * Supplies the user id from a RecentTaskInfoOOSRef module, calling getUserId on each get and
 * holding only the module reference passed to the constructor or to create.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetUserIdFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetUserIdFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getUserId();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetUserIdFactory(module);
  }
}
