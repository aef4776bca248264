/*
 * Loads a platform class by name, optionally through a given class loader, and reaches its methods
 * and fields by reflection. A subclass stores the class in targetClass through one of its setters,
 * then calls the invoke or field helpers: every method call goes through invoke or
 * invokeStaticByName into call, and every field access goes through findField. Lookups walk the
 * class and its superclasses over declared members, so private and inherited members are found.
 * Each failure is logged through SLogger and returns null, or leaves the field unchanged for
 * setField, so a null result can mean either a failed call or a method that returned null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Base of the *Ref classes: loads a platform class by name and calls its members by reflection.
 * A call that cannot be made is logged and returns null, so each caller keeps its own fallback.
 */
public abstract class BaseReflection {
    /**
     * Used by every method and static-field lookup; when null, instance calls fall back to the
     * object's own class, and static calls and static fields fail with a log.
     */
    protected Class<?> targetClass;

    /**
     * When null, Class.forName(name) uses the loader that defined this class.
     */
    private ClassLoader mBaseLoader;

    protected String getClassName() {
        return null;
    }

    protected String getBaseClassName() {
        return getClassName();
    }

    protected String getTargetClassName() {
        return getClassName();
    }

    protected void setBaseLoader(ClassLoader loader) {
        mBaseLoader = loader;
    }

    /**
     * Only looks the class up; the caller still has to pass it to a setter to make it the target.
     */
    protected Class<?> loadClass(String name) {
        Class<?> cls = findClass(name);
        if (cls == null) {
            SLogger.debug("class not found: %s", name);
        }
        return cls;
    }

    protected Class<?> findClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            // Passing true runs the class's static initializers, and a failure there raises an
            // ExceptionInInitializerError, a LinkageError, caught below together with
            // NoClassDefFoundError.
            return mBaseLoader != null ? Class.forName(name, true, mBaseLoader) : Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    protected void setTargetClass(Class<?> cls) {
        targetClass = cls;
    }

    protected void setBaseClass(Class<?> cls) {
        targetClass = cls;
    }

    protected void setClass(Class<?> cls) {
        targetClass = cls;
    }

    protected void init(Class<?> cls) {
        targetClass = cls;
    }

    /** Calls the no-argument method name on obj. */
    protected Object invokeMethod(Object obj, String name) {
        return invoke(obj, name, null, null);
    }

    protected Object invokeMethod(Object obj, String name, Class<?>[] types) {
        return invoke(obj, name, types, null);
    }

    protected Object invokeMethod(Object obj, String name, Class<?>[] types, Object[] args) {
        return invoke(obj, name, types, args);
    }

    /** Calls the static method name of the target class. */
    protected Object invokeMethod(String name, Class<?>[] types, Object[] args) {
        return invoke(null, name, types, args);
    }

    protected Object invokeMethodWithArgs(Object obj, String name, Class<?>[] types, Object[] args) {
        return invoke(obj, name, types, args);
    }

    protected Object invokeMethodWithoutArgs(Object obj, String name, Class<?>[] types) {
        return invoke(obj, name, types, null);
    }

    protected Object invokeNoArgMethod(Object obj, String name) {
        return invoke(obj, name, null, null);
    }

    protected Object invokeStaticMethod(String name) {
        return invoke(null, name, null, null);
    }

    protected Object invokeStaticMethod(String name, Class<?>[] types, Object[] args) {
        return invoke(null, name, types, args);
    }

    protected Object callMethod(String name) {
        return invoke(null, name, null, null);
    }

    /** Calls the static method of the target class that has this name and as many parameters as args. */
    protected Object invokeStaticByName(String name, Object[] args) {
        // Matching is by name and parameter count only; among overloads with the same count, which
        // one runs is not fixed, since getDeclaredMethods returns methods in no particular order.
        int count = args == null ? 0 : args.length;
        for (Class<?> cls = targetClass; cls != null; cls = cls.getSuperclass()) {
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                        && m.getParameterTypes().length == count) {
                    return call(m, null, args);
                }
            }
        }
        SLogger.debug("no method %s", name);
        return null;
    }

    protected Object getFieldValue(Object obj, String name) {
        Field field = findField(obj, name);
        try {
            // For a static field obj is null, and Field.get ignores it.
            return field == null ? null : field.get(obj);
        } catch (IllegalAccessException e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }

    protected Object getField(Object obj, String name) {
        return getFieldValue(obj, name);
    }

    protected void setField(Object obj, String name, boolean value) {
        Field field = findField(obj, name);
        try {
            if (field != null) {
                // setBoolean only accepts a boolean field; any other type throws
                // IllegalArgumentException, which is logged.
                field.setBoolean(obj, value);
            }
        } catch (IllegalAccessException | IllegalArgumentException e) {
            SLogger.debug("e=%s", e);
        }
    }

    private Field findField(Object obj, String name) {
        // Starts from the runtime class of obj, so targetClass is only searched when obj is null.
        for (Class<?> cls = obj != null ? obj.getClass() : targetClass; cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | SecurityException e) {
                // look in the superclass
            }
        }
        SLogger.debug("no field %s", name);
        return null;
    }

    private Object invoke(Object obj, String name, Class<?>[] types, Object[] args) {
        // Null types means the method takes no parameters.
        Class<?>[] paramTypes = types == null ? new Class<?>[0] : types;
        // The target class is searched first; the object's own class is only tried for a method
        // the target does not declare.
        Method method = findMethod(targetClass, name, paramTypes);
        if (method == null && obj != null) {
            method = findMethod(obj.getClass(), name, paramTypes);
        }
        if (method == null) {
            SLogger.debug("no method %s", name);
            return null;
        }
        return call(method, obj, args);
    }

    private static Method findMethod(Class<?> start, String name, Class<?>[] types) {
        for (Class<?> cls = start; cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | SecurityException e) {
                // look in the superclass
            }
        }
        // getMethod also finds public methods inherited from interfaces, which the walk over
        // declared methods of superclasses misses.
        if (start != null) {
            try {
                return start.getMethod(name, types);
            } catch (NoSuchMethodException | SecurityException e) {
                return null;
            }
        }
        return null;
    }

    private static Object call(Method method, Object obj, Object[] args) {
        try {
            // Needed here as well, since the methods from invokeStaticByName were not made
            // accessible.
            method.setAccessible(true);
            // An exception thrown by the method itself arrives as an InvocationTargetException, a
            // ReflectiveOperationException, so it is logged and yields null like a failed lookup.
            return method.invoke(obj, args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            SLogger.debug("e=%s", e);
            return null;
        }
    }
}
