/*
 * Draws a robot's two routes, a sweep line and a mop line, which are kept in map coordinates and
 * mapped to screen coordinates only when drawn. setPaths copies both paths and the map-to-screen
 * matrix, then requests a redraw. onDraw hands off to drawPaths, which transforms copies of the
 * paths, recomputes both stroke widths from the matrix and draws each route clipped to its own
 * padded bounds. Because the widths come from unitLength scaled by the matrix, the lines keep the
 * same thickness relative to the map as the zoom changes.
 */
package com.jaltatia.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import tracelog.MethodTrace

@SuppressLint("ViewConstructor")
class RobotMapRobotLineLayerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        init {
            MethodTrace.enter(42933)
            MethodTrace.exit(42933)
        }
    }


    /**
     * 线条宽度(以地图坐标系为准)
     */
    private var unitLength = 1f


    /**
     * Scratch paths refilled on every draw, so sweepPath and mopPath stay in map coordinates and
     * can be transformed again from scratch.
     */
    private val transformedSweepPath = Path()
    private val sweepPaint = Paint()
    private val sweepPath = Path()
    private val transformedMopPath = Path()
    private val mopPaint = Paint()
    private val mopPath = Path()
    /**
     * 地图坐标系->屏幕坐标系的变换矩阵
     */
    private var displayMatrix = Matrix()


    /**
     * A positive resolution sets the line width in map units to 3 / resolution, so resolution 0.05
     * gives unitLength 60. Zero or a negative value keeps the default of 1.
     */
    constructor(context: Context, resolution: Float) : this(context) {
        MethodTrace.enter(42851)
        if (resolution > 0) unitLength = 3f / resolution
        MethodTrace.exit(42851)
    }

    init {
        MethodTrace.enter(42828)
        sweepPaint.color = ContextCompat.getColor(context, MediaColorIds.sweepLineColor)
        sweepPaint.isAntiAlias = true
        // The corner rounding radius is 10dp in screen pixels and is applied after transformation,
        // so it does not scale with the map.
        sweepPaint.pathEffect = CornerPathEffect(TPScreenUtils.dp2px(10f).toFloat())
        sweepPaint.strokeCap = Paint.Cap.ROUND
        sweepPaint.style = Paint.Style.STROKE
        mopPaint.color = ContextCompat.getColor(context, MediaColorIds.mopLineColor)
        mopPaint.isAntiAlias = true
        mopPaint.pathEffect = CornerPathEffect(TPScreenUtils.dp2px(10f).toFloat())
        mopPaint.strokeCap = Paint.Cap.ROUND
        mopPaint.style = Paint.Style.STROKE
        MethodTrace.exit(42828)
    }

    /**
     * Resets both routes without calling invalidate, so the old lines stay on screen until
     * something else triggers a redraw.
     */
    fun clearPaths() {
        MethodTrace.enter(42863)
        sweepPath.reset()
        mopPath.reset()
        MethodTrace.exit(42863)
    }

    fun drawPaths(canvas: Canvas) {
        MethodTrace.enter(42884)
        val emptySweepPath = sweepPath.isEmpty
        val emptyMopPath = mopPath.isEmpty
        // Returns early when both routes are empty, which skips the transform and the width
        // calculation. If only one route is empty, drawClippedPath skips that one.
        if (emptySweepPath && emptyMopPath) {
            MethodTrace.exit(42884)
            return
        }
        transformedSweepPath.set(sweepPath)
        transformedSweepPath.transform(displayMatrix)
        transformedMopPath.set(mopPath)
        transformedMopPath.transform(displayMatrix)
        updateStrokeWidths()
        // 绘制清扫和拖布路线，对路线进行裁剪
        drawClippedPath(canvas, transformedMopPath, mopPaint)
        drawClippedPath(canvas, transformedSweepPath, sweepPaint)
        MethodTrace.exit(42884)
    }

    /**
     * 绘制对指定Path进行裁剪后的图形
     * @param canvas 画布
     * @param path 指定path
     * @param paint 画笔
     */
    fun drawClippedPath(canvas: Canvas, path: Path, paint: Paint) {
        MethodTrace.enter(42928)
        if (path.isEmpty)
        {
            MethodTrace.exit(42928)
            return
        }
        // 计算线宽，确保Clip不影响头尾的圆角显示
        val strokeWidth = paint.strokeWidth / 2
        val rect = RectF()
        // 计算路径的矩形边界
        path.computeBounds(rect, true)
        // 将画布状态保存起来，以便后面恢复状态
        canvas.save()
        // 设置画布的裁剪区域
        canvas.clipRect(
            max(rect.left - strokeWidth, 0f),
            max(rect.top - strokeWidth, 0f),
            min(rect.right + strokeWidth, width.toFloat()),
            min(rect.bottom + strokeWidth, height.toFloat())
        )
        // 绘制裁剪后的图形
        canvas.drawPath(path, paint)
        // 恢复画布状态
        canvas.restore()
        MethodTrace.exit(42928)
    }

    fun setPaths(sweepPath: Path, mopPath: Path, matrix: Matrix) {
        MethodTrace.enter(42860)
        // Path.set and Matrix.set copy the contents, so later changes to the caller's objects do
        // not alter what this view draws.
        this.sweepPath.set(sweepPath)
        this.mopPath.set(mopPath)
        this.displayMatrix.set(matrix)
        invalidate()
        MethodTrace.exit(42860)
    }

    /**
     * 更新画笔的线宽
     */
    fun updateStrokeWidths() {
        MethodTrace.enter(42901)
        // 应用变换矩阵
        val values = floatArrayOf(0f, 0f, unitLength, 0f)
        displayMatrix.mapPoints(values)
        val width = abs((values[2] - values[0]))
        sweepPaint.strokeWidth = width
        // The mop stroke is eight times the sweep stroke, so 120 px becomes 960 px.
        mopPaint.strokeWidth = width * 8
        MethodTrace.exit(42901)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(42869)
        super.onDraw(canvas)
        drawPaths(canvas)
        MethodTrace.exit(42869)
    }
}
