package com.samsung.systemui.splugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The action under which SystemUI looks for plug-ins of the annotated interface, and the
 * interface's version.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProvidesInterface {
    String action();

    int version();
}
