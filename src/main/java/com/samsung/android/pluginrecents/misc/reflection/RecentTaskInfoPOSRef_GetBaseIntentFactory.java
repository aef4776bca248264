/*
 * Supplies the base Intent captured by a RecentTaskInfoPOSRef module. That field defaults to null
 * when the read gives null, and in that case Preconditions.checkNotNull makes get throw a
 * NullPointerException.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoPOSRef_GetBaseIntentFactory implements Factory<Intent> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetBaseIntentFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    return Preconditions.checkNotNull(module.getBaseIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intent> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetBaseIntentFactory(module);
  }
}
