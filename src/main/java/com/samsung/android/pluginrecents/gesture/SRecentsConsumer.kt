/*
 * Handles the recents gesture: when a drag ends outside quick switch mode and the
 * overview-disabled flag is clear, it sends the APP_SWITCH key; otherwise it only logs why nothing
 * was sent.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.view.KeyEvent
import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.logging.SLogger

/**
 * 최근 앱을 실행하는 제스처를 처리하는 클래스
 *
 */
@OSCompatibility.OS_Q
class SRecentsConsumer(
    context: Context,
    systemUiProxy: ISystemUiProxy,
    inputMonitorWrapper: InputMonitorWrapper
) : QuickSwitchableConsumer(
    context,
    systemUiProxy,
    GestureType.RECENT,
    inputMonitorWrapper
) {

    override fun onDragEnd(velocity: Float, fling: Boolean) {
        super.onDragEnd(velocity, fling)

        val sysuiStateFlags: SysuiStateFlags = SysuiStateFlags.get()
        val overviewDisabled: Boolean = sysuiStateFlags.isEnabled(QuickStepContract.SYSUI_STATE_OVERVIEW_DISABLED)

        // The flag is read from the shared SysuiStateFlags instance at drag end, so the latest
        // updateFlags value decides.
        if (!isQuickSwitch && !overviewDisabled) {
            sendKey(KeyEvent.KEYCODE_APP_SWITCH)
            return
        }
        SLogger.debug(
            "isQuickSwitch=$isQuickSwitch, overviewDisabled=$overviewDisabled"
        )
    }
}
