// Stand-in for SystemUI's shared library class InputChannelCompat, which the host provides at run time.
package com.android.systemui.shared.system;

import android.os.Looper;
import android.view.BatchedInputEventReceiver;
import android.view.Choreographer;
import android.view.InputChannel;
import android.view.InputEvent;

public class InputChannelCompat {

    public interface InputEventListener {
        void onInputEvent(InputEvent ev);
    }

    /** Hands each event that arrives on the channel to the listener, batched per frame. */
    public static class InputEventReceiver {
        private final BatchedInputEventReceiver mReceiver;

        public InputEventReceiver(InputChannel inputChannel, Looper looper, Choreographer choreographer,
                final InputEventListener listener) {
            mReceiver = new BatchedInputEventReceiver(inputChannel, looper, choreographer) {
                @Override
                public void onInputEvent(InputEvent event) {
                    listener.onInputEvent(event);
                    finishInputEvent(event, true);
                }
            };
        }

        public void dispose() {
            mReceiver.dispose();
        }
    }
}
