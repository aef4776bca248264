/*
 * Fills a BaseRecentTaskInfo from a single RecentTaskInfoQOSRef by calling one getter per field
 * and handing each value to the matching static setter of BaseRecentTaskInfo_MembersInjector.
 * Construction goes only through builder(), then recentTaskInfoQOSRef(...), then build(). The
 * setter rejects null and build rejects a ref that was never set, so the stored ref is never null.
 * The ref is held for the component's lifetime, and every inject reads all of its getters again.
 */
package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoQOSRef;

import dagger.internal.Preconditions;

public final class DaggerRecentTaskInfoQOSComponent implements RecentTaskInfoQOSComponent {
  private RecentTaskInfoQOSRef recentTaskInfoQOSRef;

  private DaggerRecentTaskInfoQOSComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures the builder's ref once, so the component stays tied to that ref even if the builder
    // is reused.
    this.recentTaskInfoQOSRef = builder.recentTaskInfoQOSRef;
  }

  @Override
  public void inject(BaseRecentTaskInfo baseRecentTaskInfo) {
    injectBaseRecentTaskInfo(baseRecentTaskInfo);
  }

  /**
   * Of the reference values, only baseIntent, taskDescription and configuration go through a null
   * check. A null from one of them throws with the message shown, after the earlier fields have
   * already been overwritten. ComponentName getters returning null are stored without complaint.
   * The returned instance is not used by inject.
   */
  private BaseRecentTaskInfo injectBaseRecentTaskInfo(BaseRecentTaskInfo instance) {
    BaseRecentTaskInfo_MembersInjector.injectId(instance, recentTaskInfoQOSRef.getId());
    BaseRecentTaskInfo_MembersInjector.injectPersistentId(instance,
        recentTaskInfoQOSRef.getPersistentId());
    BaseRecentTaskInfo_MembersInjector.injectUserId(instance, recentTaskInfoQOSRef.getUserId());
    BaseRecentTaskInfo_MembersInjector.injectTaskId(instance, recentTaskInfoQOSRef.getTaskId());
    BaseRecentTaskInfo_MembersInjector.injectStackId(instance, recentTaskInfoQOSRef.getStackId());
    BaseRecentTaskInfo_MembersInjector.injectBaseIntent(instance,
        Preconditions.checkNotNull(recentTaskInfoQOSRef.getBaseIntent(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectBaseActivity(instance,
        recentTaskInfoQOSRef.getBaseActivity());
    BaseRecentTaskInfo_MembersInjector.injectTopActivity(instance,
        recentTaskInfoQOSRef.getTopActivity());
    BaseRecentTaskInfo_MembersInjector.injectOrigActivity(instance,
        recentTaskInfoQOSRef.getOrigActivity());
    BaseRecentTaskInfo_MembersInjector.injectRealActivity(instance,
        recentTaskInfoQOSRef.getRealActivity());
    BaseRecentTaskInfo_MembersInjector.injectNumActivities(instance,
        recentTaskInfoQOSRef.getNumActivities());
    BaseRecentTaskInfo_MembersInjector.injectIsVisible(instance, recentTaskInfoQOSRef.isVisible());
    BaseRecentTaskInfo_MembersInjector.injectIsRunning(instance, recentTaskInfoQOSRef.isRunning());
    BaseRecentTaskInfo_MembersInjector.injectLastActiveTime(instance,
        recentTaskInfoQOSRef.getLastActiveTime());
    BaseRecentTaskInfo_MembersInjector.injectTaskDescription(instance,
        Preconditions.checkNotNull(recentTaskInfoQOSRef.getTaskDescription(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectConfiguration(instance,
        Preconditions.checkNotNull(recentTaskInfoQOSRef.getConfiguration(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectSupportsSplitScreenMultiWindow(instance,
        recentTaskInfoQOSRef.isSupportsSplitScreenMultiWindow());
    BaseRecentTaskInfo_MembersInjector.injectResizeMode(instance,
        recentTaskInfoQOSRef.getResizeMode());
    return instance;
  }

  public static final class Builder {
    private RecentTaskInfoQOSRef recentTaskInfoQOSRef;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the ref class if recentTaskInfoQOSRef was not called
     * first, because without the ref there is nothing to inject from.
     */
    public RecentTaskInfoQOSComponent build() {
      if (recentTaskInfoQOSRef == null) {
        throw new IllegalStateException(
            RecentTaskInfoQOSRef.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecentTaskInfoQOSComponent(this);
    }

    /**
     * Refuses null right away rather than at build, and returns this builder so setter and build
     * can be chained.
     */
    public Builder recentTaskInfoQOSRef(RecentTaskInfoQOSRef recentTaskInfoQOSRef) {
      this.recentTaskInfoQOSRef = Preconditions.checkNotNull(recentTaskInfoQOSRef);
      return this;
    }
  }
}
