/*
 * Applies a ColorMatrix to an existing ColorMatrixColorFilter by calling setColorMatrix
 * reflectively, which updates the filter in place. A failed lookup or call is only logged.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.samsung.android.pluginrecents.logging.SLogger;

public class ColorMatrixColorFilterRef {
    public static void setColorMatrix(ColorMatrixColorFilter colorMatrixColorFilter, ColorMatrix colorMatrix) {
        Class[] clsArr = new Class[]{ColorMatrix.class};
        try {
            ColorMatrixColorFilter.class.getMethod("setColorMatrix", clsArr).invoke(colorMatrixColorFilter, colorMatrix);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
