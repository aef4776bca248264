/*
 * Dagger factory that supplies a task id by calling getTaskId() on its RecentTaskInfoQOSRef module
 * on every get(), with no value kept between calls.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoQOSRef_GetTaskIdFactory implements Factory<Integer> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetTaskIdFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getTaskId();
  }

  public static Factory<Integer> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetTaskIdFactory(module);
  }
}
