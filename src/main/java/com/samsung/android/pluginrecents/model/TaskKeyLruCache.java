package com.samsung.android.pluginrecents.model;

import android.util.LruCache;

/**
 * A cache of task resources by TaskKey that holds at most maxSize entries and drops the least
 * recently used first. It may be used from the loader thread and the main thread at once.
 */
class TaskKeyLruCache<V> extends LruCache<Task.TaskKey, V> {
    TaskKeyLruCache(int maxSize) {
        super(maxSize);
    }
}
