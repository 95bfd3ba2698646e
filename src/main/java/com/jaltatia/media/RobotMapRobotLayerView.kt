/*
 * Draws the robot icon with an expanding pulse over a map, plus an optional tracked target with a
 * dashed trail to it. After updateRobotPosition with followRobot true, onDraw maps the stored raw
 * point through the caller's Matrix and draws the rotated icon there. Otherwise, while the pulse
 * runs, the icon and pulse sit at the view centre. The pulse cancels itself on its next frame once
 * followRobot is set, and a start request made before attachment waits for onAttachedToWindow.
 * Tracking state is set separately and read only in drawTrackAndRobot.
 */
package com.jaltatia.media

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import kotlin.math.roundToInt

class RobotMapRobotLayerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    init {
        MethodTrace.enter(42502)
    }

    private var followRobot = false
    private var trackingEnabled = false
    private var trailEnabled = false
    private val robotPoint = floatArrayOf(0f, 0f)
    private val rawRobotPoint = floatArrayOf(-1f, -1f)
    /**
     * Null while tracking is off; enabling sets (0, 0), which drawTrackAndRobot treats as not yet
     * known.
     */
    private var trackPoint: PointF? = null
    private var robotRotation = 0f
    private var robotBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.robot)
    private var targetBitmap: Bitmap? = null

    /**
     * Both matrices are held by reference from callers, so later changes a caller makes to them
     * show at the next draw.
     */
    private var mapMatrix = Matrix()
    private var matrixWithOffset = Matrix()
    private val trailPath = Path()
    private val trailPaint = Paint()
    private val bitmapPaint = Paint()
    private val pulsePaint = Paint()

    private var outerRadius = 0f
    private var innerRadius = 0f
    private var pulseRadius = 0f
    private var pendingAnimationStart = false
    private var pulseAnimator: ValueAnimator? = null

    init {
        trailPaint.color = ContextCompat.getColor(context, R.color.accent_color)
        trailPaint.isAntiAlias = true
        trailPaint.pathEffect = DashPathEffect(floatArrayOf(TPScreenUtils.dp2px(4f).toFloat(), TPScreenUtils.dp2px(4f).toFloat()), 0f)
        trailPaint.strokeWidth = TPScreenUtils.dp2px(2f).toFloat()
        trailPaint.style = Paint.Style.STROKE
        bitmapPaint.isAntiAlias = true
        bitmapPaint.isFilterBitmap = true

        pulsePaint.isAntiAlias = true
        pulsePaint.color = ContextCompat.getColor(context, R.color.pulse_color)
        pulsePaint.style = Paint.Style.FILL
        outerRadius = TPScreenUtils.dp2px(7).toFloat()
        // innerRadius (11dp) is the larger one: drawTrackAndRobot paints it first in the accent
        // colour and the 7dp disc over it, leaving a ring.
        innerRadius = TPScreenUtils.dp2px(11).toFloat()

        initPulseAnimator()
        MethodTrace.exit(42502)
    }

    private fun isInvalidPoint(point: FloatArray): Boolean {
        // An array of any length other than two, an empty one included, counts as invalid just
        // like the (-1, -1) sentinel.
        return point.size != 2 || (point[0] == -1f && point[1] == -1f)
    }

    private fun drawRobot(canvas: Canvas, isMap: Boolean) {
        MethodTrace.enter(42728)
        drawPulse(canvas, isMap)
        val matrix = Matrix()
        if (isMap) {
            // The icon is rotated about its own centre before it is moved; 360 - robotRotation
            // turns it opposite to canvas rotation, so 90 becomes postRotate(270). Subtracting
            // half the bitmap size then puts its centre on robotPoint.
            matrix.postRotate(360 - robotRotation, robotBitmap.width / 2f, robotBitmap.height / 2f)
            matrix.postTranslate(
                robotPoint[0] - robotBitmap.width / 2,
                robotPoint[1] - robotBitmap.height / 2
            )
        } else {
            val dx = (width - robotBitmap.width) / 2f
            val dy = (height - robotBitmap.height) / 2f
            matrix.postTranslate(dx, dy)
        }
        canvas.drawBitmap(robotBitmap, matrix, bitmapPaint)
        MethodTrace.exit(42728)
    }

    private fun drawTrackAndRobot(canvas: Canvas, isMap: Boolean, drawRobot: Boolean) {
        MethodTrace.enter(42696)
        var robotDrawn = false
        // An identity matrixWithOffset, the initial value, means updateTrackPoint has not supplied
        // one yet, so no target is drawn.
        if (trackingEnabled && trackPoint != null && !matrixWithOffset.isIdentity) {
            val pointValues = floatArrayOf(trackPoint!!.x, trackPoint!!.y)
            if (!trackPoint!!.equals(0f, 0f)) {
                matrixWithOffset.mapPoints(pointValues)
                if (trailEnabled && isMap) {
                    trailPath.reset()
                    trailPath.moveTo(robotPoint[0], robotPoint[1])
                    trailPath.lineTo(pointValues[0], pointValues[1])
                    canvas.drawPath(trailPath, trailPaint)
                }
                // Drawing the robot after the trail and before the target keeps the line under the
                // icon and the target marker on top; robotDrawn stops the fallback below from
                // drawing it twice.
                if (drawRobot && isMap) {
                    drawRobot(canvas, true)
                    robotDrawn = true
                }
                if (targetBitmap != null) {
                    // The target bitmap is placed with its bottom centre on the point, since the
                    // full height is subtracted from y.
                    canvas.drawBitmap(
                        targetBitmap!!,
                        pointValues[0] - targetBitmap!!.width / 2,
                        pointValues[1] - targetBitmap!!.height,
                        bitmapPaint
                    )
                } else {
                    bitmapPaint.color = ContextCompat.getColor(context, R.color.accent_color)
                    canvas.drawCircle(pointValues[0], pointValues[1], innerRadius, bitmapPaint)
                    bitmapPaint.color = ContextCompat.getColor(context, R.color.outer_color)
                    canvas.drawCircle(pointValues[0], pointValues[1], outerRadius, bitmapPaint)
                }
            }
        }
        if (drawRobot && !robotDrawn) {
            drawRobot(canvas, isMap)
        }
        MethodTrace.exit(42696)
    }

    private fun drawPulse(canvas: Canvas, isMap: Boolean) {
        MethodTrace.enter(42742)
        // A zero radius means no pulse; it is set on the animator's end value, on cancel and on
        // detach.
        if (pulseRadius <= 0f) {
            MethodTrace.exit(42742)
            return
        }
        if (isMap) {
            canvas.drawCircle(robotPoint[0], robotPoint[1], pulseRadius, pulsePaint)
        } else {
            canvas.drawCircle(width / 2f, height / 2f, pulseRadius, pulsePaint)
        }
        MethodTrace.exit(42742)
    }

    fun enableTracking(enable: Boolean) {
        MethodTrace.enter(42538)
        trackingEnabled = enable
        if (enable) {
            trackPoint = PointF()
        } else {
            trackPoint = null
            invalidate()
        }
        MethodTrace.exit(42538)
    }

    fun enableTrackingWithBitmap(enable: Boolean) {
        MethodTrace.enter(42534)
        trackingEnabled = enable
        if (enable) {
            // The target bitmap is decoded once and kept after disabling, so later plain
            // enableTracking calls draw it too.
            if (targetBitmap == null) {
                targetBitmap = BitmapFactory.decodeResource(resources, R.drawable.robot_target)
            }
            trackPoint = PointF()
        } else {
            trackPoint = null
            trailEnabled = false
            invalidate()
        }
        MethodTrace.exit(42534)
    }

    fun getRobotPoint(): FloatArray {
        MethodTrace.enter(42520)
        // Returns the live robotPoint array, not a copy, holding the screen position from the
        // latest onDraw; returns an empty array when the raw point is invalid.
        val result = if (isInvalidPoint(rawRobotPoint)) floatArrayOf() else robotPoint
        MethodTrace.exit(42520)
        return result
    }

    private fun initPulseAnimator() {
        MethodTrace.enter(42518)
        val startRadius = TPScreenUtils.dp2px(12).toFloat()
        val endRadius = TPScreenUtils.dp2px(28).toFloat()
        pulseAnimator = ValueAnimator.ofFloat(startRadius, endRadius).apply {
            duration = 1000
            // Runs from 12dp to 28dp each second with no end; only cancelAnimator stops it.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (followRobot) {
                    TPViewUtils.cancelAnimator(it)
                    pulseRadius = 0f
                    return@addUpdateListener
                }
                (it.animatedValue as? Float)?.let { r ->
                    pulseRadius = if (r == endRadius) 0f else r
                    // fades out as the pulse grows
                    pulsePaint.alpha = (255 * (endRadius - r) / (endRadius - startRadius)).roundToInt()
                    // Each frame forces the view visible, so the pulse shows even if the view was
                    // hidden.
                    visibility = VISIBLE
                    invalidate()
                }
            }
        }
        MethodTrace.exit(42518)
    }

    fun setTrailEnabled(enable: Boolean) {
        MethodTrace.enter(42546)
        if (trailEnabled != enable) {
            trailEnabled = enable
            invalidate()
        }
        MethodTrace.exit(42546)
    }

    fun updateRobotPosition(robotOriginPoint: FloatArray, rotation: Float, mMatrix: Matrix, followRobot: Boolean) {
        MethodTrace.enter(42567)
        if (isInvalidPoint(robotOriginPoint)) {
            MethodTrace.exit(42567)
            return
        }
        this.followRobot = followRobot
        rawRobotPoint[0] = robotOriginPoint[0]
        rawRobotPoint[1] = robotOriginPoint[1]
        this.robotRotation = rotation
        this.mapMatrix = mMatrix
        // Only a followRobot update redraws at once; otherwise the point waits for the next
        // invalidate.
        if (followRobot) {
            invalidate()
        }
        MethodTrace.exit(42567)
    }

    fun updateTrackPoint(x: Float, y: Float, mMatrixWithOffset: Matrix) {
        MethodTrace.enter(42553)
        matrixWithOffset = mMatrixWithOffset
        // With tracking off trackPoint is null and the point is dropped, but the matrix is still
        // stored and a redraw still happens.
        trackPoint?.set(x, y)
        invalidate()
        MethodTrace.exit(42553)
    }

    fun startRobotAnimation() {
        MethodTrace.enter(42581)
        if (followRobot || pulseAnimator?.isRunning == true) {
            MethodTrace.exit(42581)
            return
        }
        // Clearing the raw point makes onDraw treat the robot as off the map, so the icon and the
        // pulse are drawn at the view centre.
        rawRobotPoint[0] = -1f
        rawRobotPoint[1] = -1f
        if (isAttachedToWindow) {
            pulseAnimator?.start()
        } else {
            pendingAnimationStart = true
        }
        MethodTrace.exit(42581)
    }

    /** Ends the pulse that startRobotAnimation began (the map manage view's stopRobotAnimation). */
    fun stopRobotAnimation() {
        // Dropping the pending flag stops a later attach from restarting the pulse.
        pendingAnimationStart = false
        TPViewUtils.cancelAnimator(pulseAnimator)
        pulseRadius = 0f
        invalidate()
    }

    override fun onAttachedToWindow() {
        MethodTrace.enter(42587)
        super.onAttachedToWindow()
        if (pendingAnimationStart) {
            pendingAnimationStart = false
            pulseAnimator?.start()
        }
        MethodTrace.exit(42587)
    }

    override fun onDetachedFromWindow() {
        MethodTrace.enter(42594)
        super.onDetachedFromWindow()
        TPViewUtils.cancelAnimator(pulseAnimator)
        // The pending flag is not set here, so reattaching does not restart a pulse that detaching
        // cut off.
        pulseRadius = 0f
        MethodTrace.exit(42594)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(42623)
        super.onDraw(canvas)
        val invalid = isInvalidPoint(rawRobotPoint)
        val running = pulseAnimator?.isRunning == true
        val mapRobot = !invalid && followRobot
        if (!mapRobot && !running && !trackingEnabled) {
            MethodTrace.exit(42623)
            return
        }
        if (mapRobot) {
            // Mapping at draw time picks up matrix changes made between position updates.
            mapMatrix.mapPoints(robotPoint, rawRobotPoint)
        }
        // When only tracking is on, just the target marker is drawn: the icon needs the pulse or
        // mapRobot, and the trail needs mapRobot.
        drawTrackAndRobot(canvas, mapRobot, running || mapRobot)
        MethodTrace.exit(42623)
    }

    companion object {
        init {
            MethodTrace.enter(42780)
            MethodTrace.exit(42780)
        }
    }
}
