/*
 * Static helpers for reflective lookup and invocation that turn checked reflection exceptions into
 * one ReflectionException type, plus walks up a class's superclass chain to match a class by name.
 * getMethod and invoke do the wrapping, getAccessibleMethod builds on getMethod, and
 * invokeIfExists pairs a by-name scan with invoke and maps failure to null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleReflectionUtils {

    @NonNull
    public static Method getAccessibleMethod(@NonNull final Class<?> cls,
                                             @NonNull final String methodName,
                                             @Nullable final Class<?>... parameterTypes)
            throws ReflectionException {
        // Lookup goes through getMethod, so only public methods, inherited ones included, are
        // found; a missing one surfaces as ReflectionException.
        final Method method = getMethod(cls, methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @NonNull
    public static Throwable getCause(@NonNull Throwable throwable) {
        // Unwraps one level only: for a ReflectionException wrapping an InvocationTargetException,
        // this yields the InvocationTargetException, not the target's own exception.
        Throwable cause = throwable.getCause();

        if (cause != null) {
            return cause;
        } else {
            return throwable;
        }
    }

    /**
     * @throws RuntimeException for invalid object/classname combination.
     */
    @NonNull public static Class<?> getClassInstance(@NonNull final Object object,
                                             @NonNull final String className) {
        Class<?> clazz = object.getClass();
        // Walks from the runtime class up through superclasses; interfaces are never compared, so
        // naming one ends in the RuntimeException.
        while (clazz != null) {
            if (className.equals(clazz.getName())) {
                return clazz;
            }

            clazz = clazz.getSuperclass();
        }

        throw new RuntimeException("invalid object/classname combination.");
    }

    @NonNull
    public static Method getMethod(@NonNull final Class<?> cls, @NonNull final String methodName,
                                   @Nullable final Class<?>... parameterTypes) throws ReflectionException {
        try {
            return cls.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException exception) {
            throw new ReflectionException(exception);
        }
    }

    @Nullable public static Object invoke(@NonNull final Method method,
                                          @Nullable final Object object, @Nullable final Object... args)
            throws ReflectionException {
        try {
            // Access and target failures are wrapped; an IllegalArgumentException from a wrong
            // argument list is unchecked and passes through.
            return method.invoke(object, args);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            throw new ReflectionException(exception);
        }
    }

    /**
     * Calls the public method of object with this name and as many parameters as args, for a
     * member that only some platforms have. Where it is missing or fails, returns null.
     */
    @Nullable
    public static Object invokeIfExists(@NonNull final Object object, @NonNull final String methodName,
                                        final Object... args) {
        // Takes the first public method matching name and argument count without checking types;
        // getMethods has no fixed order, so overloads with equal counts may resolve either way.
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                try {
                    return invoke(method, object, args);
                } catch (ReflectionException exception) {
                    SLogger.debug("e=%s", exception);
                    return null;
                }
            }
        }
        return null;
    }

    public static boolean isInstanceOf(final Object object, final String className) {
        // Same superclass walk as getClassInstance but answers false instead of throwing; an
        // ArrayList checked against "java.util.AbstractList" gives true.
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            if (clazz.getName().equals(className)) {
                return true;
            }

            clazz = clazz.getSuperclass();
        }

        return false;
    }

    /**
     * Checked exception that wraps reflection failures.
     */
    public static class ReflectionException extends Exception {
        public ReflectionException() {
            super();
        }

        public ReflectionException(String s) {
            super(s);
        }

        public ReflectionException(String s, Throwable throwable) {
            super(s, throwable);
        }

        public ReflectionException(Throwable throwable) {
            super(throwable);
        }
    }
}
