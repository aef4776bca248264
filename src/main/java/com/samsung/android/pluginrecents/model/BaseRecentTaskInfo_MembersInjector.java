/*
 * Copies eighteen values into the fields of a BaseRecentTaskInfo, either all at once from a set of
 * Provider objects or one field at a time through the public static setters. The constructor, or
 * the equivalent create factory, stores one Provider per field. injectMembers then calls get on
 * each Provider and hands the result to the matching setter. The static setters also work without
 * an instance of this class, which is how the component classes fill a BaseRecentTaskInfo from
 * their own source in the same field order. Between calls the only state kept is the stored
 * Providers, which are final and never reassigned.
 */
package com.samsung.android.pluginrecents.model;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import com.samsung.android.pluginrecents.misc.reflection.TaskDescriptionRef;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class BaseRecentTaskInfo_MembersInjector
    implements MembersInjector<BaseRecentTaskInfo> {
  /**
   * One Provider per injected field, read only inside injectMembers. The Integer, Boolean and Long
   * values are unboxed there, so a provider that returns null makes injectMembers throw
   * NullPointerException before the later fields are written.
   */
  private final Provider<Integer> idProvider;

  private final Provider<Integer> persistentIdProvider;

  private final Provider<Integer> userIdProvider;

  private final Provider<Integer> taskIdProvider;

  private final Provider<Integer> stackIdProvider;

  /**
   * The Intent, ComponentName, TaskDescriptionRef and Configuration providers are passed through
   * without a null check, so whatever they return, null included, is stored in the field.
   */
  private final Provider<Intent> baseIntentProvider;

  private final Provider<ComponentName> baseActivityProvider;

  private final Provider<ComponentName> topActivityProvider;

  private final Provider<ComponentName> origActivityProvider;

  private final Provider<ComponentName> realActivityProvider;

  private final Provider<Integer> numActivitiesProvider;

  private final Provider<Boolean> isVisibleProvider;

  private final Provider<Boolean> isRunningProvider;

  private final Provider<Long> lastActiveTimeProvider;

  private final Provider<TaskDescriptionRef> taskDescriptionProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Boolean> supportsSplitScreenMultiWindowProvider;

  private final Provider<Integer> resizeModeProvider;

  /**
   * Arguments come in the same order as the fields. Several share a type, so swapping two Integer
   * or two ComponentName providers still compiles but silently writes values into the wrong
   * fields.
   */
  public BaseRecentTaskInfo_MembersInjector(Provider<Integer> idProvider,
      Provider<Integer> persistentIdProvider, Provider<Integer> userIdProvider,
      Provider<Integer> taskIdProvider, Provider<Integer> stackIdProvider,
      Provider<Intent> baseIntentProvider, Provider<ComponentName> baseActivityProvider,
      Provider<ComponentName> topActivityProvider, Provider<ComponentName> origActivityProvider,
      Provider<ComponentName> realActivityProvider, Provider<Integer> numActivitiesProvider,
      Provider<Boolean> isVisibleProvider, Provider<Boolean> isRunningProvider,
      Provider<Long> lastActiveTimeProvider, Provider<TaskDescriptionRef> taskDescriptionProvider,
      Provider<Configuration> configurationProvider,
      Provider<Boolean> supportsSplitScreenMultiWindowProvider,
      Provider<Integer> resizeModeProvider) {
    this.idProvider = idProvider;
    this.persistentIdProvider = persistentIdProvider;
    this.userIdProvider = userIdProvider;
    this.taskIdProvider = taskIdProvider;
    this.stackIdProvider = stackIdProvider;
    this.baseIntentProvider = baseIntentProvider;
    this.baseActivityProvider = baseActivityProvider;
    this.topActivityProvider = topActivityProvider;
    this.origActivityProvider = origActivityProvider;
    this.realActivityProvider = realActivityProvider;
    this.numActivitiesProvider = numActivitiesProvider;
    this.isVisibleProvider = isVisibleProvider;
    this.isRunningProvider = isRunningProvider;
    this.lastActiveTimeProvider = lastActiveTimeProvider;
    this.taskDescriptionProvider = taskDescriptionProvider;
    this.configurationProvider = configurationProvider;
    this.supportsSplitScreenMultiWindowProvider = supportsSplitScreenMultiWindowProvider;
    this.resizeModeProvider = resizeModeProvider;
  }

  /**
   * Returns a new injector built from the same eighteen providers in the same order. It adds no
   * checks, so a null provider is only noticed when injectMembers calls get on it.
   */
  public static MembersInjector<BaseRecentTaskInfo> create(Provider<Integer> idProvider,
      Provider<Integer> persistentIdProvider, Provider<Integer> userIdProvider,
      Provider<Integer> taskIdProvider, Provider<Integer> stackIdProvider,
      Provider<Intent> baseIntentProvider, Provider<ComponentName> baseActivityProvider,
      Provider<ComponentName> topActivityProvider, Provider<ComponentName> origActivityProvider,
      Provider<ComponentName> realActivityProvider, Provider<Integer> numActivitiesProvider,
      Provider<Boolean> isVisibleProvider, Provider<Boolean> isRunningProvider,
      Provider<Long> lastActiveTimeProvider, Provider<TaskDescriptionRef> taskDescriptionProvider,
      Provider<Configuration> configurationProvider,
      Provider<Boolean> supportsSplitScreenMultiWindowProvider,
      Provider<Integer> resizeModeProvider) {
    return new BaseRecentTaskInfo_MembersInjector(idProvider, persistentIdProvider, userIdProvider,
        taskIdProvider, stackIdProvider, baseIntentProvider, baseActivityProvider,
        topActivityProvider, origActivityProvider, realActivityProvider, numActivitiesProvider,
        isVisibleProvider, isRunningProvider, lastActiveTimeProvider, taskDescriptionProvider,
        configurationProvider, supportsSplitScreenMultiWindowProvider, resizeModeProvider);
  }

  /**
   * Calls get on each provider exactly once per call and writes the fields in declaration order,
   * so calling it again re-reads every provider and overwrites all eighteen fields. If one get
   * throws, fields earlier in the sequence keep their new values and later ones keep their old
   * ones. For example, if taskIdProvider throws, id, persistentId and userId are already updated
   * while stackId and everything after it are untouched.
   */
  @Override public void injectMembers(BaseRecentTaskInfo instance) {
    injectId(instance, idProvider.get());
    injectPersistentId(instance, persistentIdProvider.get());
    injectUserId(instance, userIdProvider.get());
    injectTaskId(instance, taskIdProvider.get());
    injectStackId(instance, stackIdProvider.get());
    injectBaseIntent(instance, baseIntentProvider.get());
    injectBaseActivity(instance, baseActivityProvider.get());
    injectTopActivity(instance, topActivityProvider.get());
    injectOrigActivity(instance, origActivityProvider.get());
    injectRealActivity(instance, realActivityProvider.get());
    injectNumActivities(instance, numActivitiesProvider.get());
    injectIsVisible(instance, isVisibleProvider.get());
    injectIsRunning(instance, isRunningProvider.get());
    injectLastActiveTime(instance, lastActiveTimeProvider.get());
    injectTaskDescription(instance, taskDescriptionProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectSupportsSplitScreenMultiWindow(instance, supportsSplitScreenMultiWindowProvider.get());
    injectResizeMode(instance, resizeModeProvider.get());
  }

  /**
   * Each static setter writes one field directly, with no check and no other effect. The field
   * must stay reachable from this package for the assignment to compile.
   */
  public static void injectId(BaseRecentTaskInfo instance, int id) {
    instance.id = id;
  }

  public static void injectPersistentId(BaseRecentTaskInfo instance, int persistentId) {
    instance.persistentId = persistentId;
  }

  public static void injectUserId(BaseRecentTaskInfo instance, int userId) {
    instance.userId = userId;
  }

  public static void injectTaskId(BaseRecentTaskInfo instance, int taskId) {
    instance.taskId = taskId;
  }

  public static void injectStackId(BaseRecentTaskInfo instance, int stackId) {
    instance.stackId = stackId;
  }

  /**
   * Reference-valued setters such as this one store the argument exactly as given, null included.
   */
  public static void injectBaseIntent(BaseRecentTaskInfo instance, Intent baseIntent) {
    instance.baseIntent = baseIntent;
  }

  public static void injectBaseActivity(BaseRecentTaskInfo instance, ComponentName baseActivity) {
    instance.baseActivity = baseActivity;
  }

  public static void injectTopActivity(BaseRecentTaskInfo instance, ComponentName topActivity) {
    instance.topActivity = topActivity;
  }

  public static void injectOrigActivity(BaseRecentTaskInfo instance, ComponentName origActivity) {
    instance.origActivity = origActivity;
  }

  public static void injectRealActivity(BaseRecentTaskInfo instance, ComponentName realActivity) {
    instance.realActivity = realActivity;
  }

  public static void injectNumActivities(BaseRecentTaskInfo instance, int numActivities) {
    instance.numActivities = numActivities;
  }

  public static void injectIsVisible(BaseRecentTaskInfo instance, boolean isVisible) {
    instance.isVisible = isVisible;
  }

  public static void injectIsRunning(BaseRecentTaskInfo instance, boolean isRunning) {
    instance.isRunning = isRunning;
  }

  /**
   * lastActiveTime is the only long field, so its provider is the only Provider of Long and the
   * value is unboxed on the way in.
   */
  public static void injectLastActiveTime(BaseRecentTaskInfo instance, long lastActiveTime) {
    instance.lastActiveTime = lastActiveTime;
  }

  public static void injectTaskDescription(BaseRecentTaskInfo instance,
      TaskDescriptionRef taskDescription) {
    instance.taskDescription = taskDescription;
  }

  public static void injectConfiguration(BaseRecentTaskInfo instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectSupportsSplitScreenMultiWindow(BaseRecentTaskInfo instance,
      boolean supportsSplitScreenMultiWindow) {
    // The primitive boolean parameter means a null Boolean from the provider fails at the call
    // site in injectMembers, not here.
    instance.supportsSplitScreenMultiWindow = supportsSplitScreenMultiWindow;
  }

  public static void injectResizeMode(BaseRecentTaskInfo instance, int resizeMode) {
    instance.resizeMode = resizeMode;
  }
}
