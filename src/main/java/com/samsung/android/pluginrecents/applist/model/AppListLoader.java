/*
 * Keeps one shared list of resizable, non-hidden launcher activities as AppInfo entries, plus an
 * LRU cache of their icons, behind a lazily created singleton. LoadingTask builds the full list on
 * a worker thread, sorts it by title and swaps it into mAppInfoList under that list's lock, moving
 * mState from NOT_LOADED through LOADING to LOAD_COMPLETE and notifying the single
 * LoadingTaskCallbacks. The package monitor patches the list per package on a dedicated handler
 * thread and sends NotifyDataLoadEvent to the main thread when something changed. Icons load
 * lazily through loadAppInfoData, which serves cache hits at once and resolves misses on the
 * handler thread. Broadcasts and IconChangedEvent evict icons and, for some actions, trigger a
 * reload.
 */
package com.samsung.android.pluginrecents.applist.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.UserHandle;
import android.util.LruCache;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.pluginrecents.ExRecents;
import com.samsung.android.pluginrecents.ExSystemServicesProxy;
import com.samsung.android.pluginrecents.applist.event.NotifyDataLoadEvent;
import com.samsung.android.pluginrecents.applist.view.AppListLayoutManager;
import com.samsung.android.pluginrecents.event.EventBus;
import com.samsung.android.pluginrecents.event.ui.IconChangedEvent;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.SimpleReflectionUtils;
import com.samsung.android.pluginrecents.model.PackageMonitor;
import com.samsung.android.pluginrecents.thread.BackgroundThread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppListLoader {

    /**
     * LruCache with default sizing counts entries, so at most 80 icons are kept; the value is read
     * only when the cache is created in the constructor.
     */
    public static int SIZE_ICON_CACHE = 80;
    /**
     * Guarded by its own monitor; LoadingTask and the package monitor both write it from
     * background threads.
     */
    public ArrayList<AppInfo> mAppInfoList = new ArrayList<>();
    /**
     * Reused by getAppInfos, so every caller receives this same instance and each call overwrites
     * the previous snapshot.
     */
    public ArrayList<AppInfo> mTempList = new ArrayList<>();
    Context mAppContext;
    State mState;
    PackageManager mPackageManager;

    private static AppListLoader sLoader;

    private LruCache<String, Drawable> mIconCache;
    LoadingTaskCallbacks mCallbacks;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private AppListPackageMonitor mPackageMonitor = new AppListPackageMonitor();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, so
     * that thread must have one; loaded icons are delivered there.
     */
    private Handler mMainHandler = new Handler();

    /**
     * The handler thread is started before the package monitor and receiver are registered,
     * because their callbacks post work to mBackgroundHandler.
     */
    private AppListLoader(Context context) {
        mAppContext = context.getApplicationContext();
        mState = State.NOT_LOADED;
        initLruCache();

        mPackageManager = context.getPackageManager();

        mBackgroundThread = new HandlerThread("Recents-AppListLoader", Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());

        // Registers onBusEvent so IconChangedEvent reaches this loader.
        EventBus.getDefault().register(this);
        // Monitor callbacks arrive on BackgroundThread's looper and are then re-posted to
        // mBackgroundHandler, so list changes are serialized on one thread.
        mPackageMonitor.register(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.theme.themecenter.THEME_APPLY");
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_AVAILABLE);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE);
        mAppContext.registerReceiver(mEventReceiver, intentFilter);

    }

    private void addDrawableToMemCache(String key, Drawable drawable) {
        mIconCache.put(key, drawable);
    }

    /**
     * The context of the first call decides the instance; contexts passed later are ignored.
     */
    public static AppListLoader get(Context context) {
        if (sLoader == null) {
            sLoader = new AppListLoader(context);
        }
        return sLoader;
    }

    /**
     * Resolves an icon in this order: a live icon from the proxy when the app supports it;
     * otherwise the raw icon, the icon-tray version and a user badge for other users; then the
     * system default icon if still null. The result is resized by the proxy and mutated. Returns
     * null only when activityInfo or applicationInfo is missing.
     */
    @Nullable
    private Drawable getBadgedActivityIcon(ResolveInfo info, int userId) {
        if (info.activityInfo == null || info.activityInfo.applicationInfo == null) {
            return null;
        }
        PackageManager pm = mPackageManager;
        ActivityInfo activityInfo = info.activityInfo;
        String packageName = activityInfo.packageName;
        Drawable unmarkedIcon = null;
        if (ExRecents.get().getExProxy().supportLiveIcon(activityInfo.applicationInfo, mAppContext))
            unmarkedIcon = ExRecents.get().getExProxy().getBadgedActivityIcon(info.activityInfo, userId, mAppContext.getResources());

        if (unmarkedIcon == null) {
            boolean isThemeIconChanged = ExRecents.get().getExProxy().hasThemeIconPack(mAppContext)
                    && !ExRecents.get().getExProxy().isDesktopMode(mAppContext);
            // When a theme icon pack applies outside desktop mode, getIcon skips the
            // density-specific lookup and the icon-tray step below is skipped too.
            unmarkedIcon = getIcon(activityInfo, AppListLayoutManager.getAttr().mItemIconDpi, isThemeIconChanged);

            // Checks whether the package is in iconTray.
            if (!isThemeIconChanged && (Boolean.TRUE.equals(SimpleReflectionUtils.invokeIfExists(pm, "semCheckComponentMetadataForIconTray", packageName,
                    activityInfo.name)) || Boolean.TRUE.equals(SimpleReflectionUtils.invokeIfExists(pm, "semShouldPackIntoIconTray", packageName)))) {
                // Reached when no theme icon pack applies and either reflective check returned
                // Boolean.TRUE; any other result, including null, counts as false.
                unmarkedIcon = (Drawable) SimpleReflectionUtils.invokeIfExists(pm, "semGetDrawableForIconTray", unmarkedIcon, 1);
            }

            // Adds a user badge when the icon belongs to another user.
            if (userId != UserHandle.myUserId()) {
                // Badged only when the entry belongs to a user other than the one this process
                // runs as.
                unmarkedIcon = pm.getUserBadgedIcon(unmarkedIcon, UserHandle.of(userId));
            }
        }

        // Covers a null from the icon-tray call or from the badging step.
        if (unmarkedIcon == null)
            unmarkedIcon = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);

        unmarkedIcon = ExRecents.get().getExProxy().resizeIconIfHugeSize(packageName,
                mAppContext.getResources(), unmarkedIcon);
        // mutate gives the cached drawable its own state, so changes to it don't reach other
        // drawables built from the same resource.
        return unmarkedIcon.mutate();
    }

    private Drawable getDrawableFromMemCache(String key) {
        return mIconCache.get(key);
    }

    /**
     * Loads at the requested density only when no theme icon is applied and both iconDpi and the
     * icon resource id are nonzero; a lookup that fails or returns null falls back to loadIcon.
     * Example: iconDpi 0 goes straight to loadIcon.
     */
    private Drawable getIcon(ActivityInfo info, int iconDpi, boolean isThemeIconChanged) {
        Drawable icon = null;
        int iconId = info.getIconResource();
        if (!isThemeIconChanged) {
            if (!(iconDpi == 0 || iconId == 0)) {
                try {
                    icon = mPackageManager.getResourcesForApplication(info.applicationInfo).getDrawableForDensity(iconId, iconDpi);
                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    icon = null;
                }
            }
            if (icon != null) {
                return icon;
            }
        }
        icon = info.loadIcon(mPackageManager);
        return icon;
    }

    /**
     * An activity is hidden only when its metadata sets the HIDE_ICON boolean to true; missing
     * metadata means shown.
     */
    private boolean hideIcon(ActivityInfo aInfo) {
        boolean hidden = false;
        if (aInfo.metaData == null) {
            return false;
        }
        if (aInfo.metaData.getBoolean("com.samsung.systemui.metadata.mwapplist.HIDE_ICON", false)) {
            hidden = true;
        }
        return hidden;
    }

    private void initLruCache() {
        mIconCache = new LruCache<>(SIZE_ICON_CACHE);
    }

    private void removeDrawableCache(String key) {
        mIconCache.remove(key);
    }

    private void setState(State state) {
        mState = state;
    }

    public void clearIconCache() {
        mIconCache.evictAll();
    }

    /**
     * Copies under the list lock so the copy is never half-updated; the returned list itself is
     * not locked and is shared between callers.
     */
    public ArrayList<AppInfo> getAppInfos() {
        synchronized (mAppInfoList) {
            mTempList.clear();
            mTempList.addAll(mAppInfoList);
        }
        return mTempList;
    }

    /**
     * A cache hit notifies synchronously on the caller's thread. A miss resolves the icon on
     * mBackgroundHandler, caches it, then notifies through mMainHandler. Two requests for the same
     * uncached key each resolve the icon, and the later put replaces the earlier one.
     */
    public void loadAppInfoData(final AppInfo appInfo) {

        final Drawable iconDrawable = getDrawableFromMemCache(appInfo.key);
        if (iconDrawable != null) {
            appInfo.notifyDataLoaded(iconDrawable);
        } else {
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Drawable drawable = getBadgedActivityIcon(appInfo.resolveInfo, appInfo.userId);
                    // Cached before posting, so a request made after this point is a hit.
                    addDrawableToMemCache(appInfo.key, drawable);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            appInfo.notifyDataLoaded(drawable);
                        }
                    });
                }
            });
        }
    }

    /**
     * Drops every cached icon, then tells listeners to reload so their icons are fetched again.
     */
    public final void onBusEvent(IconChangedEvent event) {
        mIconCache.evictAll();
        EventBus.getDefault().send(new NotifyDataLoadEvent());
    }

    /**
     * NOT_LOADED starts a LoadingTask; LOAD_COMPLETE replays onPostExecute to the current callback
     * without reloading; LOADING does nothing, since the running task will notify when it
     * finishes. execute runs onPreExecute on the calling thread before returning, so a second
     * preload straight after sees LOADING.
     */
    public void preload() {
        switch (this.mState) {
            case NOT_LOADED:
                new LoadingTask().execute();
                return;
            case LOAD_COMPLETE:
                if (this.mCallbacks != null) {
                    this.mCallbacks.onPostExecute();
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Only one callback is held; a new one replaces the old, and null disables notifications.
     */
    public void setCallback(LoadingTaskCallbacks callback) {
        this.mCallbacks = callback;
    }

    enum State {
        NOT_LOADED,
        LOADING,
        LOAD_COMPLETE
    }

    public class AppListPackageMonitor extends PackageMonitor {

        /**
         * Adds entries for one package and user: launcher activities of that user that are
         * resizable and not hidden, with a title (null becomes "") and the multi-instance flag.
         * They are appended at the end of the shared list, so the title sort done by LoadingTask
         * is not applied to them. Returns true when at least one entry was added.
         */
        private boolean addPackage(String packageName, int userId) {
            ArrayList<AppInfo> listed = new ArrayList<>();
            List<ResolveInfo> resolveInfos = ExRecents.get().getExProxy().getLauncherPacakges(packageName);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    ResolveInfo ri = resolveInfos.get(i);
                    ActivityInfo ai = ri.activityInfo;
                    // Defaults to this process's user when the ResolveInfo carries no
                    // applicationInfo.
                    int aiUserId = UserHandle.myUserId();
                    if (ri.activityInfo.applicationInfo != null) {
                        aiUserId = UserHandle.getUserId(ri.activityInfo.applicationInfo.uid);
                    }
                    ExSystemServicesProxy ssp = ExRecents.get().getExProxy();
                    if (aiUserId == userId && ssp.isResizable(ri)) {
                        if (!AppListLoader.this.hideIcon(ri.activityInfo)) {
                            AppInfo item = new AppInfo(ri);
                            String title = ssp.getBadgedActivityLabel(ai, item.userId);
                            if (title == null) {
                                title = "";
                            }
                            item.title = title;
                            item.supportMultiInstance = ssp.isLaunchableForMultiInstance(ai);
                            listed.add(item);
                        }
                    }
                }
            }
            // Counts the launcher activities of the package for this user that pass the filters
            // above.
            for (AppInfo item : listed) {
                // Example: two qualifying activities give size 2, so both are marked true; a
                // single one is marked false.
                item.hasMultipleLauncherActivities = listed.size() > 1;
            }
            synchronized (AppListLoader.this.mAppInfoList) {
                AppListLoader.this.mAppInfoList.addAll(listed);
            }
            return !listed.isEmpty();
        }

        /**
         * Removes every entry of the package for that user and drops each one's cached icon;
         * returns true when anything was removed.
         */
        private boolean removePackage(String packageName, int userId) {
            boolean needToNotifyDataLoad = false;
            synchronized (AppListLoader.this.mAppInfoList) {
                int size = AppListLoader.this.mAppInfoList.size();
                // Walks backwards so removing index i doesn't shift entries not yet visited.
                for (int i = size - 1; i >= 0; i--) {
                    AppInfo appInfo = AppListLoader.this.mAppInfoList.get(i);
                    if (appInfo.userId == userId &&
                            packageName.equals(appInfo.resolveInfo.activityInfo.packageName)) {
                        AppListLoader.this.mAppInfoList.remove(i);
                        AppListLoader.this.removeDrawableCache(appInfo.key);
                        needToNotifyDataLoad = true;
                    }
                }
            }
            return needToNotifyDataLoad;
        }

        @Override
        public void onPackageAdded(String packageName, int uid) {
            // The user id is captured here and passed into the posted task.
            final int userId = getChangingUserId();
            AppListLoader.this.mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing first keeps a reinstalled package from appearing twice; the
                    // non-short-circuit | makes addPackage run even when removePackage already
                    // returned true.
                    if (removePackage(packageName, userId) | addPackage(packageName, userId)) {
                        EventBus.getDefault().sendOntoMainThread(new NotifyDataLoadEvent());
                    }
                }
            });
        }

        @Override
        public boolean onPackageChanged(String packageName, int uid, String[] components) {
            // Treated as a modification: the package's entries are rebuilt for the changing user.
            onPackageModified(packageName);
            return true;
        }

        @Override
        public void onPackageModified(String packageName) {
            final int userId = getChangingUserId();
            AppListLoader.this.mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Same remove-then-add rebuild as onPackageAdded, with both calls always
                    // evaluated.
                    if (removePackage(packageName, userId) | addPackage(packageName, userId)) {
                        EventBus.getDefault().sendOntoMainThread(new NotifyDataLoadEvent());
                    }
                }
            });
        }

        @Override
        public void onPackageRemoved(String packageName, int uid) {
            final int userId = getChangingUserId();
            AppListLoader.this.mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removal only, so listeners are notified only when entries for this package
                    // and user existed.
                    if (removePackage(packageName, userId)) {
                        EventBus.getDefault().sendOntoMainThread(new NotifyDataLoadEvent());
                    }
                }
            });
        }

        @Override
        public void onPackagesAvailable(String[] packages) {
            super.onPackagesAvailable(packages);
            final int userId = getChangingUserId();
            AppListLoader.this.mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean needToNotifyDataLoad = false;
                    for (String packageName : packages) {
                        // Each package is removed and re-added, and | keeps both calls running
                        // once the flag is already true, so every package is rebuilt. Example:
                        // first package changes (true), second doesn't (false), result stays true.
                        needToNotifyDataLoad = (needToNotifyDataLoad | removePackage(packageName, userId)) | addPackage(packageName, userId);
                    }
                    if (needToNotifyDataLoad) {
                        EventBus.getDefault().sendOntoMainThread(new NotifyDataLoadEvent());
                    }
                }
            });
        }

        @Override
        public void onPackagesUnavailable(String[] packages) {
            final int userId = getChangingUserId();
            AppListLoader.this.mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean needToNotifyDataLoad = false;
                    for (String packageName : packages) {
                        // Only removals here; one notification covers the whole batch.
                        needToNotifyDataLoad |= removePackage(packageName, userId);
                    }
                    if (needToNotifyDataLoad) {
                        EventBus.getDefault().sendOntoMainThread(new NotifyDataLoadEvent());
                    }
                }
            });
        }

        public void register(Context context) {
            try {
                // An IllegalStateException from registering is logged and otherwise ignored.
                register(context, BackgroundThread.get().getLooper(), true);
            } catch (IllegalStateException e) {
                SLogger.debug("e=%s", e);
            }
        }

        @Override
        public void unregister() {
            try {
                // An IllegalStateException from unregistering is logged and otherwise ignored.
                super.unregister();
            } catch (IllegalStateException e) {
                SLogger.debug("e=%s", e);
            }
        }
    }

    /**
     * Case-insensitive by title; a null title on either side compares as equal.
     */
    Comparator<AppInfo> mTitleComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            if (lhs.title == null || rhs.title == null) {
                return 0;
            }

            return String.CASE_INSENSITIVE_ORDER.compare(lhs.title, rhs.title);
        }
    };

    /**
     * Builds the full list once per preload from the NOT_LOADED state.
     */
    class LoadingTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
        LoadingTask() {
        }

        @MainThread
        @Override
        protected void onPreExecute() {
            // Set on the main thread before the worker starts, so preload calls in between do
            // nothing.
            mState = State.LOADING;
            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

        @WorkerThread
        @Override
        protected ArrayList<AppInfo> doInBackground(Void... params) {
            int i;

            // Builds the new list on the worker thread and then copies it into the shared list
            // under its lock. The returned list is the shared list.
            ArrayList<AppInfo> appInfoList = new ArrayList<>();

            ExSystemServicesProxy sysSvc = ExRecents.get().getExProxy();

            List<ResolveInfo> launcherActivities = sysSvc.getLauncherPacakges(null);
            for (i = 0; i < launcherActivities.size(); i++) {
                ResolveInfo info = launcherActivities.get(i);

                if (sysSvc.isResizable(info)) {
                    if (!hideIcon(info.activityInfo)) {

                        AppInfo item = new AppInfo(info);

                        appInfoList.add(item);
                    }
                }
            }

            SLogger.debug("mAppInfoList - size=%d", appInfoList.size());

            // Set title
            for (i = 0; i < appInfoList.size(); i++) {
                AppInfo item = appInfoList.get(i);

                // A null label becomes "" so the comparator never meets a null title from this
                // path.
                String title = sysSvc.getBadgedActivityLabel(item.resolveInfo.activityInfo, item.userId);
                if (title == null) {
                    title = "";
                }

                item.title = title;

                item.supportMultiInstance = sysSvc.isLaunchableForMultiInstance(item.resolveInfo.activityInfo);
            }

            // Counts list entries per package and user after filtering. For example, a package with
            // two listed launcher activities for one user gets count 2, so both entries are marked true.
            HashMap<String, Integer> countMap = new HashMap<>();
            for (i = 0; i < appInfoList.size(); i++) {
                AppInfo item = appInfoList.get(i);
                // The key joins package and user, so the same package under two users is counted
                // separately.
                int count = countMap.getOrDefault(item.resolveInfo.activityInfo.packageName + "/" + item.userId, 0);
                countMap.put(item.resolveInfo.activityInfo.packageName + "/" + item.userId, count + 1);
            }

            for (AppInfo item : appInfoList) {
                int count = countMap.getOrDefault(item.resolveInfo.activityInfo.packageName + "/" + item.userId, 0);
                item.hasMultipleLauncherActivities = count > 1;
            }

            // Sort applications by title
            appInfoList.sort(mTitleComparator);

            // Swapped in one locked step, so getAppInfos and the package monitor never see a
            // cleared or half-filled list. ArrayList.sort is stable, so equal titles keep their
            // launcher order.
            synchronized (mAppInfoList) {
                mAppInfoList.clear();
                mAppInfoList.addAll(appInfoList);
            }
            // Returns the shared list; onPostExecute ignores its argument.
            return mAppInfoList;
        }

        @MainThread
        @Override
        protected void onPostExecute(ArrayList<AppInfo> appList) {
            // Marks completion before notifying, so a preload called from inside the callback
            // replays instead of reloading.
            mState = State.LOAD_COMPLETE;
            if (mCallbacks != null) {
                mCallbacks.onPostExecute();
            }
        }
    }

    /**
     * Both methods run on the main thread, either from LoadingTask or as a replay from preload.
     */
    public interface LoadingTaskCallbacks {
        void onPostExecute();

        void onPreExecute();
    }

    /**
     * Locale and time actions evict icons and then reload the list; the theme action evicts icons
     * and notifies without reloading; managed-profile actions reload without evicting; any other
     * action is ignored. Example: ACTION_TIMEZONE_CHANGED evicts, then reaches setState and
     * preload.
     */
    BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_LOCALE_CHANGED) ||
                    action.equals(Intent.ACTION_DATE_CHANGED) ||
                    action.equals(Intent.ACTION_TIME_CHANGED) ||
                    action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // Falls through to the reload below, since locale changes also change titles.
                mIconCache.evictAll();
            } else if (action.equals("com.samsung.android.theme.themecenter.THEME_APPLY")) {
                mIconCache.evictAll();
                EventBus.getDefault().send(new NotifyDataLoadEvent());
                // Returns early, so a theme change only refreshes icons and keeps the loaded list.
                return;
            } else if (!Intent.ACTION_MANAGED_PROFILE_ADDED.equals(action)
                    && !Intent.ACTION_MANAGED_PROFILE_REMOVED.equals(action)
                    && !Intent.ACTION_MANAGED_PROFILE_AVAILABLE.equals(action)
                    && !Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE.equals(action)) {
                return;
            }
            // Setting NOT_LOADED first makes preload start a fresh LoadingTask whatever the
            // previous state was.
            setState(State.NOT_LOADED);
            preload();
        }
    };
}
