/*
 * Routes raw touch input from the system input monitor to one gesture consumer per touch stream.
 * The consumer is chosen from the navigation bar mode, system UI state flags, settings and touch
 * regions. Input flows from onInputEvent to onMotionEvent. On a down event, onMotionEvent runs
 * checkConsumer, which either leaves the consumer null or fills it through pickConsumer, wrapping
 * it for accessibility when needed. Every later event of that stream goes to the same consumer.
 * Mode, display and rotation changes redo the touch regions and the input monitor registration,
 * and dispose undoes the registrations made during construction.
 */
package com.samsung.android.pluginrecents.gesture

import android.content.ComponentName
import android.content.Context
import android.graphics.Region
import android.hardware.display.DisplayManager
import android.view.Gravity
import android.view.InputEvent
import android.view.MotionEvent

import androidx.annotation.MainThread

import com.android.systemui.shared.recents.ISystemUiProxy
import com.android.systemui.shared.system.InputChannelCompat
import com.android.systemui.shared.system.QuickStepContract
import com.samsung.android.pluginrecents.ExLayoutConfiguration
import com.samsung.android.pluginrecents.ExRecents
import com.samsung.android.pluginrecents.OverviewProxyGestureInterface
import com.samsung.android.pluginrecents.PluginDisposable
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.thread.MainThreadExecutor

class TouchInteractionController(var context: Context, var systemUiProxy: ISystemUiProxy) : OverviewProxyGestureInterface, NaviBarModeWrapper.ModeChangeListener, PluginDisposable {
    /**
     * Holds the consumer chosen at the last ACTION_DOWN and keeps it until the next down; null
     * means events of the current stream are not handled here.
     */
    private var consumer: InputConsumer? = null
    private var activeNavBarRegion = Region()

    var sPayRegion: SPayRegion
    var sGestureRegions: SGestureRegions
    var assistantGestureConditions: AssistantGestureConditions
    var displayListener: DisplayListener
    var inputMonitorWrapper: InputMonitorWrapper

    init {
        // Refreshes the layout configuration before any region is set up below; the display and
        // rotation callbacks repeat this same refresh-then-recompute pair.
        ExLayoutConfiguration.get().updateIfNeeded(context)
        // Registers this object so that onNavigationModeChanged can redo registration and regions;
        // dispose removes the registration.
        NaviBarModeWrapper.get(context).addModeChangeListener(this)

        sPayRegion = SPayRegion()
        sGestureRegions = SGestureRegions(context)
        // The assistant is treated as available only if this setting holds a string that
        // ComponentName.unflattenFromString can parse; a null or unparsable value gives false.
        // onAssistantAvailable later overwrites the result.
        val strAssistant = SettingsHelper.get(context).getStringValue(SettingType.ASSISTANT)
        val assistantComponent = strAssistant?.let { ComponentName.unflattenFromString(it) }
        val isAssistantAvailable = assistantComponent != null
        assistantGestureConditions = AssistantGestureConditions(isAssistantAvailable)
        displayListener = DisplayListener(context)
        inputMonitorWrapper = InputMonitorWrapper()

        // Computes regions and the intercept window before the input monitor is registered on the
        // next line.
        updateTouchRegions()
        val mode = NaviBarModeWrapper.get(context).getMode()
        updateInputMonitorRegistration(mode)

        SLogger.debug("navibar mode=" + NaviBarModeWrapper.get(context) + ", str=" + assistantComponent + ", isAssistantAvailable=" + isAssistantAvailable)
        // Shows the cube window only in NO_BUTTON mode; later mode changes show or dismiss it in
        // onNavigationModeChanged.
        if (NaviBarModeWrapper.get(context).mode == NaviBarMode.NO_BUTTON) {
            GestureCubeVIWindow.get(context).show()
        }
    }

    /**
     * Is true only for an S_GESTURE touch inside the gesture region where checkConsumer picked
     * nothing, both listed flags are clear, the event is not a bypass event and it is not a
     * cancel. onMotionEvent then forwards a copy of the event instead of dropping it.
     */
    private fun checkBypassEventForQuickPanel(motionEvent: MotionEvent): Boolean {
        return NaviBarModeWrapper.get(context).getMode() == NaviBarMode.S_GESTURE
                && NaviBarGestureRegion.get().isInGestureRegion(motionEvent.x, motionEvent.y)
                && consumer == null
                && !SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN)
                && !SysuiStateFlags.get().isEnabled(2048)
                && !GestureConditions.isBypassMotionEvent(motionEvent)
                && motionEvent.actionMasked != MotionEvent.ACTION_CANCEL
    }

    /**
     * Clears the consumer first, so a rejected down also drops the previous stream's consumer. The
     * checks run in order and the first match returns with the consumer still null, logging the
     * display rect and touch point. A touch outside the gesture region returns without logging.
     */
    private fun checkConsumer(motionEvent: MotionEvent) {
        consumer = null
        val location = ", realDisplayRect=${ExLayoutConfiguration.get().displayRect}, touchLoc=[${motionEvent.x}, ${motionEvent.y}]"
        if (ExRecents.get().exRecentsSettingHelper.isDesktopMode) {
            SLogger.debug("disabled : isDesktopMode$location")
            return
        }
        if (NaviBarModeWrapper.get(context).getMode().hasGestures.not()) {
            SLogger.debug("disabled : not gesture mode$location")
            return
        }
        if (GestureConditions.isBlockGesturesWithSpen(context, motionEvent)) {
            SLogger.debug("disabled : isBlockGesturesWithSpen$location")
            return
        }
        if (GestureConditions.isBypassMotionEvent(motionEvent)) {
            SLogger.debug("disabled : isBypassMotionEvent$location")
            return
        }
        if (SysuiStateFlags.get().isNavBarHidden) {
            SLogger.debug("disabled : isNavBarHidden$location")
            return
        }
        if (GestureConditions.isForceTouchPressed(motionEvent)) {
            SLogger.debug("disabled : isForceTouchPressed$location")
            return
        }
        if (SettingsHelper.get(context).isEnabled(SettingType.CAR_MODE_BLOCKING_SYSTEM_KEY)) {
            SLogger.debug("disabled : CAR_MODE_BLOCKING_SYSTEM_KEY$location")
            return
        }
        if (SettingsHelper.get(context).isEnabled(SettingType.SEM_ACCESS_CONTROL_ENABLED)) {
            SLogger.debug("disabled : SEM_ACCESS_CONTROL_ENABLED$location")
            return
        }
        if (sPayRegion.isInSpayRegion(motionEvent.x, motionEvent.y)) {
            SLogger.debug("disabled : is in spay region. mSPayRegion=$sPayRegion$location")
            return
        }
        if (NaviBarGestureRegion.get().isInGestureRegion(motionEvent.x, motionEvent.y).not()) {
            return
        }

        // Whether the flags are valid depends on the current mode, so the same flags can pass in
        // one mode and fail in another.
        if (SysuiStateFlags.get().validSystemUiFlags(NaviBarModeWrapper.get(context).getMode()).not()) {
            SLogger.debug("disabled : sysui state flag is invalid. state=${SysuiStateFlags.get()}$location")
            return
        }
        // Here the game setting sets the floating icon flag and stops a consumer from being
        // picked.
        if (SysuiStateFlags.get().isDisabled(QuickStepContract.SYSUI_STATE_NAV_BAR_HIDDEN)) {
            // Every blocked down writes the floating-icon setting again, not just the first.
            if (GestureConditions.isBlockGesturesInGame(context)) {
                SettingsHelper.get(context).setIntValue(SettingType.GAME_SHOW_FLOATING_ICON, 1)
                SLogger.debug("disabled : isBlockGesturesInGame$location")
                return
            }
        }


        consumer = pickConsumer(motionEvent)

        SLogger.debug("baseConsumer=$consumer, mode=${NaviBarModeWrapper.get(context)}," +
                "sysuiStateFlags=${SysuiStateFlags.get()}" + location)
        // Wrapping happens after picking, so AccessibilityConsumer receives whatever pickConsumer
        // returned, including null.
        if (SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_A11Y_BUTTON_CLICKABLE)) {
            consumer = AccessibilityConsumer(consumer, context, systemUiProxy)
            SLogger.debug("AccessibilityConsumer wrap other consumer.")
        }
    }

    /**
     * Only a down in a gesture mode picks a consumer. Move, up and cancel events go to the
     * consumer picked at the last down, so one consumer handles a stream from start to end.
     */
    private fun onMotionEvent(motionEvent: MotionEvent) {
        if (motionEvent.action == MotionEvent.ACTION_DOWN && NaviBarModeWrapper.get(context).getMode().hasGestures) {
            checkConsumer(motionEvent)
            SLogger.debug("consumer=$consumer")
            if (checkBypassEventForQuickPanel(motionEvent)) {
                SLogger.debug("bypass event in navi bar area. (consumer is null).")
                // MotionEvent.obtain hands over a separate copy, so the receiver does not share
                // the instance that is still passed to the consumer below.
                ExRecents.get().sysUiRecentsQOS.byPassRawEvent(MotionEvent.obtain(motionEvent))
            }
        }

        consumer?.onMotionEvent(motionEvent)
    }

    /**
     * In S_GESTURE mode, sGestureRegions maps the touch point to a GestureType, and screen pinning
     * takes priority over that type. For example, a touch in the BACK region while pinning is on
     * yields a ScreenPinningConsumer carrying BACK rather than an SBackConsumer. An unmatched type
     * gives null.
     */
    private fun pickConsumer(motionEvent: MotionEvent): BaseConsumer? {
        if (NaviBarModeWrapper.get(context).getMode() == NaviBarMode.S_GESTURE) {
            val type = sGestureRegions.getGestureRegion(motionEvent.x,
                    motionEvent.y, SysuiStateFlags.get().isRecentKeyEnabled)

            return if (SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_SCREEN_PINNING)) {
                ScreenPinningConsumer(context, systemUiProxy, type)
            } else when (type) {
                GestureType.HOME -> {
                    SHomeConsumer(context, systemUiProxy, inputMonitorWrapper, assistantGestureConditions.isAssistantAvailable)
                }
                GestureType.BACK -> {
                    SBackConsumer(context, systemUiProxy, inputMonitorWrapper)
                }
                GestureType.RECENT -> {
                    SRecentsConsumer(context, systemUiProxy, inputMonitorWrapper)
                }
                else -> {
                    null
                }
            }
        } else {
            // The assistant check comes before pinning, so an assistant gesture wins even while
            // screen pinning is on. A touch outside the gesture region gets no consumer.
            if (assistantGestureConditions.availConsume(context, motionEvent)) {
                return AssistantConsumer(context, systemUiProxy)
            }
            if (SysuiStateFlags.get().isEnabled(QuickStepContract.SYSUI_STATE_SCREEN_PINNING)) {
                return ScreenPinningConsumer(context, systemUiProxy, GestureType.GOOGLE_GESTURE_BAR)
            }
            if (NaviBarGestureRegion.get().isInGestureRegion(motionEvent.x, motionEvent.y)) {
                return GoogleGestureConsumer(context, systemUiProxy, inputMonitorWrapper)
            }
            return null
        }
    }

    /**
     * Gesture modes attach the monitor with a listener that feeds onInputEvent; other modes
     * dispose it, so no touches reach this controller.
     */
    private fun updateInputMonitorRegistration(mode: NaviBarMode) {
        SLogger.debugWithCallers(1, "mode=$mode")
        if (mode.hasGestures) {
            inputMonitorWrapper.initInputMonitor(context, systemUiProxy, InputChannelCompat.InputEventListener {
                inputEvent -> onInputEvent(inputEvent)
            })
        } else {
            inputMonitorWrapper.dispose()
        }
    }

    /**
     * Sets the gesture bounds for the current mode, then asks SystemUI for an intercept window. In
     * S_GESTURE mode the window matches the region size and gravity; in other modes it is a 0 by 0
     * window with NO_GRAVITY.
     */
    private fun updateTouchRegions() {
        NaviBarGestureRegion.get().initTouchBounds(context, NaviBarModeWrapper.get(context).getMode())
        if (NaviBarModeWrapper.get(context).getMode() == NaviBarMode.S_GESTURE) {
            sGestureRegions.initGestureRegion()
        }

        val region = NaviBarGestureRegion.get().region
        val gravity = NaviBarGestureRegion.get().gravity
        // Any exception from the proxy call is logged and swallowed, so the region log below still
        // runs.
        try {
            if (NaviBarModeWrapper.get(context).getMode() == NaviBarMode.S_GESTURE) {
                // toInt truncates toward zero, so a width of 1079.6 becomes 1079.
                val width = region.width().toInt()
                val height = region.height().toInt()
                systemUiProxy.addGestureInterceptWindow(width, height, gravity)
            } else {
                systemUiProxy.addGestureInterceptWindow(0, 0, Gravity.NO_GRAVITY)
            }
        } catch (e: Exception) {
            SLogger.debug("e=%s", e)
        }
        SLogger.debug("region=$region, sGestureRegions=$sGestureRegions, gravity=$gravity")
    }

    /**
     * Releases what the constructor registered: the input monitor, the display and rotation
     * listeners, the mode listener and the cube window. The consumer field is left as it is.
     */
    override fun dispose() {
        SLogger.debugWithCallers(1)
        inputMonitorWrapper.dispose()
        displayListener.dispose()
        NaviBarModeWrapper.get(context).removeModeChangeListener(this)
        GestureCubeVIWindow.get(context).dismiss()
    }

    override fun notifyPayInfo(isShowing: Boolean, width: Int) {
        SLogger.debug("isShowing=$isShowing, width=$width")
        // sPayRegion is updated in every mode because checkConsumer tests it regardless of mode;
        // sGestureRegions is updated only in S_GESTURE mode.
        sPayRegion.updateSPayHandlerRegion(context, isShowing, width)
        if (NaviBarModeWrapper.get(context).getMode() == NaviBarMode.S_GESTURE) {
            sGestureRegions.onSPayHandlerStateChanged(isShowing, width)
        }
    }

    override fun onActiveNavBarRegionChanges(activeRegion: Region) {
        SLogger.debug("activeRegion=$activeRegion")
        activeNavBarRegion = activeRegion
    }

    override fun onAssistantAvailable(available: Boolean) {
        SLogger.debug("available=$available")
        // pickConsumer passes this flag by value to SHomeConsumer, so a consumer that already
        // exists keeps the old value until the next down.
        assistantGestureConditions.isAssistantAvailable = available
    }

    override fun onAssistantVisibilityChanged(visibility: Float) {
        SLogger.debug("visibility=$visibility")
    }

    /**
     * Events that are not motion events, such as key events, are logged and dropped.
     */
    override fun onInputEvent(inputEvent: InputEvent) {
        if (inputEvent is MotionEvent) {
            onMotionEvent(inputEvent)
        } else {
            SLogger.debug("Unknown ev=%s", inputEvent)
        }
    }

    /**
     * Updates the monitor registration before recomputing regions, then shows or hides the cube
     * window to match the new mode.
     */
    override fun onNavigationModeChanged(newMode: NaviBarMode) {
        SLogger.debug("newMode=$newMode")
        updateInputMonitorRegistration(newMode)
        updateTouchRegions()
        if (newMode == NaviBarMode.NO_BUTTON) {
            GestureCubeVIWindow.get(context).show()
        } else {
            GestureCubeVIWindow.get(context).dismiss()
        }
    }

    override fun onSystemUiStateChanged(stateFlags: Int) {
        // Flags are shared state that checkConsumer and pickConsumer read only at the next down,
        // so a change during a gesture does not replace the current consumer.
        SysuiStateFlags.get().updateFlags(stateFlags)
        SLogger.debug("stateFlags=$stateFlags : SysuiStateFlags=${SysuiStateFlags.get()}")
    }

    /**
     * Being an inner class, it can call the outer updateTouchRegions. Display changes and rotation
     * changes both trigger the same refresh of the layout and regions.
     */
    inner class DisplayListener(context: Context) : DisplayManager.DisplayListener, DisplayRotationListener.Callback, PluginDisposable {
        var rotationListener: DisplayRotationListener

        init {
            // Display callbacks run on the main thread handler, which matches the MainThread
            // annotations below.
            context.getSystemService(DisplayManager::class.java).registerDisplayListener(this, MainThreadExecutor.get().handler)
            rotationListener = DisplayRotationListener(context, this)
            rotationListener.enable()
        }

        /**
         * Disables the rotation listener before unregistering from DisplayManager.
         */
        override fun dispose() {
            SLogger.debug()
            rotationListener.disable()
            context.getSystemService(DisplayManager::class.java).unregisterDisplayListener(this@TouchInteractionController.displayListener)
        }

        @MainThread
        override fun onDisplayAdded(displayId: Int) {
            SLogger.debug("displayId=$displayId")
        }

        @MainThread
        override fun onDisplayChanged(displayId: Int) {
            SLogger.debug("[hash=${hashCode()}] displayId=$displayId")
            ExLayoutConfiguration.get().updateIfNeeded(context)
            updateTouchRegions()
        }

        @MainThread
        override fun onDisplayRemoved(displayId: Int) {
            SLogger.debug("displayId=$displayId")
        }

        @MainThread
        override fun onRotationChanged(rotation: Int) {
            SLogger.debug("rotation=$rotation")
            ExLayoutConfiguration.get().updateIfNeeded(context)
            updateTouchRegions()
        }
    }
}
