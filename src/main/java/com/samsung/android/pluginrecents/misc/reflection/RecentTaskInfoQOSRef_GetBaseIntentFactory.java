/*
 * Supplies the base intent from a RecentTaskInfoQOSRef module for injection and rejects a null
 * result.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoQOSRef_GetBaseIntentFactory implements Factory<Intent> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetBaseIntentFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    // Throws NullPointerException with this message when the module's baseIntent is null, which
    // happens when its reflective read returned null.
    return Preconditions.checkNotNull(module.getBaseIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intent> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetBaseIntentFactory(module);
  }
}
