/*
 * Dagger factory that supplies the TaskDescriptionRef held by a RecentTaskInfoQOSRef module,
 * asking the module again on each get() and refusing a null result.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoQOSRef_GetTaskDescriptionFactory implements Factory<TaskDescriptionRef> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetTaskDescriptionFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public TaskDescriptionRef get() {
    // A null from the module throws NullPointerException here rather than reaching the injection
    // site.
    return Preconditions.checkNotNull(module.getTaskDescription(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskDescriptionRef> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetTaskDescriptionFactory(module);
  }
}
