/*
 * Supplies the task id from a RecentTaskInfoOOSRef module through its getTaskId, which is a
 * separate module method from getId and is read anew on every get call.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_GetTaskIdFactory implements Factory<Integer> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetTaskIdFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getTaskId();
  }

  public static Factory<Integer> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetTaskIdFactory(module);
  }
}
