/*
 * Supplies the Configuration captured by a RecentTaskInfoPOSRef module. The field defaults to null
 * when the task info's value reads null, and checkNotNull then turns that into a
 * NullPointerException on get.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.res.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecentTaskInfoPOSRef_GetConfigurationFactory implements Factory<Configuration> {
  private final RecentTaskInfoPOSRef module;

  public RecentTaskInfoPOSRef_GetConfigurationFactory(RecentTaskInfoPOSRef module) {
    this.module = module;
  }

  @Override
  public Configuration get() {
    return Preconditions.checkNotNull(module.getConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Configuration> create(RecentTaskInfoPOSRef module) {
    return new RecentTaskInfoPOSRef_GetConfigurationFactory(module);
  }
}
