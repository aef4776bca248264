// Stand-in for SystemUI's shared library class InputMonitorCompat, which the host provides at run time.
package com.android.systemui.shared.system;

import android.os.Bundle;
import android.os.Looper;
import android.view.Choreographer;
import android.view.InputMonitor;

public class InputMonitorCompat {
    private final InputMonitor mInputMonitor;

    private InputMonitorCompat(InputMonitor monitor) {
        mInputMonitor = monitor;
    }

    /** Wraps the input monitor that SystemUI put in the bundle under key. */
    public static InputMonitorCompat fromBundle(Bundle bundle, String key) {
        return new InputMonitorCompat((InputMonitor) bundle.getParcelable(key));
    }

    public InputChannelCompat.InputEventReceiver getInputReceiver(Looper looper, Choreographer choreographer,
            InputChannelCompat.InputEventListener listener) {
        return new InputChannelCompat.InputEventReceiver(mInputMonitor.getInputChannel(), looper, choreographer,
                listener);
    }

    /** Takes the current pointers away from the windows below. */
    public void pilferPointers() {
        mInputMonitor.pilferPointers();
    }

    public void dispose() {
        mInputMonitor.dispose();
    }
}
