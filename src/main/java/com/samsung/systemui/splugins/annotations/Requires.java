package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The plug-in interface a plug-in implements and the version of it that the plug-in was built
 * against.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {
    Class<?> target();

    int version();
}
