/*
 * Supplies the running flag from a RecentTaskInfoOOSRef module as a Boolean, asking isRunning
 * afresh on every get rather than caching the first answer.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;

public final class RecentTaskInfoOOSRef_IsRunningFactory implements Factory<Boolean> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_IsRunningFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isRunning();
  }

  public static Factory<Boolean> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_IsRunningFactory(module);
  }
}
