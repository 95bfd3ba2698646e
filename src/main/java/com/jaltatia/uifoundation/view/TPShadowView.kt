/*
 * A FrameLayout that paints its own background. The constructor reads shadow, fill, stroke and
 * corner attributes from XML and hands them to an inner ShadowDrawable, which becomes the
 * background. The drawable draws a rounded rectangle inset by the view's padding, with an optional
 * shadow outside it, a fill, and a stroke on top. Its colors start from each ColorStateList's
 * default color and then follow the view's drawable state through onStateChange, so color
 * selectors can give pressed or disabled looks.
 */
package com.jaltatia.uifoundation.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

class TPShadowView : FrameLayout {

    private lateinit var shadowDrawable: ShadowDrawable

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.enter(7886)
        shadowDrawable = ShadowDrawable()
        // Up to Android P the view renders in software, so the shadow layer set on the paint is
        // drawn around shapes and not only around text.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Dimensions come back in pixels. Missing attributes fall back to 0 or null, and the array
        // is recycled only after every value has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TPShadowView)

        //阴影
        //模糊半径，扩散范围越大，阴影越大
        val shadowRadius = ta.getDimension(R.styleable.TPShadowView_shadowRadius, 0f)

        //阴影x位移
        val dx = ta.getDimension(R.styleable.TPShadowView_radiusDX, 0f)

        //阴影y位移
        val dy = ta.getDimension(R.styleable.TPShadowView_radiusDY, 0f)

        //阴影颜色
        val shadowColor = ta.getColorStateList(R.styleable.TPShadowView_shadowColor)

        //矩形填充颜色
        val roundRectColor = ta.getColorStateList(R.styleable.TPShadowView_roundRectColor)

        //矩形描边颜色
        val roundRectStrokeColor = ta.getColorStateList(R.styleable.TPShadowView_roundRectStrokeColor)

        //矩形描边宽度
        val roundRectStrokeWidth = ta.getDimension(R.styleable.TPShadowView_roundRectStrokeWidth, 0f)

        //圆角
        val cornerRadiusDX = ta.getDimension(R.styleable.TPShadowView_cornerRadiusDX, 0f)
        val cornerRadiusDY = ta.getDimension(R.styleable.TPShadowView_cornerRadiusDY, 0f)

        ta.recycle()

        val shadowDrawable = ShadowDrawable(
            shadowRadius,
            dx,
            dy,
            roundRectStrokeColor,
            roundRectStrokeWidth,
            cornerRadiusDX,
            cornerRadiusDY,
            shadowColor = shadowColor,
            roundRectColor = roundRectColor
        )
        setBackground(shadowDrawable)
        MethodTrace.exit(7886)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {
        MethodTrace.enter(7895)
        MethodTrace.exit(7895)
    }

    /**
     * This is an inner class so draw can read the outer view's width, height and padding on each
     * pass. Every parameter has a default, giving a transparent drawable with no shadow or stroke
     * when it is built with no arguments.
     */
    inner class ShadowDrawable constructor(
        private val shadowRadius: Float = 0f,
        private val radiusDX: Float = 0f,
        private val radiusDY: Float = 0f,
        private val roundRectStrokeColor: ColorStateList? = null,
        private val roundRectStrokeWidth: Float = 0f,
        private val cornerRadiusDX: Float = 0f,
        private val cornerRadiusDY: Float = 0f,
        private val shadowColor: ColorStateList? = null,
        private val roundRectColor: ColorStateList? = null
        ) : Drawable() {
        private val shadowPaint = Paint()
        private val fillPaint = Paint()
        private val strokePaint = Paint()
        private val rect = RectF()
        /**
         * Holds the last state color passed to the shadow layer. It starts at 0 and lets
         * onStateChange skip rebuilding the layer when the color has not changed.
         */
        private var lastShadowColor: Int = 0
        private val path = Path()

        init {
            MethodTrace.enter(7790)
            shadowPaint.isAntiAlias = true
            shadowPaint.style = Paint.Style.FILL_AND_STROKE
            // The shadow paint fills with the rectangle's color because setShadowLayer casts its
            // shadow from the shape being drawn. Draw clips that shape away, so only the shadow
            // outside it remains.
            shadowPaint.color = roundRectColor?.defaultColor ?: Color.TRANSPARENT

            shadowPaint.setShadowLayer(shadowRadius, radiusDX, radiusDY, shadowColor?.defaultColor ?: Color.TRANSPARENT)

            fillPaint.isAntiAlias = true
            fillPaint.style = Paint.Style.FILL_AND_STROKE
            fillPaint.color = roundRectColor?.defaultColor ?: Color.TRANSPARENT

            strokePaint.isAntiAlias = true
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = roundRectStrokeWidth

            strokePaint.color = roundRectStrokeColor?.defaultColor ?: Color.TRANSPARENT

            MethodTrace.exit(7790)
        }

        override fun draw(canvas: Canvas) {
            MethodTrace.enter(7820)
            // Example: a 200 by 100 view with 10 px padding on every side gives the rect (10, 10,
            // 190, 90), leaving a 10 px border where the shadow can show.
            rect.set(
                (paddingStart).toFloat(),
                (paddingTop).toFloat(),
                (width - paddingEnd).toFloat(),
                (height - paddingBottom).toFloat()
            )
            path.reset()
            path.addRoundRect(rect, cornerRadiusDX, cornerRadiusDY, Path.Direction.CW)

            // The clip is saved and restored so that only the shadow pass excludes the rectangle's
            // interior. The fill and stroke below draw without the clip, stroke last so the border
            // sits on top.
            if (shadowRadius > 0) {
                canvas.save()
                canvas.clipOutPath(path)
                canvas.drawRoundRect(rect, cornerRadiusDX, cornerRadiusDY, shadowPaint)
                canvas.restore()
            }
            canvas.drawRoundRect(rect, cornerRadiusDX, cornerRadiusDY, fillPaint)
            canvas.drawRoundRect(rect, cornerRadiusDX, cornerRadiusDY, strokePaint)
            MethodTrace.exit(7820)
        }

        override fun setAlpha(alpha: Int) {
            MethodTrace.enter(7827)
            // The three paints always receive alpha together here, so the fill paint's alpha
            // stands for all of them, and an equal value means there is nothing to redraw.
            if (alpha == fillPaint.alpha) {
                MethodTrace.exit(7827)
                return
            }
            fillPaint.alpha = alpha
            shadowPaint.alpha = alpha
            strokePaint.alpha = alpha
            invalidateSelf()
            MethodTrace.exit(7827)
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            MethodTrace.enter(7832)
            fillPaint.colorFilter = colorFilter
            strokePaint.colorFilter = colorFilter
            invalidateSelf()
            MethodTrace.exit(7832)
        }

        override fun getOpacity(): Int {
            // Reported as translucent because the rounded corners and the shadow leave pixels
            // uncovered.
            return PixelFormat.TRANSLUCENT
        }

        private fun getStateColor(color: ColorStateList, state: IntArray): Int {
            MethodTrace.enter(7798)
            // Falls back to the list's default color when no entry matches the state.
            val result = color.getColorForState(state, color.defaultColor)
            MethodTrace.exit(7798)
            return result
        }

        override fun isStateful(): Boolean {
            MethodTrace.enter(7860)
            // Returns true when any color list varies by state, which makes the framework pass
            // state changes to onStateChange.
            val result = super.isStateful()
                    || roundRectColor?.isStateful == true
                    || shadowColor?.isStateful == true
                    || roundRectStrokeColor?.isStateful == true
            MethodTrace.exit(7860)
            return result
        }

        override fun onStateChange(state: IntArray): Boolean {
            MethodTrace.enter(7849)
            val fillColorResult = roundRectColor?.run { getStateColor(this, state) }
            val shadowColorResult = shadowColor?.run { getStateColor(this, state) }
            val strokeColorResult = roundRectStrokeColor?.run { getStateColor(this, state) }

            var changed = false

            // Each color is applied only when its list exists and the state color differs from the
            // current one. The shadow needs setShadowLayer again because its color lives in the
            // layer, not in the paint's own color.
            if (shadowColorResult != null && lastShadowColor != shadowColorResult) {
                lastShadowColor = shadowColorResult
                shadowPaint.setShadowLayer(shadowRadius, radiusDX, radiusDY, shadowColorResult)
                changed = true
            }
            if (fillColorResult != null && fillPaint.color != fillColorResult) {
                fillPaint.color = fillColorResult
                changed = true
            }
            if (strokeColorResult != null && strokePaint.color != strokeColorResult) {
                strokePaint.color = strokeColorResult
                changed = true
            }
            // The return value reports whether the look changed, and invalidateSelf requests the
            // redraw.
            if (changed) invalidateSelf()
            MethodTrace.exit(7849)
            return changed
        }
    }

}
