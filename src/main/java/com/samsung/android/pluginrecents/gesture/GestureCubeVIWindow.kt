/*
 * Hosts a GestureCubeView in a dialog window that follows a gesture. Callers get the shared
 * instance through get, then show, move, scroll and hide the cube as the touch goes on. Every cube
 * operation does nothing while the cube-effect setting is off. Building the window creates and
 * shows the dialog at once, with the cube fully transparent. onStart registers callbacks for night
 * theme and the setting itself; onStop removes them and clears the shared instance, so the next
 * get builds a new window.
 */
package com.samsung.android.pluginrecents.gesture

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.samsung.android.pluginrecents.Flags
import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.annotation.OSCompatibility
import com.samsung.android.pluginrecents.logging.SLogger
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingType.DISPLAY_NIGHT_THEME
import com.samsung.android.pluginrecents.setting.SettingType.KEY_SHOW_GESTURE_CUBE_EFFECT
import com.samsung.android.pluginrecents.setting.SettingsHelper
import com.samsung.android.pluginrecents.utils.ViewRenderUtil
import com.samsung.android.pluginrecents.view.WindowUtils

@OSCompatibility.OS_Q
class GestureCubeVIWindow(context: Context) : Dialog(context, R.style.RecentsWindowStyle) {
    @BindView(R.id.gesture_cube_v)
    lateinit var cubeView: GestureCubeView

    /**
     * Mirrors the cube-effect setting; it is read in onCreate and refreshed by settingCallback.
     */
    var isSettingOn = false

    override fun dismiss() {
        super.dismiss()
    }

    fun hideCube() {
        if (!isSettingOn) {
            return
        }

        cubeView.stopAllShimmer()

        // Starts from the current alpha and scale, so a hide begun mid-show carries on from where
        // the cube is; setAutoCancel cancels a running animator on the same target and properties
        // when this one starts.
        val hideCube = ObjectAnimator.ofPropertyValuesHolder(cubeView,
            PropertyValuesHolder.ofFloat(View.ALPHA, cubeView.getAlpha(), ALPHA_HIDE),
            PropertyValuesHolder.ofFloat(View.SCALE_X, cubeView.getScaleX(), 0.9f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, cubeView.getScaleY(), 0.9f))
        hideCube.duration=160
        hideCube.setAutoCancel(true)
        hideCube.start()
    }

    fun moveCube(cx: Float, cy: Float) {
        if (!isSettingOn) {
            return
        }

        val x = (cx - cubeView.getLeft())
        val tx = (x - cubeView.getWidth() / 2)
        val y = (cy - cubeView.getTop())
        // Centres the cube horizontally on the touch and lifts it by 2.5 view heights. For
        // example, x 500 with left 100 and width 200 gives tx 300 (the width halves as an Int),
        // and y 1000 with top 0 and height 40 gives ty 900.
        val ty = (y - cubeView.getHeight() * 2.5f)
        cubeView.move(tx, ty)
    }

    fun moveCubeImmediately(cx: Float, cy: Float) {
        if (!isSettingOn) {
            return
        }

        val x = (cx - cubeView.getLeft())
        val tx = (x - cubeView.getWidth() / 2)
        val y = (cy - cubeView.getTop())
        val ty = (y - cubeView.getHeight() * 2.5f)
        // Uses the same offsets as moveCube but hands them to moveImmediately.
        cubeView.moveImmediately(tx, ty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.gesture_vi_cube_window)

        WindowUtils.initGestureWindowLayoutParams(window)
        // Binding must follow setContentView so cubeView is found in the inflated layout; cubeView
        // cannot be used before onCreate has run.
        ButterKnife.bind(this)
        updateSetting()
    }

    override fun onStart() {
        super.onStart()

        updateColors()
        // Shimmer is stopped on both start and stop, so each showing begins without it.
        cubeView.stopAllShimmer()
        SettingsHelper.get(getContext())
            .addChangeCallback(settingCallback, DISPLAY_NIGHT_THEME, KEY_SHOW_GESTURE_CUBE_EFFECT)

        if (Flags.FEATURE_PERFORMANCE_HWUI_LAYER) {
            ViewRenderUtil.hardware(cubeView)
        }
    }

    override fun onStop() {
        super.onStop()

        cubeView.stopAllShimmer()
        SettingsHelper.get(getContext()).removeChangeCallback(settingCallback)
        // With the instance cleared, the next get constructs and shows a fresh window.
        sInstance = null
    }

    fun scrollToType(type: GestureCubeView.TargetType) {
        if (!isSettingOn) {
            return
        }

        cubeView.scrollToType(type)
    }

    override fun show() {
        super.show()
    }

    fun showCube() {
        if (!isSettingOn) {
            return
        }
        // The dialog is shown first so the alpha animation runs on a visible window.
        if (!isShowing) {
            show()
        }

        // No duration is set, so the animator default applies, unlike the 160 ms hide.
        val showCube = ObjectAnimator.ofPropertyValuesHolder(cubeView,
            PropertyValuesHolder.ofFloat(View.ALPHA, cubeView.getAlpha(), ALPHA_SHOW),
            PropertyValuesHolder.ofFloat(View.SCALE_X, cubeView.getScaleX(), 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, cubeView.getScaleY(), 1f))
        showCube.setAutoCancel(true)
        showCube.start()
    }

    private fun updateColors() {
        cubeView.updateColors()
    }

    private fun updateSetting() {
        isSettingOn = SettingsHelper.get(context).isEnabled(KEY_SHOW_GESTURE_CUBE_EFFECT)
    }

    var settingCallback: SettingsHelper.OnChangedCallback = object : SettingsHelper.OnChangedCallback {
        override fun onChanged(it: SettingType) {
            SLogger.debug("settingType=%s", it)
            when (it) {
                DISPLAY_NIGHT_THEME -> updateColors()
                // Turning the setting on shows the dialog; turning it off only hides it without
                // dismissing, so onStop does not run and the callback stays registered.
                KEY_SHOW_GESTURE_CUBE_EFFECT -> {
                    updateSetting()
                    if (isSettingOn) {
                        show()
                    } else {
                        hide()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs after the property initialisers above, so settingCallback already exists; create()
     * triggers onCreate, which binds cubeView before its alpha is set.
     */
    init {
        create()
        show()
        cubeView.alpha = ALPHA_HIDE
    }


    companion object {

        private const val ALPHA_SHOW = 0.99f
        private const val ALPHA_HIDE = 0f

        private var sInstance: GestureCubeVIWindow? = null

        /**
         * Later calls return the first window, with the first caller's context, until onStop
         * clears it.
         */
        @JvmStatic
        operator fun get(context: Context): GestureCubeVIWindow {
            if (sInstance == null) {
                sInstance = GestureCubeVIWindow(context)
            }
            return sInstance as GestureCubeVIWindow
        }
    }
}
