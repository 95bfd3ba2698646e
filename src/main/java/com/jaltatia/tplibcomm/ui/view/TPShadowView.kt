/*
 * Draws a FrameLayout's background as a rounded rectangle with an optional drop shadow, a fill and
 * a stroke, all configured from XML attributes. The init block reads the styled attributes once,
 * builds a ShadowDrawable from them and installs it as the background. From then on the drawable
 * recomputes its shape on every draw from the enclosing view's size and padding. Its three paints
 * start from each ColorStateList's default color and are recolored when the view's drawable state
 * changes.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import res.StyleableAttrs

class TPShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var shadowDrawable: ShadowDrawable = ShadowDrawable()

    /**
     * 造一个阴影的Drawable，在绘制区域画一个圆角矩形+阴影，阴影挖掉矩形部分
     */
    inner class ShadowDrawable(
        private val shadowRadius: Float = 0f,
        private val shadowDx: Float = 0f,
        private val shadowDy: Float = 0f,
        private val strokeColor: ColorStateList? = null,
        private val strokeWidth: Float = 0f,
        private val cornerRadiusX: Float = 0f,
        private val cornerRadiusY: Float = 0f,
        private val shadowColor: ColorStateList? = null,
        private val fillColor: ColorStateList? = null
    ) :
        Drawable() {
        // shadowPaint uses the fill color so the shadow is cast by a shape with the same outline;
        // the part inside the rectangle is clipped away in draw().
        val shadowPaint = Paint()
        val fillPaint = Paint()
        val strokePaint = Paint()
        // Last shadow color applied by onStateChange; it starts at 0, so the first state change
        // that resolves the shadow list to a non-zero color re-applies the shadow layer.
        private var currentShadowColor = 0
        // bounds and path are reused on each draw rather than allocated per frame.
        private val bounds = RectF()
        private val path = Path()

        init {
            shadowPaint.isAntiAlias = true
            shadowPaint.style = Paint.Style.FILL_AND_STROKE
            // A null ColorStateList falls back to 0, a fully transparent color, so an absent
            // attribute makes that paint or shadow invisible.
            shadowPaint.color = fillColor?.defaultColor ?: 0
            shadowPaint.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor?.defaultColor ?: 0
            )

            fillPaint.isAntiAlias = true
            fillPaint.style = Paint.Style.FILL_AND_STROKE
            fillPaint.color = fillColor?.defaultColor ?: 0

            strokePaint.isAntiAlias = true
            // STROKE style draws only the outline; with the default width 0 Canvas draws a
            // hairline, which is visible only if strokeColor is set.
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = strokeWidth
            strokePaint.color = strokeColor?.defaultColor ?: 0
        }

        // Falls back to the list's default color when no entry matches the given states.
        private fun resolveColor(colors: ColorStateList, states: IntArray): Int {
            return colors.getColorForState(states, colors.defaultColor)
        }

        override fun draw(canvas: Canvas) {
            // The rectangle comes from the enclosing view's width, height and padding, not from
            // the drawable's own bounds; e.g. a 200x100 view with 10px padding on every side gives
            // (10, 10, 190, 90).
            bounds[paddingStart.toFloat(), paddingTop.toFloat(), (width - paddingEnd).toFloat()] =
                (height - paddingBottom).toFloat()
            path.reset()
            path.addRoundRect(bounds, cornerRadiusX, cornerRadiusY, Path.Direction.CW)
            // With shadowRadius 0 no shadow pass is made at all.
            if (shadowRadius > 0f) {
                // save/restore limits the clip to the shadow pass, so the fill and stroke below
                // draw inside the rectangle normally.
                canvas.save()
                // 阴影只画在圆角矩形以外
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(path)
                } else {
                    canvas.clipPath(path, Region.Op.DIFFERENCE)
                }
                // The whole rounded rect is drawn with its shadow layer, but the clip keeps only
                // the shadow spilling outside it, so a translucent fill never shows shadow
                // underneath.
                canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, shadowPaint)
                canvas.restore()
            }
            // Fill is drawn before stroke, so the outline sits on top of the fill.
            canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, fillPaint)
            canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, strokePaint)
        }

        /**
         * 透明度
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        // Reports stateful when any color list is, which makes the framework pass view state
        // changes to onStateChange.
        override fun isStateful(): Boolean =
            super.isStateful() || fillColor?.isStateful == true || shadowColor?.isStateful == true || strokeColor?.isStateful == true

        /** 颜色选择器状态回调 */
        override fun onStateChange(state: IntArray): Boolean {
            // Each list is resolved only if it was given; a null result leaves the matching paint
            // untouched.
            val fill = fillColor?.let { resolveColor(it, state) }
            val shadow = shadowColor?.let { resolveColor(it, state) }
            val stroke = strokeColor?.let { resolveColor(it, state) }
            var shouldInvalidate = false

            if (shadow != null && currentShadowColor != shadow) {
                currentShadowColor = shadow
                shadowPaint.setShadowLayer(
                    shadowRadius,
                    shadowDx,
                    shadowDy,
                    shadow
                )
                shouldInvalidate = true
            }

            if (fill != null && fillPaint.color != fill) {
                fillPaint.color = fill
                shouldInvalidate = true
            }

            if (stroke != null && strokePaint.color != stroke) {
                strokePaint.color = stroke
                shouldInvalidate = true
            }
            if (shouldInvalidate) {
                invalidateSelf()
            }
            // True means the appearance changed; false when every resolved color already matched
            // what the paints hold.
            return shouldInvalidate
        }

        override fun setAlpha(alpha: Int) {
            // Only the fill alpha is compared; otherwise all three paints get the same value, e.g.
            // 128 for half opacity.
            if (alpha == fillPaint.alpha) {
                return
            }
            fillPaint.alpha = alpha
            shadowPaint.alpha = alpha
            strokePaint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            // The filter goes to the fill and stroke paints only; shadowPaint keeps its existing
            // filter.
            fillPaint.colorFilter = colorFilter
            strokePaint.colorFilter = colorFilter
            invalidateSelf()
        }
    }

    init {
        // On these versions the shadow layer on shadowPaint is drawn through this software layer
        // instead of hardware acceleration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Android 9及以下使用软件渲染
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Each dimension defaults to 0 and each color list to null when its attribute is absent;
        // the array is recycled right after reading.
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.TPShadowView)
        val shadowRadius = ta.getDimension(StyleableAttrs.TPShadowView_shadowRadius, 0f)
        val shadowDx = ta.getDimension(StyleableAttrs.TPShadowView_shadowDx, 0f)
        val shadowDy = ta.getDimension(StyleableAttrs.TPShadowView_shadowDy, 0f)
        val shadowColor = ta.getColorStateList(StyleableAttrs.TPShadowView_shadowColor)
        val fillColor = ta.getColorStateList(StyleableAttrs.TPShadowView_fillColor)
        val rectStrokeColor = ta.getColorStateList(StyleableAttrs.TPShadowView_strokeColor)
        val rectStrokeWidth = ta.getDimension(StyleableAttrs.TPShadowView_strokeWidth, 0f)
        // The value read from cornerRadiusX becomes the drawable's cornerRadiusX and the one read
        // from cornerRadiusY becomes its cornerRadiusY, whatever the local names say.
        val cornerRadius = ta.getDimension(StyleableAttrs.TPShadowView_cornerRadiusX, 0f)
        val cornerRadiusX = ta.getDimension(StyleableAttrs.TPShadowView_cornerRadiusY, 0f)
        ta.recycle()
        // Assigned after the superclass constructor, so it replaces any background set through the
        // view's XML attributes.
        background = ShadowDrawable(
            shadowRadius = shadowRadius, shadowDx = shadowDx, shadowDy = shadowDy,
            cornerRadiusX = cornerRadius, cornerRadiusY = cornerRadiusX,
            fillColor = fillColor, shadowColor = shadowColor,
            strokeColor = rectStrokeColor, strokeWidth = rectStrokeWidth
        )
    }
}
