/*
 * Turns a drag on the back gesture area into a back key press as soon as the drag starts. It sends
 * nothing if quick switch already claimed the gesture or the system has disabled back. Any quick
 * switch window still on screen is first dismissed with its animation.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.KeyEvent

import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.view.WindowController
import com.samsung.android.pluginrecents.view.WindowController.WindowType

@OSCompatibility.OS_Q
class SBackConsumer(context: Context, systemUiProxy: ISystemUiProxy, inputMonitorWrapper: InputMonitorWrapper)
    : QuickSwitchableConsumer(context, systemUiProxy, GestureType.BACK, inputMonitorWrapper) {

    override fun onDragStart() {
        super.onDragStart()

        val quickSwitchWindow = WindowController.get(WindowType.QUICK_SWITCH)

        quickSwitchWindow?.dismissWithAnim()

        val backDisabled = SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_BACK_DISABLED)

        if (!isQuickSwitch && !backDisabled) {
            sendKey(KeyEvent.KEYCODE_BACK)
        } else {
            // Logs instead of sending, so a suppressed back can be traced.
            SLogger.debug("isQuickSwitch=" + isQuickSwitch + ", backDisabled=" + backDisabled)
        }
    }

}
