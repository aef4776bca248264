/*
 * Handles the home gesture: a touch held past ASSISTANT_START_TIMEOUT starts the assistant, and a
 * drag that ends otherwise sends the HOME key. ACTION_DOWN arms assistantStartAlarm, whose
 * listener calls startAssistant; ACTION_UP, ACTION_CANCEL and onDragEnd cancel it. startAssistant
 * and onDragEnd share assistantWasShown, and quick switch mode suppresses both paths.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.view.KeyEvent
import android.view.MotionEvent
import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.thread.MainThreadExecutor
import com.samsung.android.pluginrecents.view.Alarm
import com.samsung.android.pluginrecents.view.OnAlarmListener
import com.samsung.android.pluginrecents.view.WindowController

/**
 * 홈 제스처를 처리하는 클래스
 */
@OSCompatibility.OS_Q
class SHomeConsumer(
    context: Context,
    systemUiProxy: ISystemUiProxy,
    inputMonitorWrapper: InputMonitorWrapper,
    private val assistantAvailable: Boolean
) : QuickSwitchableConsumer(context, systemUiProxy, GestureType.HOME, inputMonitorWrapper) {

    /**
     * Armed from ACTION_DOWN; its listener, set in init, calls startAssistant when the timeout
     * elapses.
     */
    private val assistantStartAlarm: Alarm = Alarm()
    /**
     * Set after the assistant request succeeds; onDragEnd then sends no HOME key.
     */
    private var assistantWasShown = false

    init {
        assistantStartAlarm.setOnAlarmListener(object : OnAlarmListener {
            override fun onAlarm(alarm: Alarm) {
                startAssistant()
            }
        })
    }

    private fun cancelAssistantStartAlarm() {
        assistantStartAlarm.cancelAlarm()
    }

    private fun startAssistant() {
        val sysuiStateFlags: SysuiStateFlags = SysuiStateFlags.get()
        val homeDisabled: Boolean = sysuiStateFlags.isEnabled(QuickStepContract.SYSUI_STATE_HOME_DISABLED)
        val screenPinning: Boolean = sysuiStateFlags.isEnabled(QuickStepContract.SYSUI_STATE_SCREEN_PINNING)
        val enabledLGTPolicy = GestureConditions.isEnabledLGTPolicy(context)
        // All five checks must pass; failing any one only logs the values.
        if (!isQuickSwitch && assistantAvailable && !homeDisabled && !screenPinning && !enabledLGTPolicy) {
            try {
                // Sends a completion value of 0f to SystemUI before requesting the assistant.
                systemUiProxy.onAssistantGestureCompletion(0f)
                val bundle = Bundle()
                bundle.putInt(
                    AssistantConstants.OPA_BUNDLE_TRIGGER,
                    AssistantConstants.OPA_BUNDLE_TRIGGER_DIAG_SWIPE_GESTURE
                )
                val assistantType = AssistantConstants.INVOCATION_TYPE_GESTURE
                bundle.putInt(AssistantConstants.INVOCATION_TYPE_KEY, assistantType)
                systemUiProxy.startAssistant(bundle)
                // Reached only when startAssistant did not throw, so a RemoteException leaves the
                // flag false and the drag end can still send HOME.
                assistantWasShown = true
                SLogger.debug("called startAssistant.")
                // The dismiss event goes through MainThreadExecutor, so it is sent on the main
                // thread.
                MainThreadExecutor.get().execute {
                    EventBus.getDefault().send(WindowDismissedEvent())
                }
            } catch (e: RemoteException) {
                SLogger.debug("e=%s", e)
            }
        } else {
            SLogger.debug(
                "blocked. : isQuickSwitch=$isQuickSwitch, assistantAvailable=$assistantAvailable, homeDisabled=$homeDisabled, screenPinning=$screenPinning, enabledLGTPolicy=$enabledLGTPolicy"
            )
        }
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // The base handling runs first and isQuickSwitch is read after it; in quick switch mode no
        // alarm is armed or cancelled here.
        super.handleTouchEvent(event)
        if (isQuickSwitch) {
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                assistantStartAlarm.setAlarm(AssistantConstants.ASSISTANT_START_TIMEOUT)
            }
            MotionEvent.ACTION_MOVE -> {
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                cancelAssistantStartAlarm()
            }
        }
    }

    override fun onDragEnd(velocity: Float, fling: Boolean) {
        super.onDragEnd(velocity, fling)

        // The quick switch window is dismissed when one exists; get may return null.
        WindowController.get(WindowController.WindowType.QUICK_SWITCH)?.dismissWithAnim()

        // Keeps a pending assistant start from firing after the drag has ended.
        cancelAssistantStartAlarm()

        val sysuiStateFlags: SysuiStateFlags = SysuiStateFlags.get()
        val homeDisabled: Boolean = sysuiStateFlags.isEnabled(QuickStepContract.SYSUI_STATE_HOME_DISABLED)
        SLogger.debug(
            "isQuickSwitch=$isQuickSwitch, assistantWasShown=$assistantWasShown, homeDisabled=$homeDisabled"
        )
        // HOME is sent only when not quick switching, no assistant was started and the
        // home-disabled flag is clear.
        if (!isQuickSwitch && !assistantWasShown && !homeDisabled) {
            sendKey(KeyEvent.KEYCODE_HOME)
        }
    }
}
