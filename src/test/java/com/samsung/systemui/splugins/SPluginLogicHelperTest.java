/*
 * Checks the uncaught-exception handler that SPluginLogicHelper wraps around another handler: each
 * crash is counted in the "splugin_prefs" preferences and then forwarded; the fifth within the
 * window sets the secure flag "all_splugin_disabled" and resets the count and first time; and a
 * crash after the window starts the count again. setUp reaches the private static mContext and the
 * nested ExceptionHandler class by reflection, and wraps a lambda that only counts forwarded
 * crashes.
 */
package com.samsung.systemui.splugins;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/** The crash counter that SPluginLogicHelper installs as the default uncaught-exception handler. */
@RunWith(RobolectricTestRunner.class)
public class SPluginLogicHelperTest {
    private Context context;
    private final AtomicInteger forwarded = new AtomicInteger();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field contextField = SPluginLogicHelper.class.getDeclaredField("mContext");
        contextField.setAccessible(true);
        // The receiver is null because mContext is static; the handler reads its preferences and
        // settings through it.
        contextField.set(null, context);
        // The nested class is loaded by its binary name, Outer$ExceptionHandler.
        Class<?> cls = Class.forName(SPluginLogicHelper.class.getName() + "$ExceptionHandler");
        Constructor<?> ctor = cls.getDeclaredConstructor(Thread.UncaughtExceptionHandler.class);
        ctor.setAccessible(true);
        // The wrapped lambda counts forwards instead of letting a crash reach the test runner.
        handler = (Thread.UncaughtExceptionHandler) ctor.newInstance(
                (Thread.UncaughtExceptionHandler) (t, e) -> forwarded.incrementAndGet());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("splugin_prefs", Context.MODE_PRIVATE);
    }

    private void crash() {
        handler.uncaughtException(Thread.currentThread(), new RuntimeException());
    }

    @Test
    public void fifthCrashWithinTheWindowDisablesAllAndResets() {
        // Stored times are checked against SystemClock.elapsedRealtime() below, so this clock
        // moves the window.
        SystemClock.setCurrentTimeMillis(10_000);
        for (int i = 1; i <= 4; i++) {
            crash();
            assertEquals(i, prefs().getInt("ExceptionCount", -1));
        }
        // Four crashes are counted but do not disable anything.
        assertEquals(0, Settings.Secure.getInt(context.getContentResolver(), "all_splugin_disabled", 0));

        crash();
        // On the fifth the count and first time go back to 0, the flag is set to 1, and all five
        // crashes were still forwarded.
        assertEquals(0, prefs().getInt("ExceptionCount", -1));
        assertEquals(0L, prefs().getLong("FirstExceptionTime", -1));
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "all_splugin_disabled", 0));
        assertEquals(5, forwarded.get());
    }

    @Test
    public void crashAfterTheWindowStartsANewCount() {
        SystemClock.setCurrentTimeMillis(10_000);
        crash();
        crash();
        assertEquals(2, prefs().getInt("ExceptionCount", -1));

        // 180 001 ms after the first two crashes; this gap counts as outside the window.
        SystemClock.setCurrentTimeMillis(10_000 + 180_001);
        crash();
        assertEquals(1, prefs().getInt("ExceptionCount", -1));
        // The new count starts at 1, with the first time set to now.
        assertEquals(SystemClock.elapsedRealtime(), prefs().getLong("FirstExceptionTime", -1));
    }
}
