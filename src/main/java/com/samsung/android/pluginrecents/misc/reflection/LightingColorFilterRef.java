/*
 * Calls setColorMultiply on an existing LightingColorFilter by reflection, changing that filter's
 * multiply colour in place; lookup or call failures are logged at debug level and otherwise
 * ignored.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.LightingColorFilter;

import androidx.annotation.ColorInt;

import com.samsung.android.pluginrecents.logging.SLogger;

public class LightingColorFilterRef {

    public static void setColorMultiply(LightingColorFilter lightingColorFilter,
                                        @ColorInt int paramInt) {
        try {
            LightingColorFilter.class.getMethod("setColorMultiply", int.class).invoke(lightingColorFilter, paramInt);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
