/*
 * Supplies a TaskDescriptionRef from a RecentTaskInfoOOSRef module by calling getTaskDescription
 * on every get. The result passes through Preconditions.checkNotNull, so a module returning null
 * makes get throw a NullPointerException with the stated message.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoOOSRef_GetTaskDescriptionFactory implements Factory<TaskDescriptionRef> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetTaskDescriptionFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public TaskDescriptionRef get() {
    return Preconditions.checkNotNull(module.getTaskDescription(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskDescriptionRef> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetTaskDescriptionFactory(module);
  }
}
