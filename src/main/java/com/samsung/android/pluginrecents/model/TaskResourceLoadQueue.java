package com.samsung.android.pluginrecents.model;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The tasks waiting for BackgroundTaskLoader, in request order. The loader thread waits on this
 * object while it is empty; addTask wakes it.
 */
class TaskResourceLoadQueue {
    private final ConcurrentLinkedQueue<Task> mQueue = new ConcurrentLinkedQueue<>();

    void addTask(Task task) {
        if (!mQueue.contains(task)) {
            mQueue.add(task);
        }
        synchronized (this) {
            notifyAll();
        }
    }

    /** Returns null when the queue is empty. */
    Task nextTask() {
        return mQueue.poll();
    }

    void removeTask(Task task) {
        mQueue.remove(task);
    }

    void clearTasks() {
        mQueue.clear();
    }

    boolean isEmpty() {
        return mQueue.isEmpty();
    }
}
