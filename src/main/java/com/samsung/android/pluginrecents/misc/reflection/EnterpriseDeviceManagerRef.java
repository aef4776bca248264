/*
 * Loads an enterprise device manager class by name and gets its instance through a static
 * getInstance call. From that instance it takes an application policy object, then asks the policy
 * for per-user app icon data and for flags showing whether icons or names changed. Every query
 * reflects against the stored applicationPolicy, so the constructor's setup must run first. Query
 * failures are logged and turned into null or false.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

public class EnterpriseDeviceManagerRef extends BaseReflection {
    /**
     * The policy class is looked up by this name on every query, not through the base class set in
     * the constructor.
     */
    private static final String ApplicationPolicyClass = "android.sec.enterprise.ApplicationPolicy";
    Object applicationPolicy;
    Object enterpriseManager;

    @Override
    protected String getBaseClassName() {
        return "android.sec.enterprise.EnterpriseDeviceManager";
    }

    public EnterpriseDeviceManagerRef() {
        this.setBaseClass(this.loadClass(this.getBaseClassName()));
        try {
            // getInstance must run before getApplicationPolicy, because the second call is invoked
            // on the first call's result.
            this.enterpriseManager = this.invokeStaticMethod("getInstance");
            this.applicationPolicy = this.invokeMethod(this.enterpriseManager, "getApplicationPolicy");
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
    }

    @Nullable
    public byte[] getApplicationIconFromDb(String packageName, int userId) {
        try {
            // Integer.TYPE is int.class, so the lookup matches a primitive int userId parameter.
            Object obj = Class.forName(ApplicationPolicyClass).getMethod("getApplicationIconFromDb", new Class[]{String.class, Integer.TYPE}).invoke(this.applicationPolicy, new Object[]{packageName, Integer.valueOf(userId)});
            // A null result returns null; any other result is cast to byte[], and a result of a
            // different type would throw ClassCastException, which is caught below.
            return (obj != null) ? (byte[]) obj : null;
        } catch (Exception e) {
            SLogger.debug(e.toString());
            return null;
        }
    }

    public boolean isAnyApplicationIconChangedAsUser(int userId) {
        try {
            Object obj = Class.forName(ApplicationPolicyClass).getMethod("isAnyApplicationIconChangedAsUser", new Class[]{Integer.TYPE}).invoke(this.applicationPolicy, new Object[]{Integer.valueOf(userId)});
            // A null Boolean is mapped to false before unboxing, so no NullPointerException is
            // raised here.
            return (obj != null) ? (Boolean)obj : false;
        } catch (Exception e) {
            SLogger.debug(e.toString());
            // Any reflective failure also reads as no change for this user.
            return false;
        }
    }

    public boolean isAnyApplicationNameChangedAsUser(int userId) {
        try {
            Object obj = Class.forName(ApplicationPolicyClass).getMethod("isAnyApplicationNameChangedAsUser", new Class[]{Integer.TYPE}).invoke(this.applicationPolicy, new Object[]{Integer.valueOf(userId)});
            return (obj != null) ? (Boolean)obj : false;
        } catch (Exception e) {
            SLogger.debug(e.toString());
            // As with the icon check, a failure cannot be told apart from a real false.
            return false;
        }
    }
}
