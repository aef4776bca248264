/*
 * Provides one shared access point to the cached settings. It loads every value into
 * SettingDataWrapper on creation, exposes typed getters and setters by SettingType, and forwards
 * provider change notifications to listeners. A ContentObserver on the main looper receives each
 * change, asks SettingDataWrapper to refresh the matching entry, and calls the callbacks
 * registered for that type's URI. registerObservers must run before any change is delivered.
 * Callbacks are held only through WeakReference.
 */
package com.samsung.android.pluginrecents.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsHelper {
    /**
     * Created on the first get call; later Context arguments are ignored.
     */
    private static SettingsHelper sInstance;
    /**
     * Maps a setting URI to weak references of the callbacks interested in it.
     */
    private ArrayMap<Uri, ArrayList<WeakReference<OnChangedCallback>>> mCallbacks = new ArrayMap<>();
    /**
     * The main-looper Handler makes onChange, and so every callback, run on the main thread.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @MainThread
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (uri != null) {
                // Changes for URIs that no SettingType owns return null and are dropped here.
                SettingType changedType = SettingDataWrapper.updateForChangedUri(mResolver, uri);
                if (changedType != null) {
                    notifyChange(changedType);
                }
            }
        }
    };
    private ContentResolver mResolver;

    public interface OnChangedCallback {
        void onChanged(@NonNull SettingType settingType);
    }

    /**
     * Captures the resolver and reads every setting once, logging the elapsed time.
     */
    private SettingsHelper(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        mResolver = context.getContentResolver();
        updateSettings();
        SLogger.debugWithCallers(2, "load time=%d", (int) (System.currentTimeMillis() - currentTimeMillis));
    }

    public static SettingsHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsHelper(context);
        }
        return sInstance;
    }

    /**
     * References whose callback has been collected are skipped, but they stay in the list.
     */
    private void notifyChange(@NonNull SettingType settingType) {
        ArrayList<WeakReference<OnChangedCallback>> callbacks = mCallbacks.get(settingType.uri);
        if (callbacks != null) {
            for (WeakReference<OnChangedCallback> weakReference : callbacks) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onChanged(settingType);
                }
            }
        }
    }

    private void updateSettings() {
        long uptimeMillis = SystemClock.uptimeMillis();
        SettingDataWrapper.updateAll(mResolver);
        SLogger.debug("load time=%d", (int) (SystemClock.uptimeMillis() - uptimeMillis));
    }

    /**
     * A single WeakReference is shared across all the given types. Example: add(cb, A, B) and then
     * add(cb, B) logs the duplicate and leaves B's list with one reference to cb.
     */
    public void addChangeCallback(OnChangedCallback onChangedCallback, SettingType... settingTypes) {
        synchronized (this) {
            SLogger.debug("@@@ callback=%s", onChangedCallback);
            WeakReference<OnChangedCallback> weakReference = new WeakReference<>(onChangedCallback);
            for (SettingType settingType : settingTypes) {
                Uri uri = settingType.uri;
                ArrayList<WeakReference<OnChangedCallback>> callbacks = mCallbacks.get(uri);
                if (callbacks == null || !containsCallback(callbacks, onChangedCallback)) {
                    if (callbacks == null) {
                        mCallbacks.put(uri, new ArrayList<>());
                    }
                    mCallbacks.get(uri).add(weakReference);
                } else {
                    SLogger.debug("Object tried to add another callback ");
                }
            }
        }
    }

    /**
     * Compares by identity (==), not equals.
     */
    private static boolean containsCallback(ArrayList<WeakReference<OnChangedCallback>> list, OnChangedCallback callback) {
        for (WeakReference<OnChangedCallback> ref : list) {
            if (ref.get() == callback) {
                return true;
            }
        }
        return false;
    }

    public void dump(PrintWriter printWriter) {
        printWriter.println(SettingsHelper.class.getSimpleName() + " state:");
        SettingDataWrapper.dumpAll(printWriter);
        printWriter.println();
    }

    /**
     * Reads the cached value by type name; it throws RuntimeException if the type is not a Float
     * setting.
     */
    public float getFloatValue(SettingType settingType) {
        return SettingDataWrapper.getSettings().get(settingType.name).getFloatValue();
    }

    public int getIntValue(SettingType settingType) {
        return SettingDataWrapper.getSettings().get(settingType.name).getIntValue();
    }

    public String getStringValue(SettingType settingType) {
        return SettingDataWrapper.getSettings().get(settingType.name).getStringValue();
    }

    /**
     * Only valid for Int settings; it returns true only for 1, so a stored 2 reads as false.
     */
    public boolean isEnabled(SettingType settingType) {
        return SettingDataWrapper.getSettings().get(settingType.name).getIntValue() == SettingDataWrapper.ENABLED;
    }

    /**
     * Until this runs, nothing calls the observer, so callbacks never fire.
     */
    public void registerObservers() {
        long uptimeMillis = SystemClock.uptimeMillis();
        SettingDataWrapper.registerAllObserver(mResolver, mObserver);
        SLogger.debug("load time=%d", (int) (SystemClock.uptimeMillis() - uptimeMillis));
    }

    /**
     * Removes the callback from every URI's list and drops lists that end up empty.
     */
    public void removeChangeCallback(OnChangedCallback onChangedCallback) {
        synchronized (this) {
            SLogger.debug("@@@ callback=%s", onChangedCallback);
            int size = mCallbacks.size();
            // Matches are collected first, because removing from callbacks while iterating over
            // it would throw ConcurrentModificationException.
            ArrayList<WeakReference<OnChangedCallback>> matches = new ArrayList<>();
            // Walks the indexes from last to first so that removing entry i does not shift the
            // lower indexes still to be visited. Example: with size 3, removing index 2 still
            // leaves 1 and 0 to check.
            for (int i = size - 1; i >= 0; i--) {
                ArrayList<WeakReference<OnChangedCallback>> callbacks = mCallbacks.get(mCallbacks.keyAt(i));
                if (callbacks != null) {
                    for (WeakReference<OnChangedCallback> weakReference : callbacks) {
                        if (weakReference.get() == onChangedCallback) {
                            matches.add(weakReference);
                        }
                    }
                    callbacks.removeAll(matches);
                    matches.clear();
                    if (callbacks.isEmpty()) {
                        mCallbacks.remove(mCallbacks.keyAt(i));
                    }
                }
            }
        }
    }

    /**
     * Writes through to both the cache and the provider, and throws RuntimeException if the type
     * is not Float.
     */
    public void setFloatValue(SettingType settingType, float value) {
        SettingDataWrapper.getSettings().get(settingType.name).setFloatValue(value, mResolver);
    }

    public void setIntValue(SettingType settingType, int value) {
        SettingDataWrapper.getSettings().get(settingType.name).setIntValue(value, mResolver);
    }

    public void setStringValue(SettingType settingType, String value) {
        SettingDataWrapper.getSettings().get(settingType.name).setStringValue(value, mResolver);
    }

    /**
     * Detaches the shared observer and logs the calling frame.
     */
    public void unregisterObservers() {
        SettingDataWrapper.unregisterAllObserver(mResolver, mObserver);
        SLogger.debugWithCallers(1);
    }
}
