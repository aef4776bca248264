package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The SystemUI part ("recents", "notification", "multiwindow", "taskbar") whose API version the
 * annotated type follows.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface APIVersionTarget {
    String target();
}
