/*
 * Base view for an editable two- or four-corner shape drawn over a map, where `corners` holds view
 * coordinates and `originCorners` holds map coordinates, and `mapMatrix` converts from map
 * coordinates to view coordinates. `setOriginCorners` or `updateCornersAndRefresh` push map
 * coordinates into view coordinates. Touch handlers then change `corners` directly, and `refresh`
 * maps them back through the inverted matrix, recomputes the centre and bounding corners, and
 * invalidates. `onDraw` rebuilds the path, and the hit regions are then recomputed from it, so the
 * next ACTION_DOWN is tested against the shape as last drawn. Subclasses supply `resetCorners`,
 * the per-corner move handlers, the icon switches and any extra point limit.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Subclasses decide how each corner reacts to a drag, usually by calling `moveDragPoint`,
 * `resizeByDragPoint` or `actionMoveRotate`. Base code only moves the whole shape (centre drags)
 * and draws it.
 */
abstract class FlexibleBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        private val TAG: String = FlexibleBaseView::class.java.simpleName
    }

    /**
     * Result of the hit test at ACTION_DOWN. `DEFAULT` means nothing was hit, and `onTouchEvent`
     * then returns false.
     */
    enum class TouchArea {
        DEFAULT, CENTER, LEFT_BOTTOM, LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM
    }

    enum class BorderEffect {
        SOLID, DASHED
    }

    /**
     * `count` is the exact size that `corners` and `originCorners` must have; almost every method
     * logs and returns early when a list size differs from it.
     */
    enum class PointNum(val count: Int) {
        TWO_POINT(2), FOUR_POINT(4)
    }

    /**
     * A corner's hit region is set only while its bitmap is non-null. The bitmap is drawn only
     * when the matching `hasXxxIcon` hook also returns true.
     */
    var leftTopBitmap: Bitmap? = null
    var rightTopBitmap: Bitmap? = null
    var rightBottomBitmap: Bitmap? = null
    var leftBottomBitmap: Bitmap? = null
    var listener: AreaListener? = null

    /**
     * While false, `onTouchEvent` returns false at once, so the view ignores the gesture entirely.
     */
    private var canEdit = false
    /**
     * Corner hit regions are tested only while this is true; it also selects the 2 dp or 1 dp
     * border in `updateStrokeWidth`.
     */
    var isEdit = false
    /**
     * Latches to true the first time `setEditStatus(true)` runs and is never reset here.
     */
    var isEverEdited = false
        private set
    /**
     * Chosen at ACTION_DOWN, read on every ACTION_MOVE to pick the handler, and reset to `DEFAULT`
     * on ACTION_UP.
     */
    var actionDownFlag: TouchArea = TouchArea.DEFAULT
    var actionDownTime: Long = 0
    /**
     * Stays 0 only until `init()` calls `setEditStatus(false)`, which sets it to 1 dp before
     * `initPaints` copies it to `borderPaint`.
     */
    private var strokeWidth = 0.0f
    /**
     * 44 dp. Used as the side of each square corner hit region and as the minimum edge length when
     * `moveDragPoint` or `resizeByDragPoint` would shrink the shape.
     */
    var touchWidth = 0f
    var halfTouchWidth = 0f
    var originTransX = 0f
    var originTransY = 0f
    /**
     * Map size in map units. While null, `checkMapEdgeLimit` skips the bound test and only applies
     * the count and subclass checks.
     */
    private var mapBound: PointF? = null

    /**
     * Last raw screen position of the pointer, set at ACTION_DOWN and after each move, so each
     * move handler sees the delta since the previous event.
     */
    var endPositionX = 0f
    var endPositionY = 0f
    /**
     * `updateBounds` points these at the corner objects themselves (not copies), so in-place
     * offsets of a corner show up here at once. `moveCenter` and `setOriginCorners` install new
     * corner objects, and these then lag until the next `refresh`.
     */
    var endPositionLeft: PointF = PointF()
    var endPositionRight: PointF = PointF()
    var endPositionTop: PointF = PointF()
    var endPositionBottom: PointF = PointF()

    /**
     * `totalDegree` sums only rotations that passed the bound check, while `rotateDegree` holds
     * the latest step's delta even when that step was rejected.
     */
    var totalDegree = 0f
    var rotateDegree = 0f

    private var pointNum: PointNum = PointNum.FOUR_POINT

    private fun getPathRegion() {
        // Rebuilds the hit-test regions from the current `path` and `corners`; `onDraw` calls it
        // right after `drawPointPath` so the path is fresh.
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "getPathRegion corners has wrong corner counts")
            return
        }
        val rectF = RectF()
        // `Region.setPath` needs a clip region, so the path's own bounds, rounded to whole pixels,
        // are used to keep the whole shape inside it.
        path.computeBounds(rectF, true)
        centerRegion.setPath(
            path, Region(
                Rect(
                    rectF.left.roundToInt(), rectF.top.roundToInt(),
                    rectF.right.roundToInt(), rectF.bottom.roundToInt()
                )
            )
        )

        // 开始区域检测，从corners中更新检测对角线点
        if (corners.size >= 1 && leftTopBitmap != null) {
            // Each corner region is a touchWidth square centred on its corner. With
            // `halfTouchWidth` 22 and corner 0 at (100, 200), it becomes the rectangle (78,
            // 178)–(122, 222).
            leftTopRegion.set(
                Rect(
                    (corners[0].x - halfTouchWidth).roundToInt(),
                    (corners[0].y - halfTouchWidth).roundToInt(),
                    (corners[0].x + halfTouchWidth).roundToInt(),
                    (
                        corners[0].y + halfTouchWidth
                    ).roundToInt()
                )
            )
        }

        // In two-point mode only indexes 0 and 1 exist, so only the left-top and right-top regions
        // are ever set.
        if (corners.size >= 2 && rightTopBitmap != null) {
            rightTopRegion.set(
                Rect(
                    (corners[1].x - halfTouchWidth).roundToInt(),
                    (corners[1].y - halfTouchWidth).roundToInt(),
                    (corners[1].x + halfTouchWidth).roundToInt(),
                    (
                        corners[1].y + halfTouchWidth
                    ).roundToInt()
                )
            )
        }
        if (corners.size >= 3 && rightBottomBitmap != null) {
            rightBottomRegion.set(
                Rect(
                    (corners[2].x - halfTouchWidth).roundToInt(),
                    (corners[2].y - halfTouchWidth).roundToInt(),
                    (corners[2].x + halfTouchWidth).roundToInt(),
                    (
                        corners[2].y + halfTouchWidth
                    ).roundToInt()
                )
            )
        }
        if (corners.size >= 4 && leftBottomBitmap != null) {
            leftBottomRegion.set(
                Rect(
                    (corners[3].x - halfTouchWidth).roundToInt(),
                    (corners[3].y - halfTouchWidth).roundToInt(),
                    (corners[3].x + halfTouchWidth).roundToInt(),
                    (
                        corners[3].y + halfTouchWidth
                    ).roundToInt()
                )
            )
        }
    }

    /**
     * Scratch buffer for the parent's screen position in `actionMoveRotate`; it stays (0, 0) when
     * the parent is not a View.
     */
    private val locationOnScreen = IntArray(2)
    /**
     * Mean of `corners`, updated by `refresh` through `updateCenterPoint`, and the default
     * rotation pivot.
     */
    private val centerPoint = floatArrayOf(0f, 0f)
    /**
     * View coordinates, in order left-top, right-top, right-bottom, left-bottom (index 0 to 3);
     * the region and icon code use this order.
     */
    var corners = ArrayList<PointF>()
    /**
     * Map coordinates. Kept so that `corners[i]` equals `mapMatrix` applied to `originCorners[i]`,
     * in both directions.
     */
    val originCorners = ArrayList<PointF>()
    val recentlyOriginCorners: ArrayList<PointF>
        get() {
            // Re-derives map coordinates from the current `corners` before returning; the caller
            // gets the live list object, not a copy.
            updateOriginCorners()
            return originCorners
        }
    /**
     * Maps map coordinates to view coordinates. It must be invertible for `updateOriginCorners` to
     * work; after changing it, call `updateCornersAndRefresh` to re-place the corners.
     */
    var mapMatrix = Matrix()
    private val path = Path()
    val centerRegion = Region()
    private val leftTopRegion = Region()
    private val rightTopRegion = Region()
    private val rightBottomRegion = Region()
    private val leftBottomRegion = Region()
    val borderPaint = Paint(Paint.DITHER_FLAG)
    val innerAreaPaint = Paint(Paint.DITHER_FLAG)
    val iconPaint = Paint(Paint.DITHER_FLAG)

    /**
     * Only `onAreaChange` must be implemented; the start and end callbacks default to doing
     * nothing.
     */
    interface AreaListener {
        fun onAreaStart(view: FlexibleBaseView) {
        }
        fun onAreaChange(view: FlexibleBaseView)
        fun onAreaEnd(view: FlexibleBaseView) {}
    }

    init {
        // `init()` must run before `initPaints()`, because it sets `strokeWidth` through
        // `setEditStatus`, and `initPaints` then copies that value to `borderPaint`.
        isClickable = true
        init()
        initPaints()
    }


    /**
     * Returns (0, 0) and logs when the array does not hold exactly two values.
     */
    fun FloatArray.toPointF(): PointF {
        val point = PointF()
        if (this.size != 2) {
            TPLog.e(TAG, "FloatArray.toPointF() has wrong corner counts")
            return point
        }
        point.set(this[0], this[1])
        return point
    }

    /**
     * Interleaves the points as x0, y0, x1, y1…, the layout `Matrix.mapPoints` expects. For
     * example, (1, 2) and (3, 4) become [1, 2, 3, 4].
     */
    fun ArrayList<PointF>.toFloatArray(): FloatArray {
        val floatArray = FloatArray(this.size * 2)
        for (index in 0 until this.size) {
            floatArray[index * 2] = this[index].x
            floatArray[index * 2 + 1] = this[index].y
        }
        return floatArray
    }

    /**
     * Writes into the existing PointF objects, so anyone holding references sees the change. The
     * number of points sets how many are written; coordinates missing from a short array become 0,
     * so two points and a three-value array leave the second y at 0.
     */
    fun fillPoints(points: ArrayList<PointF>, floatArray: FloatArray) {
        for (index in 0 until points.size) {
            points[index].x = if (index * 2 < floatArray.size) floatArray[index * 2] else 0f
            points[index].y = if (index * 2 + 1 < floatArray.size) floatArray[index * 2 + 1] else 0f
        }
    }

    /**
     * Deep copy, so trial moves can be tested without touching `corners`.
     */
    fun copyPoints(points: ArrayList<PointF>): ArrayList<PointF> {
        val copy = ArrayList<PointF>()
        for (point in points) {
            val pointCopy = PointF()
            pointCopy.set(point)
            copy.add(pointCopy)
        }
        return copy
    }

    fun initPaints() {
        borderPaint.strokeWidth = strokeWidth
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE

        innerAreaPaint.isAntiAlias = true
        innerAreaPaint.style = Paint.Style.FILL

        iconPaint.isAntiAlias = true
    }

    fun init() {
        // `halfTouchWidth` must stay half of `touchWidth`, because the region squares are built
        // from it.
        touchWidth = TPScreenUtils.dp2px(44.0f).toFloat()
        halfTouchWidth = touchWidth / 2
        setEditStatus(false)
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    fun setAreaListener(listener: AreaListener) {
        this.listener = listener
    }

    //region 从屏幕坐标系到地图坐标系的逻辑
    open fun checkPointListLimit(pointList: ArrayList<PointF>): Boolean {
        // Hook for shape rules beyond the map bound. It is consulted only when `checkMapEdgeLimit`
        // is called with `checkPointList` true.
        return true
    }

    fun checkMapEdgeLimit(
        pointList: ArrayList<PointF>,
        checkPointList: Boolean = true
    ): Boolean {
        // Fails when the list size differs from `pointNum.count`. It then takes the min/max x and
        // y of the points and compares them with the map's (0, 0) and (width, height) after both
        // pass through `mapMatrix`. For example, with a scale of 2 and a bound of (100, 50), x
        // must stay in 0..200 and y in 0..100, so one point at x 210 rejects the whole list.
        if (pointList.size != pointNum.count || pointList.isEmpty()) {
            TPLog.e(TAG, "checkMapEdgeLimit pointList has wrong corner counts")
            return false
        }
        // Index order in `distance` is min x, max x, min y, max y.
        mapBound?.let {
            val distance = floatArrayOf(
                pointList[0].x, pointList[0].x, pointList[0].y, pointList[0].y
            )
            for (point in pointList) {
                if (distance[0] > point.x) distance[0] = point.x
                if (distance[1] < point.x) distance[1] = point.x
                if (distance[2] > point.y) distance[2] = point.y
                if (distance[3] < point.y) distance[3] = point.y
            }

            val originBound = floatArrayOf(0f, 0f)
            val endBound = floatArrayOf(it.x, it.y)
            mapMatrix.mapPoints(originBound)
            mapMatrix.mapPoints(endBound)

            if (distance[0] < originBound[0]
                || distance[1] > endBound[0]
                || distance[2] < originBound[1]
                || distance[3] > endBound[1]
            ) {
                return false
            }
        }
        if (checkPointList) {
            return checkPointListLimit(pointList)
        }
        return true
    }

    open fun setMapBound(width: Float, height: Float) {
        // A zero width or height is ignored and the previous bound, or none, is kept.
        if (width != 0f && height != 0f) {
            mapBound = PointF(width, height)
        }
    }

    fun hideInnerArea() {
        // Only alpha changes; a later `setInnerAreaColor` replaces the whole ARGB colour,
        // including its alpha.
        innerAreaPaint.alpha = 0
    }

    fun setOriginCorners(originCorners: ArrayList<FloatArray>, pointNum: PointNum = PointNum.FOUR_POINT) {
        // Each entry must be an [x, y] pair in map coordinates, and there must be exactly
        // `pointNum.count` of them, or nothing else changes.
        this.pointNum = pointNum
        if (!isValidCornerList(originCorners, pointNum.count)) {
            TPLog.e(TAG, "setOriginCorners has wrong corner counts")
            return
        }
        this.originCorners.clear()
        corners.clear()
        for (index in 0 until pointNum.count) {
            this.originCorners.add(PointF(originCorners[index][0], originCorners[index][1]))
            // Fresh zero points give `corners` the right size, so `cornersToPositionAndSize`
            // passes its count check before filling them.
            this.corners.add(PointF())
        }
        cornersToPositionAndSize()
        refresh()
    }
    //endregion


    //region corner值更新
    fun cornersToPositionAndSize() {
        // Despite its name, this maps `originCorners` (map) to `corners` (view) through
        // `mapMatrix`. When every origin corner is (0, 0), `resetCorners` chooses the view corners
        // instead.
        if (corners.size != pointNum.count || originCorners.size != pointNum.count) {
            TPLog.e(TAG, "tranCornerToPositionAndSize corners or originCorners has wrong corner counts")
            return
        }
        if (isOriginCornersEmpty()) {
            resetCorners()
        } else {
            val originFloatArray = originCorners.toFloatArray()
            mapMatrix.mapPoints(originFloatArray)
            fillPoints(corners, originFloatArray) // originCorner -> Corner
        }
    }

    fun updateCornersAndRefresh() {
        cornersToPositionAndSize()
        refresh()
    }

    abstract fun resetCorners()

    fun updateOriginCorners() {
        // Inverse of `cornersToPositionAndSize`: writes map coordinates derived from the current
        // view corners into `originCorners`.
        positionAndSizeToCorners(corners, originCorners)
    }

    fun isOriginCornersEmpty(): Boolean {
        // Also true for an empty list, since the loop then finds no non-zero coordinate.
        for (point in originCorners) {
            if (point.x != 0f) return false;
            if (point.y != 0f) return false;
        }
        return true;
    }

    fun positionAndSizeToCorners(pointListA: ArrayList<PointF>, pointListB: ArrayList<PointF>) {
        // Maps `pointListA` through the inverse of `mapMatrix` and writes the result into the
        // existing objects of `pointListB`. When the matrix is singular, B is left unchanged and
        // only a log entry is made.
        if (pointListA.size != pointNum.count || pointListB.size != pointNum.count) {
            TPLog.e(TAG, "tranPositionAndSizeToCorner corners or originCorners has wrong corner counts")
            return
        }
        val pointListAFloat = pointListA.toFloatArray()

        val convertMatrix = Matrix()
        if (mapMatrix.invert(convertMatrix)) {
            convertMatrix.mapPoints(pointListAFloat)
            fillPoints(pointListB, pointListAFloat)
        } else {
            TPLog.e(TAG, "tranPositionAndSizeToCorner, mapMatrix.invert, matrix cannot be inverted")
        }
    }
    //endregion

    //region 触摸事件监听逻辑
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false at ACTION_DOWN (not editable, or nothing hit) means the view gets no
        // further events of that gesture. Compared with the whole `event.action` value,
        // secondary-pointer actions fall into the empty branch.
        if (!canEdit) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Deltas use raw screen coordinates, while the hit test uses view-local `event.x`
                // and `event.y`.
                endPositionX = event.rawX
                endPositionY = event.rawY
                actionDownFlag = getTouchArea(event.x, event.y)
                actionDownTime = System.currentTimeMillis()
                onActionDown()
            }
            MotionEvent.ACTION_MOVE -> {
                dispatchActionMove(event)
            }
            MotionEvent.ACTION_UP -> {
                onActionUp()
                // Resetting before the return check makes ACTION_UP return false and skip
                // `refresh`; the last ACTION_MOVE already refreshed.
                actionDownFlag = TouchArea.DEFAULT
                performClick()
            }
            else -> {

            }
        }
        // Each handled DOWN or MOVE re-derives map corners, centre and bounds from `corners` and
        // redraws.
        return if (actionDownFlag != TouchArea.DEFAULT) {
            refresh()
            true
        } else {
            false
        }
    }


    open fun onActionDown(){

    }

    open fun onActionUp() {

    }

    fun getTouchArea(touchX: Float, touchY: Float): TouchArea {
        // Corners are tested before the centre, and only while editing, so a touch inside both a
        // corner square and the shape selects the corner. Where corner squares overlap, the
        // earlier branch wins.
        return when {
            isEdit && leftTopRegion.contains(touchX.roundToInt(), touchY.roundToInt()) -> TouchArea.LEFT_TOP
            isEdit && rightTopRegion.contains(touchX.roundToInt(), touchY.roundToInt()) -> TouchArea.RIGHT_TOP
            isEdit && rightBottomRegion.contains(touchX.roundToInt(), touchY.roundToInt()) -> TouchArea.RIGHT_BOTTOM
            isEdit && leftBottomRegion.contains(touchX.roundToInt(), touchY.roundToInt()) -> TouchArea.LEFT_BOTTOM
            containsCenter(touchX, touchY) -> TouchArea.CENTER
            else -> TouchArea.DEFAULT
        }
    }

    fun dispatchActionMove(event: MotionEvent) {
        // Handlers read `endPositionX`/`endPositionY` as the previous position, so these must be
        // updated only after the handler runs.
        when (actionDownFlag) {
            TouchArea.CENTER -> {
                onCenterMove(event)
            }
            TouchArea.LEFT_TOP -> {
                onLeftTopMove(event)
            }
            TouchArea.RIGHT_TOP -> {
                onRightTopMove(event)
            }
            TouchArea.RIGHT_BOTTOM -> {
                onRightBottomMove(event)
            }
            TouchArea.LEFT_BOTTOM -> {
                onLeftBottomMove(event)
            }
            else -> {

            }
        }
        endPositionX = event.rawX
        endPositionY = event.rawY
    }

    open fun containsCenter(x: Float, y: Float): Boolean {
        // The region works in whole pixels, so the touch point is rounded first.
        return centerRegion.contains(x.roundToInt(), y.roundToInt())
    }

    open fun onCenterMove(event: MotionEvent) {
        // Delta between this event and the previous one in screen pixels, applied unchanged to
        // view coordinates.
        val deltaX = event.rawX - endPositionX
        val deltaY = event.rawY - endPositionY
        moveCenter(deltaX, deltaY)
    }

    fun moveCenter(deltaX: Float, deltaY: Float) {
        // All-or-nothing move. Every corner shifts by the same delta, for example (5, -3), and the
        // result is kept only if the whole shape stays inside the map bound. The subclass limit is
        // skipped, since a pure translation does not change the shape.
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "actionMoveCenter corners has wrong corner counts")
            return
        }
        val newCorners = copyPoints(corners)
        for (point in newCorners){
            point.x += deltaX
            point.y += deltaY
        }
        if (checkMapEdgeLimit(newCorners, false)) {
            for (index in 0 until corners.size) {
                // New objects replace the old corners, so `endPosition*` keep pointing at the old
                // ones until `refresh` runs `updateBounds`.
                corners[index] = newCorners[index]
            }
        }
    }

    open fun onLeftTopMove(event: MotionEvent) {

    }

    open fun onRightTopMove(event: MotionEvent) {

    }

    open fun onRightBottomMove(event: MotionEvent) {

    }

    open fun onLeftBottomMove(event: MotionEvent) {

    }
    //endregion

    //region UI绘制

    public override fun onDraw(canvas: Canvas) {
        // Clips drawing to the corners' bounding box grown by half a touch width, which leaves
        // room for the border and for icons centred on the corners.
        canvas.clipRect(
            endPositionLeft.x - halfTouchWidth,
            endPositionTop.y - halfTouchWidth,
            endPositionRight.x + halfTouchWidth,
            endPositionBottom.y + halfTouchWidth
        )
        super.onDraw(canvas)
        // Path first, then regions: `getPathRegion` reads the `path` that `drawPath` just rebuilt.
        drawPointPath(canvas)
        getPathRegion()
        drawLeftTopIcon(canvas)
        drawRightTopIcon(canvas)
        drawRightBottomIcon(canvas)
        drawLeftBottomIcon(canvas)
    }

    fun setEditStatus(editStatus: Boolean) {
        // Also reruns `updateStrokeWidth`, so any width set through `setBorderWidth` is replaced.
        isEdit = editStatus
        if (editStatus) {
            isEverEdited = true
        }
        updateStrokeWidth()
        invalidate()
    }

    open fun updateStrokeWidth() {
        // 2 dp while editing, 1 dp otherwise.
        strokeWidth = if (isEdit) {
            TPScreenUtils.dp2px(2).toFloat()
        } else {
            TPScreenUtils.dp2px(1).toFloat()
        }
        borderPaint.strokeWidth = strokeWidth
    }

    open fun refresh() {
        // Order matters for readers of these values. The centre comes from `corners`, map corners
        // are re-derived through the inverse matrix, and the bounding corners are re-picked before
        // the redraw is queued.
        updateCenterPoint()
        updateOriginCorners()
        updateBounds()
        invalidate()
    }

    fun updateBounds() {
        // Keeps the first corner on ties. For example, corners (10, 0), (20, 5), (15, 30), (0, 10)
        // give left (0, 10), right (20, 5), top (10, 0) and bottom (15, 30).
        if (corners.isEmpty()) return
        endPositionLeft = corners[0]
        endPositionRight = corners[0]
        endPositionTop = corners[0]
        endPositionBottom = corners[0]
        corners.forEach { point ->
            if (endPositionLeft.x > point.x) {
                endPositionLeft = point
            }
            if (endPositionRight.x < point.x) {
                endPositionRight = point
            }
            if (endPositionTop.y > point.y) {
                endPositionTop = point
            }
            if (endPositionBottom.y < point.y) {
                endPositionBottom = point
            }

        }
    }


    fun setBorderEffect(borderEffect: BorderEffect) {
        when (borderEffect) {
            BorderEffect.SOLID -> borderPaint.pathEffect = null
            BorderEffect.DASHED -> {
                // Dashes 4 dp long with 4 dp gaps, starting at phase 0; SOLID removes any path
                // effect.
                borderPaint.pathEffect = DashPathEffect(
                    floatArrayOf(TPScreenUtils.dp2px(4).toFloat(), TPScreenUtils.dp2px(4).toFloat()), 0f
                )
            }
        }
    }

    fun setBorderWidth(borderWidth: Float) {
        // Lasts only until the next `setEditStatus`, which sets the width again.
        borderPaint.strokeWidth = borderWidth
    }

    fun setBorderColor(colorId: Int) {
        borderPaint.color = ContextCompat.getColor(context, colorId)
    }


    fun setInnerAreaColor(colorId: Int) {
        innerAreaPaint.color = ContextCompat.getColor(context, colorId)
    }


    open fun hasLeftTopIcon(): Boolean {
        // Icon switches for subclasses; an icon appears only when its hook returns true and its
        // bitmap is set.
        return false
    }

    open fun hasRightTopIcon(): Boolean {
        return false
    }

    open fun hasRightBottomIcon(): Boolean {
        return false
    }

    open fun hasLeftBottomIcon(): Boolean {
        return false
    }

    open fun drawPath(canvas: Canvas) {
        // Always builds the closed path through the corners in list order, because `getPathRegion`
        // uses it for centre hits even when it is not drawn.
        if (corners.isEmpty()) {
            TPLog.e(TAG, "drawPath corners has wrong corner counts")
            return
        }
        // 路径
        path.reset()
        // Only a capacity hint; paths with more points still work.
        path.incReserve(4)
        path.moveTo(corners[0].x, corners[0].y)
        for (i in 1 until corners.size) {
            path.lineTo(corners[i].x, corners[i].y)
        }
        path.close()

        // Four corners are drawn as a rotated rectangle instead of the path. Other counts fill and
        // stroke the path, clipped to the view's size.
        if (hasCornerCount(corners, 4)) {
            drawRotateRect(canvas)
        } else {
            canvas.save()
            canvas.clipRect(0, 0, width, height)
            canvas.drawPath(path, innerAreaPaint)
            canvas.drawPath(path, borderPaint)
            canvas.restore()
        }
    }

    fun drawPointPath(canvas: Canvas) {
        // Nothing is drawn, and `path` keeps its previous contents, when the list size differs
        // from `pointNum.count`.
        if (!hasCornerCount(corners, pointNum.count)) {
            TPLog.e(TAG, "getAndDrawPointPath corners has wrong corner counts")
            return
        }
        drawPath(canvas)
    }

    fun drawRotateRect(canvas: Canvas) {
        // Treats the corners as a rectangle: corner 0 to 1 gives the angle and width, 0 to 3 gives
        // the height, and the bounding-box middle is the centre. For (0, 0), (40, 0), (40, 20),
        // (0, 20), that is 0°, half sizes 20 and 10, centre (20, 10), and the rectangle (0,
        // 0)–(40, 20). The drawn shape matches the path only when the corners really form a
        // rectangle.
        if (!hasCornerCount(corners, 4)) {
            TPLog.e(TAG, "drawRotateRect corners has wrong corner counts")
            return
        }
        val degree = getAngle(corners[1].x - corners[0].x, corners[1].y - corners[0].y)
        val rectW = distance(corners[0], corners[1]) / 2
        val rectH = distance(corners[0], corners[3]) / 2

        //rotate的方向是顺时针
        canvas.save()
        // Rotating the canvas about the centre lets an axis-aligned rectangle be drawn, then
        // `restore` undoes the rotation.
        canvas.rotate(
            degree,
            endPositionLeft.x + (endPositionRight.x - endPositionLeft.x) / 2.0f,
            endPositionTop.y + (endPositionBottom.y - endPositionTop.y) / 2.0f
        )
        val rectF =
            RectF(
                endPositionLeft.x + (endPositionRight.x - endPositionLeft.x) / 2 - rectW,
                endPositionTop.y + (endPositionBottom.y - endPositionTop.y) / 2 - rectH,
                endPositionLeft.x + (endPositionRight.x - endPositionLeft.x) / 2 + rectW,
                endPositionTop.y + (endPositionBottom.y - endPositionTop.y) / 2 + rectH
            )

        canvas.drawRect(rectF, innerAreaPaint)
        canvas.drawRect(rectF, borderPaint)
        canvas.restore()
    }

    fun drawLeftTopIcon(canvas: Canvas) {
        // Each icon is centred on its corner. The bitmap size is halved with integer division, so
        // a 45-pixel-wide icon is offset by 22.
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "drawRightTopIcon corners has wrong corner counts")
            return
        }
        if (corners.size >= 1 && hasLeftTopIcon()) {
            leftTopBitmap?.let {
                canvas.drawBitmap(
                    it,
                    corners[0].x - it.width / 2,
                    corners[0].y - it.height / 2,
                    iconPaint
                )
            }
        }
    }

    fun drawRightTopIcon(canvas: Canvas) {
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "drawRightTopIcon corners has wrong corner counts")
            return
        }
        if (corners.size >= 2 && hasRightTopIcon()) {
            rightTopBitmap?.let {
                canvas.drawBitmap(
                    it,
                    corners[1].x - it.width / 2,
                    corners[1].y - it.height / 2,
                    iconPaint
                )
            }
        }
    }

    fun drawRightBottomIcon(canvas: Canvas) {
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "drawRightBottomIcon corners has wrong corner counts")
            return
        }
        if (corners.size >= 3 && hasRightBottomIcon()) {
            rightBottomBitmap?.let {
                canvas.drawBitmap(
                    it,
                    corners[2].x - it.width / 2,
                    corners[2].y - it.height / 2,
                    iconPaint
                )
            }
        }
    }

    fun drawLeftBottomIcon(canvas: Canvas) {
        if (corners.size != pointNum.count) {
            TPLog.e(TAG, "drawLeftBottomIcon corners has wrong corner counts")
            return
        }
        if (corners.size >= 4 && hasLeftBottomIcon()) {
            leftBottomBitmap?.let {
                canvas.drawBitmap(
                    it,
                    corners[3].x - it.width / 2,
                    corners[3].y - it.height / 2,
                    iconPaint
                )
            }
        }
    }


    //endregion


    //region 工具方法
    fun isValidCornerList(cornerList: ArrayList<FloatArray>, count: Int): Boolean {
        // Requires exactly `count` entries, each exactly two values long.
        if (cornerList.size != count) {
            return false
        }
        for (item in cornerList) {
            if (item.size != 2) {
                return false
            }
        }
        return true
    }

    fun hasCornerCount(points: ArrayList<PointF>, count: Int): Boolean {
        return points.size == count
    }

    fun wrapIndex(originIndex: Int, cornerSize: Int): Int {
        // Subtracts `cornerSize` at most once, so it is correct for indexes below twice the size.
        // For example, index 3 + 2 = 5 with four corners gives 1.
        return if (originIndex >= cornerSize) {
            originIndex - cornerSize
        } else {
            originIndex
        }
    }


    fun getAngle(x: Float, y: Float): Float {
        // `atan2` gives -180..180 degrees. Adding 360 for negative y maps the result into 0..360,
        // so (0, -1) gives -90 + 360 = 270. With y pointing down on screen, angles grow clockwise.
        var angle = Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()
        if (y < 0) {
            angle += 360
        }
        return angle
    }

    fun distance(pointA: PointF, pointB: PointF): Float {
        // Plain Euclidean distance between the two points.
        return sqrt(
            pointA.x.minus(pointB.x).toDouble().pow(2).toFloat() +
                    pointA.y.minus(pointB.y).toDouble().pow(2).toFloat()
        )
    }

    fun updateCenterPoint() {
        // Arithmetic mean of the vertices, not the bounding-box centre. For example, (0, 0), (40,
        // 0), (40, 20), (0, 20) give (20, 10).
        if (corners.isEmpty() || corners.size != pointNum.count || centerPoint.size != 2) {
            TPLog.e(TAG, "updateCenterPoint corners or originCorners has wrong corner counts")
            return
        }
        var sumX = 0f
        var sumY = 0f
        for (point in corners) {
            sumX += point.x
            sumY += point.y
        }
        this.centerPoint[0] = sumX / corners.size
        this.centerPoint[1] = sumY / corners.size
    }
    //endregion

    fun actionMoveRotate(
        touchX: Float,
        touchY: Float,
        centerPoint: FloatArray = this.centerPoint
    ) {
        // `touchX`/`touchY` are raw screen coordinates. Both the previous and current positions
        // are shifted by the parent's screen location, and their angles around `centerPoint` are
        // measured. The difference rotates every corner about that pivot, but only if the rotated
        // shape stays within the map bound. `endPositionX`/`endPositionY` are not updated here;
        // `dispatchActionMove` updates them afterwards.
        if (corners.size != pointNum.count || centerPoint.size != 2) {
            TPLog.e(TAG, "actionMoveLeftBottom corners or centerPoint has wrong corner counts")
            return
        }
        val parentView = parent
        if (parentView is View) { //用父布局在屏幕的位置把屏幕坐标换算到父布局坐标
            parentView.getLocationOnScreen(locationOnScreen);
        }
        val startDegree = getAngle(
            endPositionX - locationOnScreen[0] - centerPoint[0],
            endPositionY - locationOnScreen[1] - centerPoint[1]
        )

        val endDegree = getAngle(
            touchX - locationOnScreen[0] - centerPoint[0],
            touchY - locationOnScreen[1] - centerPoint[1]
        )
        // Not normalised. Going from 350° to 10° gives -340, which rotates the points the same as
        // +20.
        rotateDegree = endDegree - startDegree

        val rotateMatrix = Matrix()
        rotateMatrix.postRotate(rotateDegree, centerPoint[0], centerPoint[1])
        val cornersArray = corners.toFloatArray()
        rotateMatrix.mapPoints(cornersArray)
        val newCorners = copyPoints(corners)
        fillPoints(newCorners, cornersArray)

        if (checkMapEdgeLimit(newCorners, false)) {
            totalDegree += rotateDegree
            fillPoints(corners, cornersArray)
        }
    }

    fun moveDragPoint(dragX: Float, dragY: Float, dragPointIndex: Int) {
        // Two-point mode only; the point at the other index is the anchor.
        if (corners.size != pointNum.count || pointNum != PointNum.TWO_POINT) {
            TPLog.e(TAG, "actionMoveDragPoint corners has wrong corner counts")
            return
        }
        val anotherPointIndex = wrapIndex(dragPointIndex + 1, corners.size)
        val anotherPoint = corners[anotherPointIndex]
        val originDistance :Float = distance(anotherPoint, corners[dragPointIndex])

        //x的变化
        val movedPosition = PointF(corners[dragPointIndex].x + dragX, corners[dragPointIndex].y)
        // X and y are tried separately, so blocking one axis does not block the other. Each step
        // passes if the segment stays at least `touchWidth` long or does not shrink, and if it
        // also passes the full check, including the subclass limit. With points (0, 0) and (50,
        // 0), and `touchWidth` 44, dragging point 1 by x -10 gives 40 and is rejected, while +10
        // gives 60 and is accepted.
        val movedDistance = distance(corners[anotherPointIndex], movedPosition)
        val moveXTmpCorners = copyPoints(corners)
        moveXTmpCorners[dragPointIndex].x += dragX
        if (movedDistance >= touchWidth || movedDistance >= originDistance) {
            if (checkMapEdgeLimit(moveXTmpCorners)) {
                corners[dragPointIndex].x += dragX
            }
        }
        //y的变化
        moveXTmpCorners[dragPointIndex].x = corners[dragPointIndex].x
        // The trial copy first takes the x actually accepted above, so the y trial starts from the
        // real position. The length test still compares against the length from before the x step.
        val movedPositionY = PointF(corners[dragPointIndex].x, corners[dragPointIndex].y + dragY)
        val movedDistanceY = distance(corners[anotherPointIndex], movedPositionY)
        moveXTmpCorners[dragPointIndex].y += dragY
        if (movedDistanceY >= touchWidth || movedDistanceY >= originDistance) {
            if (checkMapEdgeLimit(moveXTmpCorners)) {
                corners[dragPointIndex].y += dragY
            }
        }
    }

    fun resizeByDragPoint(deltaX: Float, deltaY: Float, dragIndex: Int) {
        // Four-point rectangle resize that keeps the corner opposite the dragged one fixed.
        if (corners.size != pointNum.count || pointNum != PointNum.FOUR_POINT || dragIndex < 0 || dragIndex >= pointNum.count) {
            TPLog.e(TAG, "actionMoveRightBottom corners has wrong corner counts")
            return
        }
        // With drag index 2, the fixed corner is 0, the width neighbour is 3 and the height
        // neighbour is 1.
        val fixedPointIndex = wrapIndex(dragIndex + 2, corners.size)
        val widthPointIndex = wrapIndex(dragIndex + 3, corners.size)
        val heightPointIndex = wrapIndex(dragIndex + 1, corners.size)

        //getSquareChange dragIndex
        val diagonalDistance = distance(corners[widthPointIndex], corners[fixedPointIndex])
        // Despite the names, both distances are edges from the fixed corner, to the width
        // neighbour and to the height neighbour, not diagonals.
        val dragProjectionDistance = distance(corners[heightPointIndex], corners[fixedPointIndex])

        val dragYUnitVector = (corners[widthPointIndex].y - corners[fixedPointIndex].y) / diagonalDistance
        val dragXUnitVector = (corners[widthPointIndex].x - corners[fixedPointIndex].x) / diagonalDistance

        // These project the drag (deltaX, deltaY) onto the unit vector from the fixed corner to
        // the width neighbour, (d·u)·u. The dragged corner and that neighbour then move together
        // along this edge, which keeps the angles square.
        val dragDeltaY = dragXUnitVector * deltaX * dragYUnitVector + dragYUnitVector.pow(2) * deltaY
        val dragDeltaX = deltaX * dragXUnitVector.pow(2) + deltaY * dragYUnitVector * dragXUnitVector

        val preCheckPoints = copyPoints(corners)
        preCheckPoints[widthPointIndex].offset(dragDeltaX, dragDeltaY)
        preCheckPoints[dragIndex].offset(dragDeltaX, dragDeltaY)

        val movedDiagonalDistance = distance(preCheckPoints[widthPointIndex], preCheckPoints[fixedPointIndex])
        // Growing, or shrinking while staying at least `touchWidth` long, is accepted after the
        // full check. Shrinking below `touchWidth` is never accepted, and growing from below
        // `touchWidth` needs only the bound check.
        if ((movedDiagonalDistance >= touchWidth && checkMapEdgeLimit(preCheckPoints))
            || (movedDiagonalDistance >= diagonalDistance && checkMapEdgeLimit(preCheckPoints, false))
        ) {
            // For example, corners (0, 0), (100, 0), (100, 50), (0, 50), dragging index 2 by (10,
            // 5). The first edge is along (1, 0), so it moves by (10, 0), and corners 3 and 2 move
            // by (10, 0), giving (10, 50) and (110, 50).
            corners[widthPointIndex].offset(dragDeltaX, dragDeltaY)
            corners[dragIndex].offset(dragDeltaX, dragDeltaY)
        }

        //getSquareChange heightPointIndex
        val dragProjectionYUnitVector = (corners[heightPointIndex].y - corners[fixedPointIndex].y) / dragProjectionDistance
        // Second pass: the drag projected onto the edge from the fixed corner to the height
        // neighbour. Continuing the example, that axis is (0, 1), so corners 1 and 2 move by (0,
        // 5), giving (100, 5) and (110, 55).
        val dragProjectionXUnitVector = (corners[heightPointIndex].x - corners[fixedPointIndex].x) / dragProjectionDistance

        val dragProjectionDeltaY = deltaX * dragProjectionXUnitVector * dragProjectionYUnitVector + dragProjectionYUnitVector.pow(2) * deltaY
        val dragProjectionDeltaX = deltaX * dragProjectionXUnitVector.pow(2) + deltaY * dragProjectionYUnitVector * dragProjectionXUnitVector

        // Resets the trial copy to the state accepted by the first pass before testing the second
        // move.
        preCheckPoints[widthPointIndex].set(corners[widthPointIndex])
        preCheckPoints[dragIndex].set(corners[dragIndex])
        preCheckPoints[heightPointIndex].offset(dragProjectionDeltaX, dragProjectionDeltaY)
        preCheckPoints[dragIndex].offset(dragProjectionDeltaX, dragProjectionDeltaY)

        val movedProjectionDistance = distance(preCheckPoints[heightPointIndex], preCheckPoints[fixedPointIndex])
        if ((movedProjectionDistance >= touchWidth && checkMapEdgeLimit(preCheckPoints))
            || (movedProjectionDistance >= dragProjectionDistance && checkMapEdgeLimit(preCheckPoints, false))
        ) {
            corners[heightPointIndex].offset(dragProjectionDeltaX, dragProjectionDeltaY)
            corners[dragIndex].offset(dragProjectionDeltaX, dragProjectionDeltaY)
        }
    }

}
