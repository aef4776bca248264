/*
 * Supplies a non-null Intent from a RecentTaskInfoOOSRef module: each get call asks the module's
 * getBaseIntent afresh, and a null result makes Preconditions.checkNotNull throw a
 * NullPointerException carrying the given message.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoOOSRef_GetBaseIntentFactory implements Factory<Intent> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetBaseIntentFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    return Preconditions.checkNotNull(module.getBaseIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intent> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetBaseIntentFactory(module);
  }
}
