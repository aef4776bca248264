/*
 * Supplies a Configuration from a RecentTaskInfoOOSRef module by calling its getConfiguration on
 * every get, without caching. The value goes through Preconditions.checkNotNull, so a null
 * configuration fails at get time with a NullPointerException.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.res.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoOOSRef_GetConfigurationFactory implements Factory<Configuration> {
  private final RecentTaskInfoOOSRef module;

  public RecentTaskInfoOOSRef_GetConfigurationFactory(RecentTaskInfoOOSRef module) {
    this.module = module;
  }

  @Override
  public Configuration get() {
    return Preconditions.checkNotNull(module.getConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Configuration> create(RecentTaskInfoOOSRef module) {
    return new RecentTaskInfoOOSRef_GetConfigurationFactory(module);
  }
}
