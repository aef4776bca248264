/*
 * Keeps a cache of system setting values with one SettingData per SettingType, keyed by the type's
 * name and filled once in the static initializer. updateAll reads every value from the Settings
 * provider through reflection. updateForChangedUri refreshes only the entry whose URI matches a
 * content change and returns that entry's type. The typed setters write the cache and the provider
 * together, and the typed getters return the cached value. Every getter and setter checks the
 * entry's declared value type first and throws RuntimeException on a mismatch.
 */
package com.samsung.android.pluginrecents.setting;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.logging.SLogger;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SettingDataWrapper {
    /**
     * Int states a setting can hold; SettingsHelper.isEnabled treats only ENABLED (1) as on.
     */
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    public static final int NOT_DEF = -1;
    /**
     * The map's keys are SettingType names. ConcurrentHashMap iteration is weakly consistent, so
     * the key loops below do not throw ConcurrentModificationException if the map changes during a
     * loop.
     */
    private static ConcurrentHashMap<String, SettingData> sSettingDatas;

    static {
        sSettingDatas = new ConcurrentHashMap<>();

        // Gives one entry per enum constant; if two constants share a name, the later one replaces
        // the earlier.
        for (SettingType type : SettingType.values()) {
            sSettingDatas.put(type.name, new SettingData(type));
        }
    }

    /**
     * Lines come out in the map's hash order, not enum order, each formatted as "    name =
     * value".
     */
    public static void dumpAll(PrintWriter printWriter) {
        for (String key : sSettingDatas.keySet()) {
            SettingData settingData = sSettingDatas.get(key);
            printWriter.println("    " + settingData.dump());
        }
    }

    /**
     * Returns null for a name that belongs to no SettingType.
     */
    public static SettingData get(String key) {
        return sSettingDatas.get(key);
    }

    /**
     * Returns the live map itself; SettingsHelper looks entries up in it by settingType.name.
     */
    public static ConcurrentHashMap<String, SettingData> getSettings() {
        return sSettingDatas;
    }

    /**
     * Every entry registers the same observer on its own URI, so one onChange receives all changes
     * and must tell them apart by the uri argument.
     */
    public static void registerAllObserver(ContentResolver contentResolver, ContentObserver contentObserver) {
        Iterator<String> it = sSettingDatas.keySet().iterator();
        while (it.hasNext()) {
            sSettingDatas.get(it.next()).registerObserver(contentResolver, contentObserver);
        }
    }

    public static void unregisterAllObserver(ContentResolver contentResolver, ContentObserver contentObserver) {
        Iterator<String> it = sSettingDatas.keySet().iterator();
        while (it.hasNext()) {
            sSettingDatas.get(it.next()).unregisterObserver(contentResolver, contentObserver);
        }
    }

    /**
     * Reads every setting from the provider in turn; SettingsHelper calls this once when it is
     * constructed.
     */
    public static void updateAll(ContentResolver contentResolver) {
        Iterator<String> it = sSettingDatas.keySet().iterator();
        while (it.hasNext()) {
            sSettingDatas.get(it.next()).updateValue(contentResolver);
        }
    }

    @Nullable
    public static SettingType updateForChangedUri(ContentResolver contentResolver, Uri uri) {
        Iterator<String> it = sSettingDatas.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            SettingData settingData = sSettingDatas.get(it.next());
            // Calls the equals(Uri) overload below, not Object.equals.
            if (settingData.equals(uri)) {
                settingData.updateValue(contentResolver);
                return settingData.getEnum();
            }
        }
    }

    /**
     * Holds one value slot per kind, and only the slot matching mType.valueType is read or
     * written. Until updateValue or a setter runs, the slots hold 0, 0f or null.
     */
    static class SettingData {
        private float mFloatValue;
        private int mIntValue;
        private String mStrValue;
        private SettingType mType;

        SettingData(@NonNull SettingType settingType) {
            this.mType = settingType;
        }

        /**
         * Gives the type of the default-value parameter for the reflective getter lookup, using
         * primitives so that, for example, getFloat(ContentResolver, String, float) resolves. Any
         * value type other than Float and String maps to int.
         */
        private Class<?> getTypeClass() {
            switch (mType.valueType) {
                case Float:
                    return Float.TYPE;

                case Int:
                default:
                    return Integer.TYPE;

                case String:
                    return String.class;
            }
        }

        /**
         * Passing false for notifyForDescendants limits notifications to this exact URI. A
         * SecurityException is logged and swallowed so the remaining entries still register.
         */
        void registerObserver(ContentResolver contentResolver, ContentObserver contentObserver) {
            try {
                contentResolver.registerContentObserver(mType.uri, false, contentObserver);
            } catch (SecurityException securityException) {
                SLogger.debug("SecurityException occurred in [%s]%s, e=%s", mType.category, mType.name, securityException.getMessage());
            }
        }

        void unregisterObserver(ContentResolver contentResolver, ContentObserver contentObserver) {
            try {
                contentResolver.unregisterContentObserver(contentObserver);
            } catch (SecurityException securityException) {
                SLogger.debug("SecurityException occurred in [%s]%s, e=%s", mType.category, mType.name, securityException.getMessage());
            }
        }

        public String dump() {
            StringBuilder sb = new StringBuilder();
            sb.append(mType.name);
            sb.append(" = ");
            if (mType.valueType == SettingValueType.Int) {
                sb.append(getIntValue());
            } else if (mType.valueType == SettingValueType.String) {
                sb.append(getStringValue());
            }
            return sb.toString();
        }

        /**
         * Returns false for null; otherwise it compares with Uri.equals against this type's URI.
         */
        public boolean equals(Uri uri) {
            if (uri == null) {
                return false;
            }
            return uri.equals(mType.uri);
        }

        public SettingType getEnum() {
            return mType;
        }

        /**
         * Returns the cached value without reading the provider, so the value is only as fresh as
         * the last updateValue or setter call.
         */
        public float getFloatValue() {
            if (mType.valueType == SettingValueType.Float) {
                return mFloatValue;
            }
            throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
        }

        public int getIntValue() {
            if (mType.valueType == SettingValueType.Int) {
                return mIntValue;
            }
            throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
        }

        public String getStringValue() {
            if (mType.valueType == SettingValueType.String) {
                return mStrValue;
            }
            throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
        }

        /**
         * The cache is assigned before the provider write, so getters see the new value at once.
         * For a category other than Global, Secure or System, only the cache changes.
         */
        public void setFloatValue(float value, ContentResolver contentResolver) {
            if (mType.valueType == SettingValueType.Float) {
                mFloatValue = value;
                switch (mType.category) {
                    case Global:
                        Settings.Global.putFloat(contentResolver, mType.name, value);
                        return;

                    case Secure:
                        Settings.Secure.putFloat(contentResolver, mType.name, value);
                        return;

                    case System:
                        Settings.System.putFloat(contentResolver, mType.name, value);
                        return;

                    default:
                        return;
                }
            } else {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }
        }

        /**
         * Follows the same order as setFloatValue: type check, then cache, then a provider write
         * for the category.
         */
        public void setIntValue(int value, ContentResolver contentResolver) {
            if (mType.valueType == SettingValueType.Int) {
                mIntValue = value;
                switch (mType.category) {
                    case Global:
                        Settings.Global.putInt(contentResolver, mType.name, value);
                        return;

                    case Secure:
                        Settings.Secure.putInt(contentResolver, mType.name, value);
                        return;

                    case System:
                        Settings.System.putInt(contentResolver, mType.name, value);
                        return;

                    default:
                        return;
                }
            } else {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }
        }

        /**
         * Same ordering and category handling as setFloatValue. A null value is cached as null.
         */
        public void setStringValue(String value, ContentResolver contentResolver) {
            if (mType.valueType == SettingValueType.String) {
                mStrValue = value;
                switch (mType.category) {
                    case Global:
                        Settings.Global.putString(contentResolver, mType.name, value);
                        return;

                    case Secure:
                        Settings.Secure.putString(contentResolver, mType.name, value);
                        return;

                    case System:
                        Settings.System.putString(contentResolver, mType.name, value);
                        return;

                    default:
                        return;
                }
            } else {
                throw new RuntimeException("Tried to take the wrong type. type=" + mType.valueType);
            }
        }

        /**
         * Rebuilds the cached value from the provider. When there is no default, or the type is
         * String, it uses the two-argument getter: getInt and getFloat throw
         * SettingNotFoundException for a missing key, and getString returns null. Otherwise it
         * uses the three-argument overload, which returns def when the key is absent.
         */
        public void updateValue(ContentResolver contentResolver) {
            Object floatValue;
            Object value;
            try {
                // Reads the value through Settings.Global/Secure/System get<Type>() by reflection
                Class<?> cls = Class.forName("android.provider.Settings$" + mType.category);
                // The reflective lookup only resolves when the category constants are named
                // Global, Secure and System and the value types are named Int, Float and String.
                if (mType.def == null || mType.valueType == SettingValueType.String) {
                    Method method = cls.getDeclaredMethod("get" + mType.valueType, ContentResolver.class, String.class);
                    if (mType.valueType == SettingValueType.Int) {
                        // The class is passed as the receiver, which invoke ignores for a static
                        // method.
                        value = method.invoke(cls, contentResolver, mType.name);
                        mIntValue = (Integer) value;
                        return;
                    } else if (mType.valueType == SettingValueType.String) {
                        value = method.invoke(cls, contentResolver, mType.name);
                        mStrValue = (String) value;
                        return;
                    } else if (mType.valueType != SettingValueType.Float) {
                        return;
                    } else {
                        floatValue = method.invoke(cls, contentResolver, mType.name);
                    }
                } else {
                    // Example: valueType Int with def 1 looks up getInt(ContentResolver, String,
                    // int) and reads 1 when the key is missing. invoke unboxes def, so def must be
                    // a boxed value of that type or an IllegalArgumentException is thrown.
                    Class<?> typeClass = getTypeClass();
                    Method method2 = cls.getDeclaredMethod("get" + mType.valueType, ContentResolver.class, String.class, typeClass);
                    if (mType.valueType == SettingValueType.Int) {
                        value = method2.invoke(cls, contentResolver, mType.name, mType.def);
                        mIntValue = (Integer) value;
                        return;
                    } else if (mType.valueType == SettingValueType.String) {
                        value = method2.invoke(cls, contentResolver, mType.name, mType.def);
                        mStrValue = (String) value;
                        return;
                    } else if (mType.valueType != SettingValueType.Float) {
                        return;
                    } else {
                        floatValue = method2.invoke(cls, contentResolver, mType.name, mType.def);
                    }
                }
                // Only the Float path reaches here, because both branches leave their result in
                // floatValue.
                mFloatValue = ((Float) floatValue).floatValue();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                SLogger.debug("exception=%s", e);
            }
        }
    }
}
