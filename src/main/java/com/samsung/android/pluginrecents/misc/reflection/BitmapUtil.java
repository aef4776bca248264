/*
 * Builds Bitmap objects from a graphic buffer that is passed as a plain Object. It calls static
 * Bitmap factories reflectively, and their GraphicBuffer parameter type is resolved by class name
 * at runtime. Both methods return null if the class or method is missing, if the call throws, or
 * if the factory itself returns null.
 */
package com.samsung.android.pluginrecents.misc.reflection;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

import java.lang.reflect.Method;

public class BitmapUtil {
    @Nullable
    public static Bitmap createHardwareBitmap(@NonNull Object graphicBuffer) {
        Bitmap bitmap = null;
        try {
            Method method = Bitmap.class.getMethod("createHardwareBitmap", new Class[] { Class.forName("android.graphics.GraphicBuffer") });
            method.setAccessible(true);
            // bitmap is still null at this point, so this is a static invocation with a null
            // receiver.
            Object res = method.invoke(bitmap, graphicBuffer);
            if (res != null) {
                bitmap = (Bitmap) res;
            }
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
        // The result stays null unless the factory returned a non-null object.
        return bitmap;
    }

    @OSCompatibility.OS_Q
    public static Bitmap wrapHardwareBuffer(@NonNull Object graphicBuffer, @Nullable ColorSpace colorSpace) {
        Bitmap bitmap = null;
        try {
            Method method = Bitmap.class.getMethod("wrapHardwareBuffer", new Class[] { Class.forName("android.graphics.GraphicBuffer"), ColorSpace.class });
            method.setAccessible(true);
            // colorSpace may be null and is passed through unchanged in the second argument slot.
            Object res = method.invoke((Object) null, graphicBuffer, colorSpace);
            if (res != null) {
                bitmap = (Bitmap) res;
            }
        } catch (Exception e) {
            SLogger.debug(e.toString());
        }
        return bitmap;
    }
}
