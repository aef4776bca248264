/*
 * Wraps an ActivityManager.TaskDescription and reads its values through reflective no-argument
 * calls. It substitutes 0 for a missing color and null for a missing icon, filename or label.
 * loadTaskDescriptionIcon instead makes a static call on the target class set in the constructor.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.app.ActivityManager;
import android.graphics.Bitmap;

public class TaskDescriptionRef extends BaseReflection {
    ActivityManager.TaskDescription taskDescription;

    public TaskDescriptionRef(ActivityManager.TaskDescription taskDescription) {
        setTargetClass(loadClass(getClassName()));

        this.taskDescription = taskDescription;
    }

    @Override
    protected String getClassName() {
        return "android.app.ActivityManager$TaskDescription";
    }

    /**
     * A null result becomes 0, so callers can't tell a missing value from a color of 0.
     */
    public int getBackgroundColor() {
        Object o = invokeNoArgMethod(taskDescription, "getBackgroundColor");
        if(o != null) return (int)o;
        else return 0;
    }

    public String getIconFilename() {
        Object o = invokeNoArgMethod(taskDescription, "getIconFilename");
        if(o != null) return (String)o;
        else return null;
    }

    public Bitmap getInMemoryIcon() {
        Object o = invokeNoArgMethod(taskDescription, "getInMemoryIcon");
        if(o != null) return (Bitmap)o;
        else return null;
    }

    public String getLabel() {
        Object o = invokeNoArgMethod(taskDescription, "getLabel");
        if(o != null) return (String)o;
        else return null;
    }

    public int getPrimaryColor() {
        Object o = invokeNoArgMethod(taskDescription, "getPrimaryColor");
        if(o != null) return (int)o;
        else return 0;
    }

    /**
     * This is a static call, so the wrapped description is not used; userId is boxed into the
     * argument array to match the int.class parameter.
     */
    public Bitmap loadTaskDescriptionIcon(String iconFilename, int userId) {
        Object o = invokeStaticMethod("loadTaskDescriptionIcon", new Class[]{String.class, int.class}, new Object[]{iconFilename, userId});
        if(o != null) return (Bitmap)o;
        else return null;
    }
}
