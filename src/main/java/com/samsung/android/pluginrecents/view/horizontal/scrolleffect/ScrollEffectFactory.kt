package com.samsung.android.pluginrecents.view.horizontal.scrolleffect

import com.samsung.android.pluginrecents.setting.ScrollEffectType
import com.samsung.android.pluginrecents.view.scrolleffect.BaseInterpolator

object ScrollEffectFactory {
    /**
     * Maps a scroll effect setting value to its interpolator. Any other value gives cube-in, the
     * setting's default.
     */
    @JvmStatic
    fun getScrollEffectInterpolator(@ScrollEffectType type: Int): BaseInterpolator {
        return when (type) {
            ScrollEffectType.CUBEOUT -> CubeOutInterpolator()
            ScrollEffectType.LINEAR -> LinearInterpolator()
            ScrollEffectType.SCALE -> ScaleInterpolator()
            ScrollEffectType.ROTATIONUP -> RotationUpCurve()
            ScrollEffectType.ROTATIONDOWN -> RotationDownCurve()
            else -> CubeInInterpolator()
        }
    }
}
