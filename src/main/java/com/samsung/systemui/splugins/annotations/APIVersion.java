/*
 * Runtime-retained annotation holding one integer version, readable through reflection while
 * running.
 */
package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface APIVersion {
    int version ();
}
