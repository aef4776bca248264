/*
 * Fills a BaseRecentTaskInfo from a single RecentTaskInfoOOSRef by calling one getter per field
 * and passing each result to the matching static setter of BaseRecentTaskInfo_MembersInjector. A
 * component can only be obtained by calling builder(), then recentTaskInfoOOSRef(...), then
 * build(). Because build rejects a missing ref and the setter rejects null, the stored ref is
 * never null. The ref is kept for the life of the component, and its getters are called again on
 * every inject.
 */
package com.samsung.android.pluginrecents.model;

import com.samsung.android.pluginrecents.misc.reflection.RecentTaskInfoOOSRef;

import dagger.internal.Preconditions;

public final class DaggerRecentTaskInfoOOSComponent implements RecentTaskInfoOOSComponent {
  private RecentTaskInfoOOSRef recentTaskInfoOOSRef;

  private DaggerRecentTaskInfoOOSComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Copies the ref from the builder once, so later calls on the same builder do not change this
    // component.
    this.recentTaskInfoOOSRef = builder.recentTaskInfoOOSRef;
  }

  @Override
  public void inject(BaseRecentTaskInfo baseRecentTaskInfo) {
    injectBaseRecentTaskInfo(baseRecentTaskInfo);
  }

  /**
   * Only baseIntent, taskDescription and configuration are checked for null. A null from any of
   * those three getters throws with the message shown, and the fields written before it keep their
   * new values. The ComponentName getters may return null, which is stored unchanged. The returned
   * instance is ignored by inject.
   */
  private BaseRecentTaskInfo injectBaseRecentTaskInfo(BaseRecentTaskInfo instance) {
    BaseRecentTaskInfo_MembersInjector.injectId(instance, recentTaskInfoOOSRef.getId());
    BaseRecentTaskInfo_MembersInjector.injectPersistentId(instance,
        recentTaskInfoOOSRef.getPersistentId());
    BaseRecentTaskInfo_MembersInjector.injectUserId(instance, recentTaskInfoOOSRef.getUserId());
    BaseRecentTaskInfo_MembersInjector.injectTaskId(instance, recentTaskInfoOOSRef.getTaskId());
    BaseRecentTaskInfo_MembersInjector.injectStackId(instance, recentTaskInfoOOSRef.getStackId());
    BaseRecentTaskInfo_MembersInjector.injectBaseIntent(instance,
        Preconditions.checkNotNull(recentTaskInfoOOSRef.getBaseIntent(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectBaseActivity(instance,
        recentTaskInfoOOSRef.getBaseActivity());
    BaseRecentTaskInfo_MembersInjector.injectTopActivity(instance,
        recentTaskInfoOOSRef.getTopActivity());
    BaseRecentTaskInfo_MembersInjector.injectOrigActivity(instance,
        recentTaskInfoOOSRef.getOrigActivity());
    BaseRecentTaskInfo_MembersInjector.injectRealActivity(instance,
        recentTaskInfoOOSRef.getRealActivity());
    BaseRecentTaskInfo_MembersInjector.injectNumActivities(instance,
        recentTaskInfoOOSRef.getNumActivities());
    BaseRecentTaskInfo_MembersInjector.injectIsVisible(instance, recentTaskInfoOOSRef.isVisible());
    BaseRecentTaskInfo_MembersInjector.injectIsRunning(instance, recentTaskInfoOOSRef.isRunning());
    BaseRecentTaskInfo_MembersInjector.injectLastActiveTime(instance,
        recentTaskInfoOOSRef.getLastActiveTime());
    BaseRecentTaskInfo_MembersInjector.injectTaskDescription(instance,
        Preconditions.checkNotNull(recentTaskInfoOOSRef.getTaskDescription(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectConfiguration(instance,
        Preconditions.checkNotNull(recentTaskInfoOOSRef.getConfiguration(),
            "Cannot return null from a non-@Nullable @Provides method"));
    BaseRecentTaskInfo_MembersInjector.injectSupportsSplitScreenMultiWindow(instance,
        recentTaskInfoOOSRef.isSupportsSplitScreenMultiWindow());
    BaseRecentTaskInfo_MembersInjector.injectResizeMode(instance,
        recentTaskInfoOOSRef.getResizeMode());
    return instance;
  }

  public static final class Builder {
    private RecentTaskInfoOOSRef recentTaskInfoOOSRef;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the ref class if recentTaskInfoOOSRef was never called,
     * because the component has no other source for the field values.
     */
    public RecentTaskInfoOOSComponent build() {
      if (recentTaskInfoOOSRef == null) {
        throw new IllegalStateException(
            RecentTaskInfoOOSRef.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecentTaskInfoOOSComponent(this);
    }

    /**
     * Rejects null at once rather than at build time, and returns this builder so calls can be
     * chained.
     */
    public Builder recentTaskInfoOOSRef(RecentTaskInfoOOSRef recentTaskInfoOOSRef) {
      this.recentTaskInfoOOSRef = Preconditions.checkNotNull(recentTaskInfoOOSRef);
      return this;
    }
  }
}
