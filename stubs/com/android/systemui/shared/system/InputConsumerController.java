// Stand-in for SystemUI's shared library class InputConsumerController, which the host provides at run time.
package com.android.systemui.shared.system;

public class InputConsumerController {
    /** This stand-in registers no input consumer, so there is none to remove. */
    public void unregisterInputConsumer() {
    }
}
