/*
 * Holds a gesture input monitor for the default display and a receiver that delivers its events to
 * a listener through the main looper. initInputMonitor first tears down any earlier monitor and
 * receiver, then asks the system UI proxy for a new monitor. Any failure there is only logged, and
 * pilferPointers does nothing while no monitor is set. dispose releases the same handles through
 * the shared teardown path.
 */
package com.samsung.android.pluginrecents.gesture;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Choreographer;
import android.view.WindowManager;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.android.systemui.shared.system.InputChannelCompat;
import com.android.systemui.shared.system.InputConsumerController;
import com.android.systemui.shared.system.InputMonitorCompat;
import com.samsung.android.pluginrecents.PluginDisposable;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.logging.SLogger;

@OSCompatibility.OS_Q
public class InputMonitorWrapper implements PluginDisposable {
    private InputMonitorCompat mInputMonitorCompat;
    private InputChannelCompat.InputEventReceiver mInputEventReceiver;
    private InputConsumerController mInputConsumer;

    public void initInputMonitor(Context context, ISystemUiProxy proxy, InputChannelCompat.InputEventListener listener) {
        disposeEventHandlers();
        try {
            final int displayId = context.getSystemService(WindowManager.class).getDefaultDisplay().getDisplayId();
            // If this call throws, the catch leaves both monitor fields null, because the earlier
            // teardown already cleared them.
            Bundle bundle = proxy.monitorGestureInput("swipe-up", displayId);
            mInputMonitorCompat = InputMonitorCompat.fromBundle(bundle, "extra_input_monitor");
            // Events are dispatched through the main looper regardless of which thread calls
            // initInputMonitor.
            mInputEventReceiver = mInputMonitorCompat.getInputReceiver(Looper.getMainLooper(),
                    Choreographer.getInstance(), listener);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }

    private void disposeEventHandlers() {
        // The receiver is disposed before the monitor it reads from, and each field is set to null
        // so a repeated call skips them.
        if (mInputEventReceiver != null) {
            mInputEventReceiver.dispose();
            mInputEventReceiver = null;
        }
        if (mInputMonitorCompat != null) {
            mInputMonitorCompat.dispose();
            mInputMonitorCompat = null;
        }
        if (mInputConsumer != null) {
            mInputConsumer.unregisterInputConsumer();
        }
    }

    public void pilferPointers() {
        // Without a live monitor, for example after a failed init or after dispose, the call is
        // silently skipped.
        if (mInputMonitorCompat != null) {
            mInputMonitorCompat.pilferPointers();
        }
    }

    @Override
    public void dispose() {
        SLogger.debugWithCallers(1);
        disposeEventHandlers();
    }
}
