/*
 * Draws a charger icon and an optional circular range around it over a map, and reports taps on
 * the icon. Callers pass the charger's map coordinates and the map's current Matrix to
 * updateChargePoint. It converts them to view coordinates, derives the range radius from pixelSize
 * and mapScale, and redraws. onDraw, the hit test and getAreaRegion all read those cached results.
 * The point (-1, -1) marks an absent charger: nothing is drawn and taps never match.
 */
package com.jaltatia.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace
import kotlin.math.roundToInt

class RobotMapChargeLayerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    init {
        // The trace opened here is closed at the end of the second init block, so the property
        // initializers between them run inside it.
        MethodTrace.enter(42291)
    }

    private val chargePosition = floatArrayOf(0f, 0f)
    private val rawChargePoint = floatArrayOf(-1f, -1f)
    private val chargeBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.robot_charger)
    private var chargeRadius = 0f
    private val mapMatrix = Matrix()
    private val chargePath = Path()
    private val chargePaint = Paint()
    private val bitmapPaint = Paint()

    private var chargeVisible = true
    private var pixelSize: Int = 0
    private var mapScale: Float = 0f
    private var touchRadius = 0f

    init {
        chargePaint.color = ContextCompat.getColor(context, R.color.charge_color)
        chargePaint.isAntiAlias = true
        chargePaint.style = Paint.Style.FILL_AND_STROKE
        bitmapPaint.isAntiAlias = true
        touchRadius = TPScreenUtils.dp2px(22).toFloat()
        MethodTrace.exit(42291)
    }

    /**
     * Only this constructor sets pixelSize and mapScale; through the primary one mapScale stays 0
     * and no range circle is ever built.
     */
    constructor(context: Context, pixelSize: Int, mapScale: Float) : this(context) {
        MethodTrace.enter(42303)
        this.pixelSize = pixelSize
        this.mapScale = mapScale
        MethodTrace.exit(42303)
    }

    private fun isChargeHit(x: Float, y: Float): Boolean {
        MethodTrace.enter(42325)
        if (rawChargePoint[0] == -1f && rawChargePoint[1] == -1f) {
            MethodTrace.exit(42325)
            return false
        }
        // The hit area is a square reaching touchRadius (22dp) each way from the icon centre, not
        // the drawn circle.
        val rect = RectF(
            chargePosition[0] - touchRadius,
            chargePosition[1] - touchRadius,
            chargePosition[0] + touchRadius,
            chargePosition[1] + touchRadius
        )
        val result = rect.contains(x, y)
        MethodTrace.exit(42325)
        return result
    }

    private fun drawCharger(canvas: Canvas) {
        MethodTrace.enter(42397)
        canvas.drawBitmap(
            chargeBitmap,
            chargePosition[0] - chargeBitmap.width / 2,
            chargePosition[1] - chargeBitmap.height / 2,
            bitmapPaint
        )
        MethodTrace.exit(42397)
    }

    private fun drawChargeRange(canvas: Canvas) {
        MethodTrace.enter(42409)
        // The range is drawn before the icon in onDraw, so the icon sits over it; hiding the range
        // leaves the icon visible.
        if (chargeRadius > 0 && chargeVisible) {
            canvas.drawPath(chargePath, chargePaint)
        }
        MethodTrace.exit(42409)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setChargeClickListener(clickEvent: () -> Unit) {
        MethodTrace.enter(42305)
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isChargeHit(event.x, event.y)) {
                clickEvent()
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
        MethodTrace.exit(42305)
    }

    fun updateChargePoint(chargePoint: FloatArray, matrix: Matrix) {
        MethodTrace.enter(42376)
        rawChargePoint[0] = chargePoint[0]
        rawChargePoint[1] = chargePoint[1]
        // The raw point is stored before this check, so the sentinel hides the charger in onDraw
        // and in the hit test, while the cached position and radius keep their old values.
        if (chargePoint[0] == -1f && chargePoint[1] == -1f) {
            MethodTrace.exit(42376)
            return
        }
        mapMatrix.set(matrix)
        mapMatrix.mapPoints(chargePosition, chargePoint)
        if (mapScale != 0f) {
            // Maps the vector (pixelSize / mapScale, 0) and the origin, then subtracts their x
            // values so translation cancels. With pixelSize 20, mapScale 0.5 and a matrix that
            // scales by 2 and shifts by 100, x goes 40 → 180 and 0 → 100, giving radius 80.
            val values = floatArrayOf(pixelSize / mapScale, 0f, 0f, 0f)
            mapMatrix.mapPoints(values)
            chargeRadius = values[0] - values[2]
            chargePath.reset()
            chargePath.addCircle(chargePosition[0], chargePosition[1], chargeRadius, Path.Direction.CW)
        }
        invalidate()
        MethodTrace.exit(42376)
    }

    fun getAreaRegion(): Region? {
        MethodTrace.enter(42343)
        // Returns null until a positive radius has built the path. Otherwise it returns the
        // circle's area, clipped to the path bounds rounded to whole pixels, which Region.setPath
        // needs as its clip.
        val result = if (chargeRadius == 0f || chargePath.isEmpty) null else {
            Region().also { reg ->
                val rectF = RectF()
                chargePath.computeBounds(rectF, true)
                reg.setPath(
                    chargePath,
                    Region(
                        Rect(
                            rectF.left.roundToInt(),
                            rectF.top.roundToInt(),
                            rectF.right.roundToInt(),
                            rectF.bottom.roundToInt()
                        )
                    )
                )
            }
        }
        MethodTrace.exit(42343)
        return result
    }

    fun setChargeVisible(visible: Boolean) {
        MethodTrace.enter(42346)
        chargeVisible = visible
        invalidate()
        MethodTrace.exit(42346)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(42390)
        if (rawChargePoint[0] == -1f && rawChargePoint[1] == -1f) {
            MethodTrace.exit(42390)
            return
        }
        super.onDraw(canvas)
        drawChargeRange(canvas)
        drawCharger(canvas)
        MethodTrace.exit(42390)
    }

    companion object {
        init {
            MethodTrace.enter(42427)
            MethodTrace.exit(42427)
        }
    }
}
