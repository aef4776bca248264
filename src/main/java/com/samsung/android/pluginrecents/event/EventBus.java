/*
 * Keeps subscribers in one list sorted by descending priority and finds each handler by reflection
 * at send time, from the event's runtime class. The list is guarded by the bus's monitor and send
 * works on a copy, so handlers may register or unregister during delivery; that applies from the
 * next send. A handler's exception stops delivery to the remaining subscribers and is rethrown.
 */
package com.samsung.android.pluginrecents.event;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Delivers an event to the public onBusEvent(ThatEventType) method of each registered object,
 * higher priority first; objects of the same priority in the order they registered.
 */
public class EventBus {
    private static final String METHOD_NAME = "onBusEvent";
    private static final int DEFAULT_PRIORITY = 1;

    private static EventBus sDefaultBus;

    private final ArrayList<Subscriber> mSubscribers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Base of every event on the bus. */
    public static class Event {
        public Event() {
        }
    }

    /** An event whose receivers may run animations in response. */
    public static class AnimatedEvent extends Event {
        public AnimatedEvent() {
        }
    }

    private static class Subscriber {
        final Object object;
        final int priority;

        Subscriber(Object object, int priority) {
            this.object = object;
            this.priority = priority;
        }
    }

    public static synchronized EventBus getDefault() {
        if (sDefaultBus == null) {
            sDefaultBus = new EventBus();
        }
        return sDefaultBus;
    }

    public void register(Object subscriber) {
        register(subscriber, DEFAULT_PRIORITY);
    }

    /**
     * Registering an object again is ignored, even with a new priority. The scan stops at the
     * first lower priority, so equal priorities keep registration order. Example: priorities [3,
     * 1, 1]; a new 1 goes in at index 3, a new 2 at index 1.
     */
    public synchronized void register(Object subscriber, int priority) {
        for (Subscriber s : mSubscribers) {
            if (s.object == subscriber) {
                return;
            }
        }
        int i = 0;
        while (i < mSubscribers.size() && mSubscribers.get(i).priority >= priority) {
            i++;
        }
        mSubscribers.add(i, new Subscriber(subscriber, priority));
    }

    public synchronized void unregister(Object subscriber) {
        // Walks backwards so a removal doesn't shift entries not yet checked.
        for (int i = mSubscribers.size() - 1; i >= 0; i--) {
            if (mSubscribers.get(i).object == subscriber) {
                mSubscribers.remove(i);
            }
        }
    }

    /** Delivers the event now, on the calling thread. */
    public void send(Event event) {
        ArrayList<Subscriber> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (Subscriber s : subscribers) {
            // getMethod finds public methods, inherited ones too, whose parameter is exactly the
            // event's class; a handler declared for a superclass of the event is not found.
            Method method = findMethod(s.object.getClass(), event.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(s.object, event);
            } catch (IllegalAccessException e) {
                SLogger.debug("e=%s", e);
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so callers see it instead of the reflective
                // wrapper; a checked one is wrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    /** Delivers the event on the main thread, after what is already queued there. */
    public void sendOntoMainThread(Event event) {
        mHandler.post(() -> send(event));
    }

    private static Method findMethod(Class<?> cls, Class<?> eventType) {
        try {
            Method method = cls.getMethod(METHOD_NAME, eventType);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
