package com.samsung.android.pluginrecents.setting;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values of the scroll effect setting of the carousel layout.
 */
@IntDef({ScrollEffectType.CUBEIN, ScrollEffectType.CUBEOUT, ScrollEffectType.LINEAR, ScrollEffectType.SCALE, ScrollEffectType.ROTATIONUP, ScrollEffectType.ROTATIONDOWN})
@Retention(RetentionPolicy.SOURCE)
public @interface ScrollEffectType {
    int CUBEIN = 0, CUBEOUT = 1, LINEAR = 2, SCALE = 3, ROTATIONUP = 4, ROTATIONDOWN = 5;
}
