/*
 * A draggable detection-area overlay built on FlexibleBaseView. It edits either a four-corner
 * region (rectangle or free quad) or a polygon, with corners kept in a 10000 by 10000 origin space
 * and mapped to the screen through finalMatrix. The constructors set paints and colours and seed
 * the corners from PolyInfo or RegionInfo, and applyAreaType recolours the area afterwards. During
 * a touch, the base view calls myOnActionDown, then the per-corner move hooks, which funnel into
 * myOnActionMove, then myOnActionUp; hasMoved is shared across these three to tell a quick tap on
 * the right-top handle apart from a drag. checkMyLimit vets each proposed corner set, and
 * curAreaInfo and isPointInArea read the corners back through convertCorners.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.res.AreaType
import app.res.ColorRes
import app.res.ResourceIds
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfo
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import tracelog.MethodTrace
import kotlin.math.roundToInt

class DetectionFlexibleAreaView : FlexibleBaseView {
    /**
     * Set during a right-top drag in myOnActionMove and reset in myOnActionUp; myOnActionDown
     * reads it to decide whether a rectangle press counts as a delete tap.
     */
    private var hasMoved = false
    private val fillPaint: Paint = Paint(Paint.DITHER_FLAG)
    private val shadowPaint: Paint =Paint(Paint.DITHER_FLAG)

    /**
     * isRect comes from RegionInfo, and isPoly is set true only by the PolyInfo constructor.
     * Together they choose the corner initialisation, which handle bitmaps are drawn, and whether
     * drawCorners paints circle handles, which happens only when neither flag is set.
     */
    private var isRect = false
    private var isPoly = false

    /**
     * The other constructors call this one first, so the exclusion colours and solid corner fill
     * set here are defaults that they may override.
     */
    constructor(context: Context) : super(context) {
        MethodTrace.enter(96735)
        setBitmapStandardWidth(TPScreenUtils.dp2px(32))
        val primaryColor = ColorRes.colorExclusionPrimary
        setMyStrokeColor(primaryColor)
        setFillCornerAlgorithm(FlexibleBaseView.CornerAlgorithm.SOLID)
        setFillSolidCornerColor(ColorRes.colorExclusionSecondary)
        setCornerBreathLightColor(primaryColor)

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, primaryColor)
        }

        // Paints the outer ring behind each handle in drawCorners; the ring colour comes from the
        // shadow fill, and the blurred edge from the shadow layer.
        shadowPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            color = ContextCompat.getColor(context, ColorRes.colorShadowFill)
            setShadowLayer(shadowRadius,0f,0f, ContextCompat.getColor(context, ColorRes.colorShadowLayer))
        }
        // Before newer API levels, hardware rendering draws shadow layers only for text, so up to
        // API 28 the view uses a software layer to keep shadowPaint's shadow on the circles.
        if(Build.VERSION.SDK_INT <= 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
        MethodTrace.exit(96735)
    }

    /**
     * Polygon setup: the same corner icon goes on all four handles. With more than two points they
     * are used as-is in ANY_POINT mode, and an empty list gives four zero corners in FOUR_POINT
     * mode. With one or two points setCorners is not called, so the corners stay as the base view
     * holds them.
     */
    constructor(context: Context, matrix: Matrix, polyInfo: PolyInfo) : this(context) {
        MethodTrace.enter(96739)
        finalMatrix = matrix
        isRect = false
        isPoly = true
        val bitmap = TPBitmapUtils.drawableToBitmap(context, ResourceIds.iconPolyCorner)
        setLeftTopBitmap(bitmap)
        setRightTopBitmap(bitmap)
        setRightBottomBitmap(bitmap)
        setLeftBottomBitmap(bitmap)

        //以下使用自定义边角点位的坐标,最大范围设置成1万点
        setCornerRange(10000f, 10000f)

        val floatArrayPointList = polyInfo.getFloatArrayPointList()
        if(floatArrayPointList.size > 2){
            setCorners(floatArrayPointList, FlexibleBaseView.PointMode.ANY_POINT)
        }else if(floatArrayPointList.isEmpty()){
            setCorners(arrayListOf(
                floatArrayOf(0f, 0f),
                floatArrayOf(0f, 0f),
                floatArrayOf(0f, 0f),
                floatArrayOf(0f, 0f)
            ), FlexibleBaseView.PointMode.FOUR_POINT)
        }
        MethodTrace.exit(96739)
    }

    /**
     * Region setup: point1 to point4 become corners 0 to 3 in order, matching the indices the move
     * hooks pass (left-top, right-top, right-bottom, left-bottom). Only the right-top bitmap is
     * replaced. A null type leaves the exclusion colours from the base constructor in place.
     */
    constructor(context: Context, matrix: Matrix, regionInfo: RegionInfo) : this(context) {
        MethodTrace.enter(96737)
        finalMatrix = matrix
        isRect = regionInfo.areaInfo.isRect
        setRightTopBitmap(TPBitmapUtils.drawableToBitmap(context, ResourceIds.iconRectRightTop))

        //以下使用自定义边角点位的坐标,最大范围设置成10000点
        setCornerRange(10000f, 10000f)

        setCorners(arrayListOf(
            floatArrayOf(regionInfo.areaInfo.point1.x, regionInfo.areaInfo.point1.y),
            floatArrayOf(regionInfo.areaInfo.point2.x, regionInfo.areaInfo.point2.y),
            floatArrayOf(regionInfo.areaInfo.point3.x, regionInfo.areaInfo.point3.y),
            floatArrayOf(regionInfo.areaInfo.point4.x, regionInfo.areaInfo.point4.y)
        ))
        regionInfo.type?.let {areaType->
            applyAreaType(areaType)
        }
        MethodTrace.exit(96737)
    }

    companion object{
        private val TAG = DetectionFlexibleAreaView::class.java.simpleName
        /**
         * These are converted from dp to pixels once per class load. minDistance is the closeness
         * threshold used by checkDistanceReject, and handleRadius and ringWidth size the circles
         * drawn in drawCorners.
         */
        private val ringWidth = TPScreenUtils.dp2px(2).toFloat()
        private val shadowRadius = TPScreenUtils.dp2px(1).toFloat()
        private val handleRadius = TPScreenUtils.dp2px(7).toFloat()
        private val minDistance = TPScreenUtils.dp2px(50).toFloat()
    }

    /**
     * The primary colour drives the stroke, the breathing light and the handle fill, and the
     * secondary colour drives the solid corner fill. An unrecognised type returns early, so all
     * colours stay as they were.
     */
    fun applyAreaType(areaType: Int) {
        MethodTrace.enter(96738)
        val pair: Pair<Int, Int> = when (areaType) {
            AreaType.EXCLUSION.type -> {
                ColorRes.colorExclusionPrimary to ColorRes.colorExclusionSecondary
            }
            AreaType.FEED.type -> {
                ColorRes.colorFeedPrimary to ColorRes.colorFeedSecondary
            }
            AreaType.TOILET.type -> {
                ColorRes.colorToiletPrimary to ColorRes.colorToiletSecondary
            }
            AreaType.FENCED.type -> {
                ColorRes.colorFencedPrimary to ColorRes.colorFencedSecondary
            }
            else -> {
                MethodTrace.exit(96738)
                return
            }
        }
        val (primaryColor, secondaryColor) = pair
        setMyStrokeColor(primaryColor)
        setFillSolidCornerColor(secondaryColor)
        setCornerBreathLightColor(primaryColor)
        fillPaint.color = ContextCompat.getColor(context, primaryColor)
        MethodTrace.exit(96738)
    }

    /**
     * Reads the corners back in origin space. When checkCornerCount accepts four corners they are
     * returned in order; otherwise the full 0 to 10000 square is returned, in both cases carrying
     * the current isRect.
     */
    val curAreaInfo: RegionInfo.AreaInfo
        get(){
            MethodTrace.enter(96736)
            val originCorners = convertCorners(recentlyOriginCorners)
            val result = if (checkCornerCount(originCorners, 4)) {
                RegionInfo.AreaInfo(
                    originCorners[0],
                    originCorners[1],
                    originCorners[2],
                    originCorners[3],
                    this@DetectionFlexibleAreaView.isRect
                )
            } else {
                RegionInfo.AreaInfo(
                    PointF(0f, 0f),
                    PointF(10000f, 0f),
                    PointF(10000f, 10000f),
                    PointF(0f, 10000f),
                    this@DetectionFlexibleAreaView.isRect
                )
            }
            MethodTrace.exit(96736)
            return result
        }

    fun isPointInArea(devicePoint: Point): Boolean {
        MethodTrace.enter(96740)
        // Coordinates are truncated, not rounded, so a corner at 2500.9 becomes 2500 before the
        // path is built.
        val pointList = convertCorners(recentlyOriginCorners).map { Point(it.x.toInt(), it.y.toInt()) }
        if (pointList.isEmpty()) {
            MethodTrace.exit(96740)
            return false
        }
        val path = Path()
        path.incReserve(pointList.size)
        path.moveTo(pointList[0].x.toFloat(), pointList[0].y.toFloat())
        for (i in 1 until pointList.size) {
            path.lineTo(pointList[i].x.toFloat(), pointList[i].y.toFloat())
        }
        path.close()
        val bounds = RectF()
        path.computeBounds(bounds, true)
        // Region.setPath needs a clip region; clipping to the path's own rounded bounds keeps the
        // whole polygon while turning it into pixels for an integer hit test.
        val region = Region()
        region.setPath(
            path,
            Region(Rect(bounds.left.roundToInt(), bounds.top.roundToInt(), bounds.right.roundToInt(), bounds.bottom.roundToInt()))
        )
        val contains = region.contains(devicePoint.x, devicePoint.y)
        MethodTrace.exit(96740)
        return contains
    }

    /**
     * For rectangles, a right-top press is treated as a delete when the duration since
     * actionDownTime is at most 100 ms, or at most 300 ms with no right-top drag since the last
     * release. For example, 250 ms with hasMoved false deletes, but 250 ms after a drag does not.
     * A delete returns before onAreaSelected is called.
     */
    override fun myOnActionDown() {
        MethodTrace.enter(96745)
        if(isRect){
            if (actionDownFlag == FlexibleBaseView.ActionDownFlag.RIGHT_TOP && isRect) {
                val duration = System.currentTimeMillis() - actionDownTime
                if (duration <= 100 || (!hasMoved && duration <= 300)) {
                    listener?.onAreaDeleted(this)
                    MethodTrace.exit(96745)
                    return
                }
            }
        }else if(hasInit){
            // For initialised non-rect areas, a press on one of the first four flags only triggers
            // a redraw here.
            if (actionDownFlag.ordinal in 0 until 4) {
                invalidate()
            }
        }
        if (actionDownFlag != FlexibleBaseView.ActionDownFlag.DEFAULT) {
            listener?.onAreaSelected(this)
        }
        MethodTrace.exit(96745)
    }

    /**
     * The three polygon-marker hooks below all return true only for an initialised polygon.
     */
    override fun hasPolyXText(): Boolean {
        MethodTrace.enter(96752)
        val result = isPoly && hasInit
        MethodTrace.exit(96752)
        return result
    }

    override fun hasPolyXCircle(): Boolean {
        MethodTrace.enter(96751)
        val result = isPoly && hasInit
        MethodTrace.exit(96751)
        return result
    }

    override fun hasPolyX(): Boolean {
        MethodTrace.enter(96750)
        val result = isPoly && hasInit
        MethodTrace.exit(96750)
        return result
    }

    /**
     * After init this is true for rectangles and polygons, and false for the free four-corner
     * area.
     */
    override fun exitAreaIsInside(): Boolean {
        MethodTrace.enter(96753)
        val result = hasInit && (isRect || isPoly)
        MethodTrace.exit(96753)
        return result
    }

    /**
     * The flags below gate base-view drawing on hasInit. The delete bitmap is additionally limited
     * to rectangles, and the shadow placement depends only on isRect.
     */
    override val needDrawAnyPolyBitmap: Boolean
        get() {
            MethodTrace.enter(96755)
            val result = hasInit
            MethodTrace.exit(96755)
            return result
        }

    override val isCheckDistance: Boolean
        get() {
            MethodTrace.enter(96757)
            val result = hasInit
            MethodTrace.exit(96757)
            return result
        }

    override val isShadowAreaInside: Boolean
        get() {
            return isRect
        }

    override val needDrawDeleteBitmap: Boolean
        get() {
            MethodTrace.enter(96758)
            val result = isRect && hasInit
            MethodTrace.exit(96758)
            return result
        }

    override val needDrawLeftTopBitmap: Boolean
        get() {
            MethodTrace.enter(96747)
            val result = hasInit
            MethodTrace.exit(96747)
            return result
        }

    override val needDrawRightBottomBitmap: Boolean
        get() {
            MethodTrace.enter(96749)
            val result = hasInit
            MethodTrace.exit(96749)
            return result
        }

    /**
     * Each corner hook forwards its fixed index (0 left-top, 1 right-top, 2 right-bottom, 3
     * left-bottom) as touchCount to myOnActionMove.
     */
    override fun onLeftTopCornerMove(event: MotionEvent) {
        MethodTrace.enter(96746)
        myOnActionMove(event, 0)
        MethodTrace.exit(96746)
    }

    override fun onRightTopCornerMove(event: MotionEvent) {
        MethodTrace.enter(96748)
        myOnActionMove(event, 1)
        MethodTrace.exit(96748)
    }

    override fun onRightBottomCornerMove(event: MotionEvent) {
        MethodTrace.enter(96754)
        myOnActionMove(event, 2)
        MethodTrace.exit(96754)
    }

    override fun onLeftBottomCornerMove(event: MotionEvent) {
        MethodTrace.enter(96756)
        myOnActionMove(event, 3)
        MethodTrace.exit(96756)
    }

    /**
     * Deltas are raw screen positions minus the base view's endPositionX and endPositionY. For
     * example, rawX 310 with endPositionX 300 gives moveX 10, and on the right-top handle that
     * sets hasMoved. Rectangles move through onRectActionMove, while all other shapes use
     * onActionMove.
     */
    fun myOnActionMove(event: MotionEvent, touchCount: Int) {
        MethodTrace.enter(96759)
        if(isRect){
            val moveX = event.rawX - endPositionX
            val moveY = event.rawY - endPositionY
            onRectActionMove(moveX, moveY, touchCount)
            if(touchCount == FlexibleBaseView.ActionDownFlag.RIGHT_TOP.ordinal && !hasMoved){
                hasMoved = moveX != 0f || moveY != 0f
            }
        }else{
            val moveX = event.rawX - endPositionX
            val moveY = event.rawY - endPositionY
            onActionMove(moveX, moveY, touchCount)
            // hasMoved latches once the right-top handle is dragged. It is
            // cleared again in myOnActionUp.
            if(touchCount == FlexibleBaseView.ActionDownFlag.RIGHT_TOP.ordinal && !hasMoved){
                hasMoved = event.rawX - endPositionX != 0f
                        || event.rawY - endPositionY != 0f
            }
        }
        MethodTrace.exit(96759)
    }

    /**
     * Before init, releasing on a non-default flag selects the area. hasMoved is cleared so the
     * next press is judged on its own.
     */
    override fun myOnActionUp() {
        MethodTrace.enter(96744)
        if (!hasInit && actionDownFlag != FlexibleBaseView.ActionDownFlag.DEFAULT) {
            listener?.onAreaSelected(this)
        }
        hasMoved = false
        MethodTrace.exit(96744)
    }

    /**
     * A wrong corner count is only logged and execution continues. A polygon gets a fixed box in
     * origin space from (999.99995, 1500) to (8999.99995, 8500). An identity matrix gives a
     * 2500-unit square centred at 5000, spanning 3750 to 6250 on both axes. These two branches
     * write originCorners and then call setCornersInScreen(false).
     */
    override fun myInitCorners() {
        MethodTrace.enter(96762)
        if (!checkCornerCount(corners, 4) || !checkCornerCount(originCorners, 4))
            TPLog.e(TAG, "myInitCorners corners has wrong corner counts")
        if(isPoly){
            val pictureWidth = 8000f
            val pictureHeight = 7000f
            val drawLeft = 1999.9999f / 2
            val drawTop = 3000f / 2
            originCorners[0].set(drawLeft, drawTop)
            originCorners[1].set(drawLeft + pictureWidth, drawTop)
            originCorners[2].set(drawLeft + pictureWidth, drawTop + pictureHeight)
            originCorners[3].set(drawLeft, drawTop + pictureHeight)
            setCornersInScreen(false)
        } else if(finalMatrix.isIdentity){
            val pictureWidth = 2500f
            val pictureHeight = 2500f
            val drawLeft = 10000f / 2 - pictureWidth / 2
            val drawTop = 10000f / 2 - pictureHeight / 2
            originCorners[0].set(drawLeft, drawTop)
            originCorners[1].set(drawLeft + pictureWidth, drawTop)
            originCorners[2].set(drawLeft + pictureWidth, drawTop + pictureHeight)
            originCorners[3].set(drawLeft, drawTop + pictureHeight)
            setCornersInScreen(false)
        }else{
            // Otherwise the origin-space extremes are mapped to the screen, and screen corners are
            // written directly: a square whose side is a quarter of the larger mapped extent,
            // centred and clamped to the mapped bounds. For example, bounds (100, 200, 1100, 800)
            // give side 250, x from 475 to 725, and y from 375 to 625.
            val floatArray = floatArrayOf(0f, 0f, 10000f, 10000f)
            finalMatrix.mapPoints(floatArray)
            val pictureWidth = floatArray[2] - floatArray[0]
            val pictureHeight = floatArray[3] - floatArray[1]
            val widthHeight = pictureWidth.coerceAtLeast(pictureHeight) / 4
            val drawLeft = ((pictureWidth - widthHeight) / 2 + floatArray[0]).coerceAtLeast(floatArray[0])
            val drawRight = (drawLeft + widthHeight).coerceAtMost(floatArray[2])
            val drawTop = ((pictureHeight - widthHeight) / 2 + floatArray[1]).coerceAtLeast(floatArray[1])
            val drawBottom = (widthHeight + drawTop).coerceAtMost(floatArray[3])
            corners[0].set(drawLeft, drawTop)
            corners[1].set(drawRight, drawTop)
            corners[2].set(drawRight, drawBottom)
            corners[3].set(drawLeft, drawBottom)
        }
        MethodTrace.exit(96762)
    }

    override fun initNewCorners() {
        MethodTrace.enter(96741)
        // This must be set before super.initNewCorners so the base view sees it; corner drawing is
        // enabled only for initialised rectangles.
        needDrawCorner = isRect && hasInit
        super.initNewCorners()
        MethodTrace.exit(96741)
    }

    override fun myOnDraw(canvas: Canvas) {
        MethodTrace.enter(96742)
        super.myOnDraw(canvas)
        // Circle handles are drawn only for an initialised four-corner area that is neither a
        // rectangle nor a polygon.
        if(!isRect && hasInit && !isPoly) {
            drawCorners(canvas)
        }
        MethodTrace.exit(96742)
    }

    private fun drawCorners(canvas: Canvas) {
        MethodTrace.enter(96743)
        // The shadow circle is ringWidth larger than the fill circle, so a 7 dp handle gets a
        // visible 2 dp ring out to 9 dp.
        val radiusAll = handleRadius + ringWidth
        corners.forEach {
            canvas.drawCircle(it.x, it.y, radiusAll, shadowPaint)
            canvas.drawCircle(it.x, it.y, handleRadius, fillPaint)
        }
        MethodTrace.exit(96743)
    }

    // 新位置与相隔 offset 的角点距离小于最小距离且比原位置更近时拒绝
    private fun checkDistanceReject(pointList: ArrayList<PointF>, startIndex: Int, offset: Int): Boolean {
        MethodTrace.enter(96761)
        if (startIndex < 0 || startIndex >= pointList.size || pointList.size != corners.size)
        {
            TPLog.e(TAG, "checkMyLimit checkDistanceReject corners has wrong corner counts")
            MethodTrace.exit(96761)
            return false
        }
        // An out-of-range index, a size mismatch or a null from getNextIndex returns false, which
        // means no objection rather than a rejection.
        val nextIndex = getNextIndex(offset + startIndex, pointList.size) ?: run {
            MethodTrace.exit(96761)
            return false
        }
        // Comparing against the current corner pair lets a move widen a gap that is already too
        // small. For example, with minDistance 150 px, moving from 100 to 120 is allowed, but
        // moving from 130 to 120 is rejected.
        val distance = getDistance(pointList[startIndex], pointList[nextIndex])
        val ret = distance < minDistance
                && distance < getDistance(corners[startIndex], corners[nextIndex])
        MethodTrace.exit(96761)
        return ret
    }

    /**
     * Returning false rejects the proposed corners, and that includes wrong corner counts. Offset
     * 1 checks each corner against the next one, and for index 3 the partner is whatever
     * getNextIndex returns for 4. Offset 2 for indices 0 and 1 checks the diagonals 0 to 2 and 1
     * to 3. The base check runs only if no pair objects.
     */
    override fun checkMyLimit(pointList: ArrayList<PointF>): Boolean {
        MethodTrace.enter(96760)
        if (pointList.size != 4 || corners.size != 4)
        {
            TPLog.e(TAG, "checkMyLimit corners has wrong corner counts")
            MethodTrace.exit(96760)
            return false
        }
        repeat(pointList.size) { index ->
            if(checkDistanceReject(pointList, index, 1)){
                MethodTrace.exit(96760)
                return false
            }
            if (index < 2 && checkDistanceReject(pointList, index, 2)) {
                MethodTrace.exit(96760)
                return false
            }
        }
        val result = super.checkMyLimit(pointList)
        MethodTrace.exit(96760)
        return result
    }
}
