/*
 * Supplies the task description wrapper from a RecentTaskInfoPOSRef module for injection and
 * rejects a null result.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoPOSRef_GetTaskDescriptionFactory implements Factory<TaskDescriptionRef> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetTaskDescriptionFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public TaskDescriptionRef get() {
    // Throws NullPointerException with this message if the module yields null, because this
    // binding is not marked nullable.
    return Preconditions.checkNotNull(module.getTaskDescription(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskDescriptionRef> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetTaskDescriptionFactory(module);
  }
}
