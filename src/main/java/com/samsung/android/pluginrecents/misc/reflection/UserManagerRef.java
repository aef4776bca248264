/*
 * Gets the UserManager system service from a context and calls its getUserHandle method by
 * reflection, returning the int it gives.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.content.Context;
import android.os.UserManager;

public class UserManagerRef extends BaseReflection {
    UserManager userManager;

    public UserManagerRef(Context context) {
        setTargetClass(loadClass(getClassName()));
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    @Override
    protected String getClassName() {
        return "android.os.UserManager";
    }

    public int getUserHandle() {
        // A null argument list is passed because the method takes no arguments.
        return (int) invokeMethod(userManager, "getUserHandle", null);
    }

}
