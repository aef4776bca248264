/*
 * Fills a BaseRecentTaskInfo from a single RecentTaskInfoPOSRef by reading one getter per field
 * and passing each result to the matching static setter of BaseRecentTaskInfo_MembersInjector. A
 * component can only come from builder(), then recentTaskInfoPOSRef(...), then build(). The setter
 * refuses null and build refuses an unset ref, so the stored ref is never null. The same ref is
 * reused for every inject call, and its getters are queried afresh each time.
 */
package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoPOSRef;

import dagger.internal.Preconditions;

public final class DaggerRecentTaskInfoPOSComponent implements RecentTaskInfoPOSComponent {
  private RecentTaskInfoPOSRef recentTaskInfoPOSRef;

  private DaggerRecentTaskInfoPOSComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Takes the ref from the builder a single time, so later changes to that builder leave this
    // component unaffected.
    this.recentTaskInfoPOSRef = builder.recentTaskInfoPOSRef;
  }

  @Override
  public void inject(BaseRecentTaskInfo baseRecentTaskInfo) {
    injectBaseRecentTaskInfo(baseRecentTaskInfo);
  }

  /**
   * Null checks cover only baseIntent, taskDescription and configuration. If one of those getters
   * returns null, the call throws with the message shown, and the fields assigned before that
   * point keep their new values. The four ComponentName values may be null and are stored as they
   * are. inject discards the returned instance.
   */
  private BaseRecentTaskInfo injectBaseRecentTaskInfo(BaseRecentTaskInfo instance) {
    BaseRecentTaskInfo_MembersInjector.injectId(instance, recentTaskInfoPOSRef.getId());
    BaseRecentTaskInfo_MembersInjector.injectPersistentId(instance,
        recentTaskInfoPOSRef.getPersistentId());
    BaseRecentTaskInfo_MembersInjector.injectUserId(instance, recentTaskInfoPOSRef.getUserId());
    BaseRecentTaskInfo_MembersInjector.injectTaskId(instance, recentTaskInfoPOSRef.getTaskId());
    BaseRecentTaskInfo_MembersInjector.injectStackId(instance, recentTaskInfoPOSRef.getStackId());
    BaseRecentTaskInfo_MembersInjector.injectBaseIntent(instance,
        Preconditions.checkNotNull(recentTaskInfoPOSRef.getBaseIntent(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectBaseActivity(instance,
        recentTaskInfoPOSRef.getBaseActivity());
    BaseRecentTaskInfo_MembersInjector.injectTopActivity(instance,
        recentTaskInfoPOSRef.getTopActivity());
    BaseRecentTaskInfo_MembersInjector.injectOrigActivity(instance,
        recentTaskInfoPOSRef.getOrigActivity());
    BaseRecentTaskInfo_MembersInjector.injectRealActivity(instance,
        recentTaskInfoPOSRef.getRealActivity());
    BaseRecentTaskInfo_MembersInjector.injectNumActivities(instance,
        recentTaskInfoPOSRef.getNumActivities());
    BaseRecentTaskInfo_MembersInjector.injectIsVisible(instance, recentTaskInfoPOSRef.isVisible());
    BaseRecentTaskInfo_MembersInjector.injectIsRunning(instance, recentTaskInfoPOSRef.isRunning());
    BaseRecentTaskInfo_MembersInjector.injectLastActiveTime(instance,
        recentTaskInfoPOSRef.getLastActiveTime());
    BaseRecentTaskInfo_MembersInjector.injectTaskDescription(instance,
        Preconditions.checkNotNull(recentTaskInfoPOSRef.getTaskDescription(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectConfiguration(instance,
        Preconditions.checkNotNull(recentTaskInfoPOSRef.getConfiguration(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectSupportsSplitScreenMultiWindow(instance,
        recentTaskInfoPOSRef.isSupportsSplitScreenMultiWindow());
    BaseRecentTaskInfo_MembersInjector.injectResizeMode(instance,
        recentTaskInfoPOSRef.getResizeMode());
    return instance;
  }

  public static final class Builder {
    private RecentTaskInfoPOSRef recentTaskInfoPOSRef;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException naming the ref class when recentTaskInfoPOSRef was never
     * called, since the component has no other place to read the field values from.
     */
    public RecentTaskInfoPOSComponent build() {
      if (recentTaskInfoPOSRef == null) {
        throw new IllegalStateException(
            RecentTaskInfoPOSRef.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecentTaskInfoPOSComponent(this);
    }

    /**
     * Throws on null immediately instead of deferring to build, then returns the builder for
     * chaining.
     */
    public Builder recentTaskInfoPOSRef(RecentTaskInfoPOSRef recentTaskInfoPOSRef) {
      this.recentTaskInfoPOSRef = Preconditions.checkNotNull(recentTaskInfoPOSRef);
      return this;
    }
  }
}
