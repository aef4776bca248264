// Stand-in for Samsung's platform class SemFloatingFeature, which the host device provides at run time.
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

/** Answers from values put here (by a test); a feature that was never put is false or 0. */
public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    private final Map<String, String> mFeatures = new HashMap<>();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public void put(String name, String value) {
        mFeatures.put(name, value);
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(mFeatures.get(name));
    }

    public int getInt(String name) {
        String value = mFeatures.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
