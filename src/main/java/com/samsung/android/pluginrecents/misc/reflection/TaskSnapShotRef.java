/*
 * Wraps an ActivityManager.TaskSnapshot object and reads its properties through reflective
 * no-argument calls. When a call returns null it gives a neutral default: 0 for orientation and
 * windowing mode, scale 1.0, false for reduced resolution and null for insets.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.ColorSpace;
import android.graphics.Rect;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;

public class TaskSnapShotRef extends BaseReflection {
    Object taskSnapshot;

    public TaskSnapShotRef(Object taskSnapshot) {
        setTargetClass(loadClass(getClassName()));

        this.taskSnapshot = taskSnapshot;
    }

    @Override
    protected String getClassName() {
        return "android.app.ActivityManager$TaskSnapshot";
    }

    @OSCompatibility.OS_Q
    public ColorSpace getColorSpace() {
        // Unlike the other getters this has no default; a null result passes through the cast as
        // null.
        return (ColorSpace) invokeNoArgMethod(taskSnapshot, "getColorSpace");
    }

    public Rect getContentInsets() {
        Object o = invokeNoArgMethod(taskSnapshot, "getContentInsets");
        if(o != null) return (Rect) o;
        else return null;
    }

    public int getOrientation() {
        Object o = invokeNoArgMethod(taskSnapshot,"getOrientation");
        if(o != null) return (int) o;
        else return 0;
    }

    /**
     * The 1.0 default treats a snapshot with no scale value as full size.
     */
    public float getScale() {
        Object o = invokeNoArgMethod(taskSnapshot, "getScale");
        if(o != null) return (float) o;
        else return 1.0f;
    }

    /**
     * Returned as Object because its type is not named in this class.
     */
    public Object getSnapshot() {
        return invokeNoArgMethod(taskSnapshot, "getSnapshot");
    }

    @OSCompatibility.OS_P
    public int getWindowingMode() {
        Object o = invokeNoArgMethod(taskSnapshot, "getWindowingMode");
        if(o != null) return (int) o;
        else return 0;
    }

    public boolean isReducedResolution() {
        Object o = invokeNoArgMethod(taskSnapshot, "isReducedResolution");
        if(o != null) return (boolean) o;
        else return false;
    }
}
