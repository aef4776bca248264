package com.samsung.android.pluginrecents.gesture

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import com.samsung.android.pluginrecents.setting.SettingType
import com.samsung.android.pluginrecents.setting.SettingsHelper
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The cube of the gesture VI. Each face shows a target of the gesture (recents, home, quick
 * switch); scrollToType turns the cube a quarter turn per face to that target, and a band of light
 * shimmers over its face until stopAllShimmer. move and moveImmediately set its translation.
 */
class GestureCubeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    enum class TargetType {
        RECENTS, HOME, QUICK_SWITCH
    }

    private val facePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val symbolPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shimmerMatrix = Matrix()
    private val faceRect = RectF()
    private val translationXSpring = Springs.set(this, DynamicAnimation.TRANSLATION_X)
    private val translationYSpring = Springs.set(this, DynamicAnimation.TRANSLATION_Y)

    private var target = TargetType.HOME
    // The face shown, as a TargetType ordinal; fractions lie between two faces.
    private var turn = target.ordinal.toFloat()
    private var turnAnimator: ValueAnimator? = null
    private var shimmerX = 0f
    private val shimmer = ValueAnimator.ofFloat(-1f, 1f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            shimmerX = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        updateColors()
    }

    fun move(x: Float, y: Float) {
        translationXSpring.animateToFinalPosition(x)
        translationYSpring.animateToFinalPosition(y)
    }

    fun moveImmediately(x: Float, y: Float) {
        translationXSpring.cancel()
        translationYSpring.cancel()
        translationX = x
        translationY = y
    }

    fun scrollToType(type: TargetType) {
        // Callers repeat the same target on every move; that keeps the running turn and shimmer.
        if (type == target && shimmer.isRunning) {
            return
        }
        target = type
        turnAnimator?.cancel()
        turnAnimator = ValueAnimator.ofFloat(turn, type.ordinal.toFloat()).apply {
            duration = 250
            addUpdateListener {
                turn = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        shimmer.start()
    }

    fun stopAllShimmer() {
        shimmer.cancel()
        invalidate()
    }

    /**
     * Light face in the day theme, dark at night; the symbols take the theme's accent colour.
     */
    fun updateColors() {
        val night = SettingsHelper.get(context).isEnabled(SettingType.DISPLAY_NIGHT_THEME)
        facePaint.color = if (night) Color.DKGRAY else Color.WHITE
        val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
        symbolPaint.color = attrs.getColor(0, if (night) Color.WHITE else Color.BLACK)
        attrs.recycle()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        faceRect.set(0f, 0f, w.toFloat(), h.toFloat())
        symbolPaint.strokeWidth = w / 14f
        shimmerPaint.shader = LinearGradient(0f, 0f, w / 2f, h / 2f,
                intArrayOf(Color.TRANSPARENT, 0x80FFFFFF.toInt(), Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        // A face a quarter turn away from the front is seen edge-on; nearer faces are drawn
        // foreshortened and shifted, as a cube turning about its horizontal axis.
        for (type in TargetType.values()) {
            val angle = (type.ordinal - turn) * PI / 2
            val scale = cos(angle).toFloat()
            if (scale <= 0f) {
                continue
            }
            canvas.save()
            canvas.translate(0f, height / 2f * sin(angle).toFloat())
            canvas.scale(1f, scale, width / 2f, height / 2f)
            drawFace(canvas, type)
            canvas.restore()
        }
    }

    private fun drawFace(canvas: Canvas, type: TargetType) {
        val radius = width / 5f
        val cx = width / 2f
        val cy = height / 2f
        val s = width / 5f
        canvas.drawRoundRect(faceRect, radius, radius, facePaint)
        when (type) {
            TargetType.HOME -> canvas.drawCircle(cx, cy, s, symbolPaint)
            TargetType.RECENTS -> canvas.drawRoundRect(cx - s, cy - s, cx + s, cy + s, s / 3, s / 3, symbolPaint)
            // Two chevrons, < >.
            TargetType.QUICK_SWITCH -> canvas.drawLines(floatArrayOf(
                    cx - s / 3, cy - s, cx - s * 4 / 3, cy, cx - s * 4 / 3, cy, cx - s / 3, cy + s,
                    cx + s / 3, cy - s, cx + s * 4 / 3, cy, cx + s * 4 / 3, cy, cx + s / 3, cy + s), symbolPaint)
        }
        if (type == target && shimmer.isRunning) {
            shimmerMatrix.setTranslate(shimmerX * width, 0f)
            shimmerPaint.shader?.setLocalMatrix(shimmerMatrix)
            canvas.drawRoundRect(faceRect, radius, radius, shimmerPaint)
        }
    }
}
