/*
 * Supplies the configuration from a RecentTaskInfoQOSRef module for injection and rejects a null
 * result.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.res.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoQOSRef_GetConfigurationFactory implements Factory<Configuration> {
  private final RecentTaskInfoQOSRef module;

  public RecentTaskInfoQOSRef_GetConfigurationFactory(RecentTaskInfoQOSRef module) {
    this.module = module;
  }

  @Override
  public Configuration get() {
    // Throws NullPointerException with this message when the module's configuration is null, which
    // happens when its reflective read returned null.
    return Preconditions.checkNotNull(module.getConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Configuration> create(RecentTaskInfoQOSRef module) {
    return new RecentTaskInfoQOSRef_GetConfigurationFactory(module);
  }
}
