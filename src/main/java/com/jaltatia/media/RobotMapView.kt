/*
 * Displays a robot map as a scaled bitmap and drives three companion layer views for the path, the
 * robot and the charge point. Map frames come in through pushFrame and are held in pendingFrame. A
 * single-thread scheduler, started by startGetMapFrame, polls getFrame, which decodes the frame
 * off the main thread through decodeHeadAndShow, decodeMap and drawMapFrame. The result is posted
 * to the main thread, which checks it, applies the bitmap, matrix and area data, and then calls
 * setData and invalidateMap. onDraw draws the cached bitmap through displayMatrix, which is
 * mapMatrix followed by gestureMatrix. Path frames update shared Path objects under a lock on
 * linePath, and taps are mapped back through the inverse display matrix to an area id. Polling
 * must be started for pushed frames to be decoded, and results posted after stopGetMapFrame are
 * dropped.
 */
package com.jaltatia.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.log.TPLog
import com.jaltatia.media.common.MapAreasBean
import com.jaltatia.media.common.MapColorBean
import com.jaltatia.media.common.MapDecoder
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.MapFrameDecodeIn
import com.jaltatia.media.common.MapFrameDecodeOut
import com.jaltatia.media.common.MapHeadDecodeIn
import com.jaltatia.media.common.MapHeadDecodeOut
import com.jaltatia.media.common.MirrorParameter
import com.jaltatia.media.common.PathDecodeIn
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.media.common.PathPointMoveControlBean
import com.jaltatia.media.common.SmartData
import com.jaltatia.media.common.SnapshotInfo
import com.jaltatia.media.common.TPGLRenderer
import com.jaltatia.media.common.TPTextureVideoView
import com.jaltatia.media.jni.JNIDewarpParameter
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.media.jni.TPAVFrameGroup
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Both the background decode thread and the main thread use this view, so the fields that cross
 * threads are volatile and drawMapFrame and pushFrame share this instance's monitor.
 */
class RobotMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), VideoDisplayController {

    companion object {
        val TAG: String = RobotMapView::class.java.simpleName
        /**
         * Only major version 1 is accepted. pushFrame checks it against the high nibble of
         * robotVersion, and setDownloadData checks it against majorVersion on both the map and
         * path beans.
         */
        private val SUPPORTED_MAJOR_VERSIONS = intArrayOf(1)
    }

    // ==================== 类型定义 ====================

    enum class ColorScheme(
        private val normalColor: Int,
        private var normalState: Int,
        private val selectedColor: Int,
        private var selectedState: Int
    ) {
        /**
         * Entry order is significant: the entry at index i fills slot i + 1 of buildColorArray and
         * reads isLightColor[i], which setLightColorsFrom ties to area id i + 1. BLUE_DARK
         * therefore serves area 1, and PINK_LIGHT serves area 20.
         */
        BLUE_DARK(MapColorRes.blueDarkNormal, 0, MapColorRes.blueDarkSelected, 0),
        GOLD_DARK(MapColorRes.goldDarkNormal, 0, MapColorRes.goldDarkSelected, 0),
        CYAN_DARK(MapColorRes.cyanDarkNormal, 0, MapColorRes.cyanDarkSelected, 0),
        ORANGE_DARK(MapColorRes.orangeDarkNormal, 0, MapColorRes.orangeDarkSelected, 0),
        PURPLE_DARK(MapColorRes.purpleDarkNormal, 0, MapColorRes.purpleDarkSelected, 0),
        GREEN_DARK(MapColorRes.greenDarkNormal, 0, MapColorRes.greenDarkSelected, 0),
        INDIGO_DARK(MapColorRes.indigoDarkNormal, 0, MapColorRes.indigoDarkSelected, 0),
        RED_DARK(MapColorRes.redDarkNormal, 0, MapColorRes.redDarkSelected, 0),
        YELLOW_DARK(MapColorRes.yellowDarkNormal, 0, MapColorRes.yellowDarkSelected, 0),
        PINK_DARK(MapColorRes.pinkDarkNormal, 0, MapColorRes.pinkDarkSelected, 0),

        BLUE_LIGHT(MapColorRes.blueLightNormal, 0, MapColorRes.blueLightSelected, 0),
        GOLD_LIGHT(MapColorRes.goldLightNormal, 0, MapColorRes.goldLightSelected, 0),
        CYAN_LIGHT(MapColorRes.cyanLightNormal, 0, MapColorRes.cyanLightSelected, 0),
        ORANGE_LIGHT(MapColorRes.orangeLightNormal, 0, MapColorRes.orangeLightSelected, 0),
        PURPLE_LIGHT(MapColorRes.purpleLightNormal, 0, MapColorRes.purpleLightSelected, 0),
        GREEN_LIGHT(MapColorRes.greenLightNormal, 0, MapColorRes.greenLightSelected, 0),
        INDIGO_LIGHT(MapColorRes.indigoLightNormal, 0, MapColorRes.indigoLightSelected, 0),
        RED_LIGHT(MapColorRes.redLightNormal, 0, MapColorRes.redLightSelected, 0),
        YELLOW_LIGHT(MapColorRes.yellowLightNormal, 0, MapColorRes.yellowLightSelected, 0),
        PINK_LIGHT(MapColorRes.pinkLightNormal, 0, MapColorRes.pinkLightSelected, 0);

        /**
         * normalState and selectedState are held on the enum constants, so every RobotMapView
         * shares them, and they stay 0 until initColors has run.
         */
        companion object {
            /**
             * Despite its name, this holds the resolved gray color int set by initColors, not a
             * resource id.
             */
            private var grayColorId: Int = 0
            /**
             * The array is cached once; its 20 entries size the 21-slot color array and the 20
             * flags made by createColorBean.
             */
            private val all = values()
            private val backgroundColorId: Int = MapColorRes.grayStyle

            /**
             * Slot 0 is left as 0, and slot k holds the color for area id k. getOrNull treats a
             * shorter isLightColor array as "not light" rather than failing.
             */
            fun buildColorArray(mapColorBean: MapColorBean): IntArray {
                return IntArray(all.size + 1).apply {
                    all.forEachIndexed { index, scheme ->
                        this[index + 1] = resolveColor(scheme, mapColorBean.isLightColor.getOrNull(index) ?: false, mapColorBean.useGrayStyle)
                    }
                }
            }

            /**
             * In gray style, a lit area keeps its normal color while every other area turns gray.
             * For example, with gray on and area 3 lit, slot 3 gets BLUE_DARK's companion normal
             * color for that entry and the other slots get gray. Without gray, lit areas use the
             * selected color and the rest use the normal color.
             */
            fun resolveColor(scheme: ColorScheme, isLight: Boolean, isGray: Boolean): Int = when {
                isLight && isGray -> scheme.normalState
                isGray -> grayColorId
                isLight -> scheme.selectedState
                else -> scheme.normalState
            }

            /**
             * The bean starts with one false flag per scheme, so all areas begin unlit.
             */
            fun createColorBean() = MapColorBean(BooleanArray(all.size))

            /**
             * This is called from each view's init. Because the resolved colors live on the shared
             * enum, the most recent context's colors win for all views.
             */
            fun initColors(context: Context) {
                grayColorId = ContextCompat.getColor(context, backgroundColorId)
                all.forEach { scheme ->
                    scheme.normalState = ContextCompat.getColor(context, scheme.normalColor)
                    scheme.selectedState = ContextCompat.getColor(context, scheme.selectedColor)
                }
            }
        }
    }

    /**
     * onMapMatrix receives mapMatrixWithOffset from decodeHeadAndShow, or mapMatrix pre-translated
     * by the frame offset in updateSelectedArea. onMapReset is posted when a key frame requests a
     * full refresh.
     */
    interface MapSizeReadyListener {
        fun onMapMatrix(matrix: Matrix)
        fun onMapReset()
    }

    /**
     * onAreaSelected reports ids 1 to 127 taken from a tap. onAreaUpdated fires after
     * decodeHeadAndShow accepts newer area data.
     */
    interface AreaTouchListener {
        fun onAreaUpdated()
        fun onAreaSelected(areaId: Int)
    }

    // ==================== 容器视图引用 ====================

    var robotMapRobotLineLayerView: RobotMapRobotLineLayerView? = null
    /**
     * This view sets the visibility and matrix of these layers, and releaseFrom removes them from
     * the container.
     */
    var robotMapRobotLayerView: RobotMapRobotLayerView? = null
    var robotMapChargeLayerView: RobotMapChargeLayerView? = null
    /**
     * This is the view whose size is used for decoding: the parent while this view still has zero
     * width, and this view after that.
     */
    private var measureView: View? = null

    // ==================== 待取帧处理（后台线程） ====================

    @Volatile private var frameMutex: Boolean = false
    /**
     * Each pushed map frame overwrites this field, so only the newest waiting frame is decoded.
     * getFrame never clears it; repeated polls skip it through the duplicate check.
     */
    @Volatile private var pendingFrame: MapFrameBean? = null
    /**
     * A non-null value means polling is active. Posted decode results also read it to decide
     * whether to apply themselves.
     */
    @Volatile private var frameScheduler: ScheduledExecutorService? = null
    /**
     * This is true while getFrame runs, which stops pushFrame from queuing an extra immediate
     * poll.
     */
    @Volatile private var isGettingFrame: Boolean = false

    // ==================== 当前帧处理 ====================

    @Volatile private var currentFrame: MapFrameBean? = null
    /**
     * setData sets this and onDraw clears it. While it is true, setData returns early and getFrame
     * skips, so one frame is drawn before the next is taken.
     */
    @Volatile private var isCurFrameInUse: Boolean = false
    @Volatile private var downloadMode: Boolean = false
    /**
     * This selects selectedFillColor instead of fillColor as the decode fill.
     */
    private var hasAreaInfo: Boolean = false
    /**
     * This holds the pts of the last key frame that demanded a full refresh. Posted results for
     * older frames are discarded.
     */
    @Volatile private var minPts: Long = 0L

    // ==================== 状态 ====================

    private var needRedraw = false
    @Volatile private var hasChargePoint = false
    @Volatile private var hasRobotPoint = false
    @Volatile private var robotAngle = 0f
    /**
     * This records whether the last onDraw drew a bitmap matching the frame size. It gates layer
     * visibility, and setLayerViews or a new gestureMatrix resets it.
     */
    private var bitmapDrawn: Boolean = false

    // ==================== 绘制相关 ====================

    private val paint = Paint()
    private val bitmapPaint = Paint()
    private val linePath = Path()
    private val transformedLinePath = Path()
    private val pointPath = Path()
    private val transformedPointPath = Path()
    /**
     * robotPoint is the robot position relative to the frame's offset, and robotPosition is the
     * absolute value written by path decoding. In both arrays, -1 means "none".
     */
    private val robotPoint = floatArrayOf(-1f, -1f)
    private val robotPosition = floatArrayOf(-1f, -1f)
    private val selectedPoint = floatArrayOf(-1f, -1f)
    var maxScale: Float = 3f
    /**
     * The pair holds the pts of the decoded frame and its bitmap, and the pts is compared to
     * detect frames already decoded.
     */
    private var mapBitmapPair: Pair<Long, Bitmap?> = 0L to null
    private var mapSizeReadyListener: MapSizeReadyListener? = null
    var areaTouchListener: AreaTouchListener? = null
    /**
     * These carry path-drawing state across incremental path frames, and resetPaths zeroes them.
     */
    private var linePointMove = PathPointMoveControlBean()
    private var pointMove = PathPointMoveControlBean()
    private var robotLineColor = 0
    private var robotColor = 0
    private var chargePointColor = 0

    /**
     * If the old gesture matrix was not identity and displayMatrix still equals mapMatrix followed
     * by that old matrix, displayMatrix is rebuilt with the new gesture right away. Layers that
     * read it then see the new gesture before the next updateMatrix runs.
     */
    var gestureMatrix: Matrix = Matrix()
        set(value) { // 融合缓存矩阵和新矩阵
            if (!field.isIdentity) {
                val combined = Matrix(this.mapMatrix)
                combined.postConcat(field)
                if (this.displayMatrix == combined) {
                    this.displayMatrix.set(this.mapMatrix)
                    this.displayMatrix.postConcat(value)
                }
            }
            field = value
            // Layers hide until onDraw next draws a bitmap and re-invalidates.
            bitmapDrawn = false
        }
    /**
     * This is the map-to-view matrix taken from decodeMapHead's mapMatrixTemp.
     */
    val mapMatrix: Matrix = Matrix()
    /**
     * updateMatrix rebuilds it, and onDraw, touch inversion and all three layers read it.
     */
    private val displayMatrix: Matrix = Matrix() // 地图矩阵与手势矩阵的组合
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var keepAllLayers = true
    /**
     * This is the cached head decode result, used by decodeMap when no headOut is passed.
     */
    @Volatile private var mapHeadOut: MapHeadDecodeOut = MapHeadDecodeOut()
    var canSelectArea = true
    /**
     * areaData holds one byte per map pixel and is accepted only when its size equals width *
     * height. areaRect and areaCenter are looked up by area id.
     */
    private var areaMapData: MapAreasBean = MapAreasBean(0L, null, null, null)
    /**
     * This holds the per-view light/gray flags that buildColorArray turns into colors on each
     * decode.
     */
    private val colorBean: MapColorBean = ColorScheme.createColorBean()
    private var fillColor = 0
    private var selectedFillColor = 0

    /**
     * These are null until decodeHeadAndShow picks a measure view, and callers then fall back to
     * this view's own size.
     */
    val measureViewHeight: Int? get() = measureView?.height
    val measureViewWidth: Int? get() = measureView?.width

    // ==================== 初始化 ====================

    init {
        // Colors are resolved once here from this view's context.
        fillColor = ContextCompat.getColor(context, MapColorRes.mapFill)
        selectedFillColor = ContextCompat.getColor(context, MapColorRes.mapFillWithArea)
        robotLineColor = ContextCompat.getColor(context, MapColorRes.robotLine)
        robotColor = ContextCompat.getColor(context, MapColorRes.robot)
        chargePointColor = ContextCompat.getColor(context, MapColorRes.chargePoint)
        paint.color = fillColor
        // With anti-aliasing and bitmap filtering off, scaled map pixels stay sharp blocks with no
        // blending between cells.
        paint.isAntiAlias = false
        bitmapPaint.isAntiAlias = false
        bitmapPaint.isFilterBitmap = false
        ColorScheme.initColors(context)
    }

    // ==================== 地图解码 ====================

    /**
     * 将地图数据解码为 Bitmap 并缓存
     *
     * @param frame 指定帧，默认使用当前帧
     * @param headOut 指定头部解码信息，默认使用缓存的头部信息
     * @param forceRedraw 强制绘制
     * @return 解码输出，无需解码或失败返回null
     */
    fun decodeMap(
        frame: MapFrameBean? = null,
        headOut: MapHeadDecodeOut? = null,
        forceRedraw: Boolean = frame?.isKeyFrame ?: false
    ): MapFrameDecodeOut? {
        // If no frame is passed, the current frame is used, and the call returns null when neither
        // exists.
        val useCurrentFrame = frame ?: this.currentFrame ?: return null
        val mapData = frame?.mapData ?: this.currentFrame?.mapData
        val pts = frame?.pts ?: this.currentFrame?.pts
        // An empty map buffer is never decoded.
        if (mapData == null || !mapData.hasRemaining()) return null
        // 测量视图宽/高
        val viewWidth = measureViewWidth ?: this.width
        val viewHeight = measureViewHeight ?: this.height
        // 尺寸是否就绪
        val sizeReady = (viewWidth != 0 && viewHeight != 0)
        // Decoding happens when there is no bitmap, when needRedraw is set, when an explicit frame
        // with data is passed, when the pts differs from the cached bitmap's, or when the current
        // frame's size differs from it. For example, onDraw's plain decodeMap() with the same pts,
        // the same size and no needRedraw returns without decoding.
        val needDraw = (this.mapBitmapPair.second == null)
                || (if (!needRedraw) frame?.mapData?.hasRemaining() == true else true)
                || pts != this.mapBitmapPair.first
                || (this.currentFrame?.width != this.mapBitmapPair.second?.width ||
                this.currentFrame?.height != this.mapBitmapPair.second?.height)
        // Before layout both sizes are 0, so nothing decodes and needRedraw stays set for later.
        if (!sizeReady || !needDraw) return null
        // The flag is cleared before decoding, even if the decoder then returns null.
        this.needRedraw = false
        // 用局部变量复制
        val headOutCopy = headOut ?: this.mapHeadOut
        val areas = this.areaMapData
        var mapDecodeOut: MapFrameDecodeOut? // 真正的绘图核心
        mapDecodeOut = MapFrameDecodeIn(
            MapHeadDecodeIn(useCurrentFrame, viewWidth, viewHeight), headOutCopy, downloadMode,
            areas.areaData?.size == useCurrentFrame.width * useCurrentFrame.height,
            if (this.hasAreaInfo) this.selectedFillColor else this.fillColor, robotLineColor, chargePointColor, robotColor, this.paint,
            ColorScheme.buildColorArray(this.colorBean), keepAllLayers, this.robotPoint, this.selectedPoint
        ).let { drawMapFrame(false, forceRedraw, it) }
        return mapDecodeOut
    }

    /**
     * Decodes run on both the scheduler thread and the main thread, so this lock serializes them.
     * pushFrame waits on the same monitor during a decode.
     */
    @Synchronized
    fun drawMapFrame(
        forceMeasure: Boolean,
        forceRedraw: Boolean,
        mapFrameDecodeIn: MapFrameDecodeIn
    ): MapFrameDecodeOut? {
        val startTime = System.currentTimeMillis()
        val mapFrameDecodeOut = MapDecoder.decodeMapFrame(forceMeasure, forceRedraw, mapFrameDecodeIn, this)
        if (mapFrameDecodeOut == null) {
            return null
        }
        // 检查是否对应当前帧
        if (mapFrameDecodeIn.mapHeadDecodeIn.frameBean === this.currentFrame) {
            // 更新位图与区域数据
            mapBitmapPair = mapFrameDecodeOut.bitmap
            mapFrameDecodeOut.areaMapData?.let {
                areaMapData = it
            }
            hasChargePoint = mapFrameDecodeOut.hasChargePoint
            hasRobotPoint = mapFrameDecodeOut.hasRobotPoint
        }
        // This asks the bitmap to ready its drawing cache before onDraw uses it.
        mapFrameDecodeOut.bitmap.second?.prepareToDraw()
        TPLog.d(TAG, "drawMap cost ${System.currentTimeMillis() - startTime}")
        return mapFrameDecodeOut
    }

    // ---------- 公开接口 ----------

    fun removeAreaTouchListener(listener: AreaTouchListener?) {
        if (listener === areaTouchListener) {
            areaTouchListener = null
        }
    }

    /**
     * The callback receives the area's bytes cut from the full area buffer, plus its rect shifted
     * by the frame offset into absolute coordinates. It is skipped when there is no frame, no rect
     * for the id, or no area data.
     */
    fun getAreaData(areaId: Int, callback: (areaData: ByteArray, rect: Rect) -> Unit) {
        val frame = this.currentFrame ?: return
        this.areaMapData.let { areas ->
            val areaRect = areas.areaRect?.get(areaId)
            val areaData = areas.areaData
            val width = frame.width
            val height = frame.height
            val offsetX = frame.offsetX
            val offsetY = frame.offsetY
            areaRect?.let { r ->
                areaData?.let { d ->
                    val subData = with(MapDecoder) { d.subRect(width, height, r) }
                    // A copied Rect is offset so the stored area rect is left unchanged.
                    val rect = Rect(r).apply { offset(offsetX, offsetY) }
                    callback.invoke(subData, rect)
                }
            }
        }
    }

    // 区域中心点

    fun getAreaCenterPoint(areaId: Int): PointF? {
        return this.currentFrame?.let { frame ->
            val offsetX = frame.offsetX
            val offsetY = frame.offsetY
            this.areaMapData.let { areas ->
                val rect = areas.areaRect?.get(areaId)
                val x = rect?.left ?: 0
                val y = rect?.top ?: 0
                areas.areaCenter?.get(areaId)?.let { point -> PointF(point.x + offsetX + x, point.y + offsetY + y) }
            }
        }
    }

    // 点击地图选择区域
    fun enableAreaTouch() {
        // This replaces any touch listener already set on the view.
        setOnTouchListener { _, event -> onAreaTouch(event) }
    }

    /**
     * It always returns false, so the view's own touch handling still runs after it.
     */
    private fun onAreaTouch(event: MotionEvent): Boolean {
        val areaData = this.areaMapData.areaData
        val frame = this.currentFrame
        if (frame == null) {
            TPLog.d(TAG, "areaTouchListener reject, no current map frame bean")
            return false
        }
        val width = frame.width
        val height = frame.height
        if (canSelectArea && areaData != null && areaData.size == height * width) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val point = floatArrayOf(event.x, event.y)
                    val inverse = Matrix()
                    // A singular display matrix, such as one with zero scale, cannot be inverted,
                    // and then no area is selected.
                    if (this.displayMatrix.invert(inverse)) {
                        // 触点映射回地图坐标
                        inverse.mapPoints(point)
                        // Map coordinates are rounded to the nearest cell; for example, 3.6
                        // becomes 4.
                        val x = point[0].roundToInt()
                        val y = point[1].roundToInt()
                        if (x in 0 until width && y in 0 until height) {
                            // The low seven bits are the area id. For example, a byte of 0x85
                            // gives area 5, and 0 means no area, so no callback is made.
                            val areaId = (areaData[width * y + x].toInt() and 0x7f).toByte()
                            TPLog.d(TAG, "areaTouchListener select areaId $areaId")
                            if (areaId > 0) {
                                areaTouchListener?.onAreaSelected(areaId.toInt())
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> performClick()
            }
            return false
        }
        TPLog.d(TAG, "areaTouchListener reject, ${!canSelectArea} ${areaData == null} ${(areaData?.size ?: -1) != height * width}")
        return false
    }

    // 初始化地图
    fun initMapFromFrame(frame: MapFrameBean) {
        // With forceMeasure false, the frame is decoded on the calling thread and the result is
        // posted to the main thread.
        decodeHeadAndShow(MapHeadDecodeIn(frame), false)
    }

    // 刷新地图及各图层
    fun invalidateMap(needRedraw: Boolean) {
        if (!isShown) {
            TPLog.d(TAG, "invalidate reject: not shown")
            if (needRedraw) this.needRedraw = true
            return
        }
        updateMatrix(needRedraw)
        // super.invalidate is called because this class's override would route back into
        // invalidateMap.
        super.invalidate() // 刷新主视图
        updateRobotLayers()
        robotMapChargeLayerView?.let { view ->
            setViewVisible(view, hasChargePoint && bitmapDrawn)
            view.updateChargePoint(this.selectedPoint, this.displayMatrix)
        }
    }

    /**
     * Paths are stored in absolute coordinates and are shifted by the negative frame offset into
     * bitmap coordinates. The shifted copies go into separate Paths, so the source paths stay
     * intact.
     */
    fun updateRobotLayers() {
        val frame = this.currentFrame ?: return
        // updatePath and resetPaths change the paths from other threads under the same lock.
        synchronized(linePath) {
            this.linePath.offset(-frame.offsetX.toFloat(), -frame.offsetY.toFloat(), this.transformedLinePath)
            this.pointPath.offset(-frame.offsetX.toFloat(), -frame.offsetY.toFloat(), this.transformedPointPath)
        }
        // robotPoint keeps its previous value when no valid position has arrived. The robot layer
        // shows if either the decoder or a path frame supplied a robot position.
        val hasValidPosition = this.robotPosition[0] >= 0f && this.robotPosition[1] >= 0f
        if (hasValidPosition) {
            this.robotPoint[0] = this.robotPosition[0] - frame.offsetX
            this.robotPoint[1] = this.robotPosition[1] - frame.offsetY
        }
        this.robotMapRobotLineLayerView?.let { view ->
            setViewVisible(view, this.bitmapDrawn)
            view.setPaths(transformedLinePath, this.transformedPointPath, this.displayMatrix)
        }
        this.robotMapRobotLayerView?.let { view ->
            setViewVisible(view, this.bitmapDrawn && (this.hasRobotPoint || hasValidPosition))
            view.updateRobotPosition(this.robotPoint, this.robotAngle, this.displayMatrix, this.bitmapDrawn)
        }
    }

    /**
     * The decode may replace the cached bitmap, and the display matrix applies mapMatrix first and
     * gestureMatrix after it.
     */
    fun updateMatrix(needRedraw: Boolean) {
        decodeMap(forceRedraw = needRedraw)
        this.displayMatrix.set(this.mapMatrix)
        this.displayMatrix.postConcat(this.gestureMatrix)
    }

    /**
     * Nothing happens unless the container is this view's actual parent. Polling stops first, so
     * decode results already posted are dropped.
     */
    fun releaseFrom(container: ViewGroup?) {
        if (container == null || container !== this.parent) return
        TPLog.d(TAG, "release")
        stopGetMapFrame()
        container.removeView(this)
        measureView = null
        robotMapRobotLineLayerView?.let { container.removeView(it); robotMapRobotLineLayerView = null }
        robotMapRobotLayerView?.let { container.removeView(it); robotMapRobotLayerView = null }
        robotMapChargeLayerView?.let { container.removeView(it); robotMapChargeLayerView = null }
    }

    /**
     * Resetting bitmapDrawn keeps the new layers hidden until onDraw next draws a bitmap.
     */
    fun setLayerViews(
        robotLineLayerView: RobotMapRobotLineLayerView?,
        robotLayerView: RobotMapRobotLayerView?,
        chargeLayerView: RobotMapChargeLayerView?
    ) {
        this.robotMapRobotLineLayerView = robotLineLayerView
        this.robotMapRobotLayerView = robotLayerView
        this.robotMapChargeLayerView = chargeLayerView
        bitmapDrawn = false
    }

    /**
     * This also drops queued decode results, map resets and layer updates posted by this view.
     */
    fun cancelDraw() {
        // 移除所有延迟任务和待执行回调
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun setMapSizeReadyListener(listener: MapSizeReadyListener?) {
        if (listener != mapSizeReadyListener) {
            mapSizeReadyListener = listener
        }
    }

    fun removeMapSizeReadyListener(listener: MapSizeReadyListener?) {
        if (listener === mapSizeReadyListener) {
            mapSizeReadyListener = null
        }
    }

    fun setFrameMutex(frameMutex: Boolean) {
        this.frameMutex = frameMutex
    }

    // 颜色有变化时标记重绘并刷新
    fun runWithRedraw(block: () -> Boolean) {
        val changed = block()
        if (changed) {
            this.needRedraw = true
            invalidate()
        }
    }

    fun setAllAreaColor(isLight: Boolean) {
        runWithRedraw { setLightColor(this.colorBean, isLight) }
    }

    // 仅列表中的区域使用亮色
    fun setAreasColorLight(areaIdList: IntArray) {
        runWithRedraw { setLightColorsFrom(this.colorBean, areaIdList) }
    }

    // ==================== 数据设置 ====================

    fun setData(frame: MapFrameBean, needMeasure: Boolean) {
        TPLog.d(TAG, "setData isCurFrameInUse: $isCurFrameInUse needInitBitmap: $needMeasure")
        if (isCurFrameInUse || !frame.mapData.hasRemaining()) return
        if (needMeasure) needRedraw = true
        // 帧是否实质变化
        if (this.currentFrame?.let { frame.pts == it.pts } != true) {
            // 帧变化时才替换
            this.currentFrame = frame
        }
        isCurFrameInUse = true
        invalidateMap(needMeasure)
    }

    /**
     * The map head is decoded and applied immediately rather than posted, and the path frame is
     * applied after it.
     */
    fun setDownloadData(mapFrame: MapFrameBean, pathProtocol: PathFrameBean?, isDownloadMode: Boolean, hasAreaInfo: Boolean, keepAllLayers: Boolean) {
        if (!SUPPORTED_MAJOR_VERSIONS.contains(mapFrame.majorVersion)) {
            TPLog.d(TAG, "setDownloadData reject, cause unsupport major version in map protocol.")
            return
        }
        TPLog.d(TAG, "setDownloadData")
        this.downloadMode = isDownloadMode
        this.keepAllLayers = keepAllLayers
        this.hasAreaInfo = hasAreaInfo
        // Gray style is turned off for every download.
        applyGrayStyle(false)
        decodeHeadAndShow(MapHeadDecodeIn(mapFrame), true)
        pathProtocol?.let {
            if (!SUPPORTED_MAJOR_VERSIONS.contains(pathProtocol.majorVersion)) {
                TPLog.d(TAG, "setDownloadData update path reject, cause unsupport major version in path protocol.")
                // This returns from setDownloadData, so the map stays applied but the path is
                // skipped.
                return
            }
            updatePath(pathProtocol)
        }
    }

    fun decodeHeadAndShow(headDecodeIn: MapHeadDecodeIn, forceMeasure: Boolean) {
        // ========== 前置设置 ==========
        measureView = if (this.width == 0) this.parent as? View ?: this else this
        headDecodeIn.width = this.measureViewWidth ?: this.width
        headDecodeIn.height = this.measureViewHeight ?: this.height
        val headDecodeOut = MapDecoder.decodeMapHead(headDecodeIn)
        // Applying these values is deferred so that, in the posted branch, the head and matrix
        // change only after the result passes its checks.
        val updateMapSizeData = {
            this.mapHeadOut = headDecodeOut.mapHeadDecodeOut
            this.mapMatrix.set(headDecodeOut.mapMatrixTemp)
        }
        // The forced branch applies everything at once without checking the decoded bitmap.
        // setData with true also marks needRedraw.
        if (forceMeasure) {
            updateMapSizeData.invoke()
            setData(headDecodeIn.frameBean, true)
            mapSizeReadyListener?.onMapMatrix(headDecodeOut.mapMatrixWithOffset)
        } else {
            // 在当前线程解码，结果交给主线程应用
            val mapDecodeOut = decodeMap(frame = headDecodeIn.frameBean, headOut = headDecodeOut.mapHeadDecodeOut)
            mainHandler.post {
                // 取帧已停止则丢弃结果
                if (this.frameScheduler == null) return@post
                val bitmap = mapDecodeOut?.bitmap?.second
                if (mapDecodeOut == null || bitmap == null) {
                    TPLog.d(TAG, "setMapSizePreference: reject, cause none bitmap init.")
                    return@post
                }
                // 位图尺寸与测量视图尺寸一致性检查
                val isConsistent = bitmap.width == headDecodeIn.frameBean.width && bitmap.height == headDecodeIn.frameBean.height &&
                        headDecodeIn.width == this.measureViewWidth && headDecodeIn.height == this.measureViewHeight
                if (isConsistent && headDecodeIn.frameBean.pts >= this.minPts) {
                    updateMapSizeData.invoke()
                    this.mapBitmapPair = mapDecodeOut.bitmap.first to bitmap
                    var updateAreaMapData = false
                    mapDecodeOut.areaMapData?.let { aMapData ->
                        val isTimeStampNewer = this.areaMapData.pts <= aMapData.pts
                        updateAreaMapData = isTimeStampNewer &&
                                (aMapData.areaData?.size ?: 0) == headDecodeIn.frameBean.width * headDecodeIn.frameBean.height
                        if (updateAreaMapData) {
                            this.areaMapData = aMapData
                        }
                    }
                    this.hasChargePoint = mapDecodeOut.hasChargePoint
                    this.hasRobotPoint = mapDecodeOut.hasRobotPoint
                    // If a previous frame is still waiting for onDraw, setData returns early and
                    // currentFrame stays the same, while mapBitmapPair already holds this bitmap.
                    setData(headDecodeIn.frameBean, false)
                    this.mapSizeReadyListener?.onMapMatrix(headDecodeOut.mapMatrixWithOffset)
                    if (updateAreaMapData) {
                        this.areaTouchListener?.onAreaUpdated()
                    }
                } else {
                    TPLog.d(TAG, "setMapSizePreference: map measureView's size has changed, ignore the result")
                }
            }
        }
    }

    /**
     * A second start is ignored while a scheduler exists.
     */
    fun startGetMapFrame() {
        if (frameScheduler != null) {
            TPLog.d(TAG, "startGetMapFrame failed, already a old scheduleExec.")
            return
        }
        // Polls for a pending frame every second; pushFrame can also request an immediate poll.
        frameScheduler = Executors.newSingleThreadScheduledExecutor()
        frameScheduler?.let {
            it.scheduleAtFixedRate({ getFrame() }, 0L, 1L, TimeUnit.SECONDS)
            TPLog.d(TAG, "startGetMapFrame")
        }
    }

    /**
     * isGettingFrame is reset so that a later start can queue immediate polls again.
     */
    fun stopGetMapFrame() {
        val scheduler = frameScheduler ?: return
        scheduler.shutdown()
        frameScheduler = null
        isGettingFrame = false
        TPLog.d(TAG, "stopGetMapFrame")
    }

    // ==================== VideoDisplayController 接口 ====================

    override fun setRenderListener(listener: TPGLRenderer.OnRenderListener?) {}

    /**
     * Most VideoDisplayController members here return fixed values or do nothing. Only invalidate,
     * pushFrame, isIdle, setCurFrameInUse and isDisplaying touch this view's state.
     */
    override fun setUseGLThreadInternal(useGLThreadInternal: Boolean) {
        // NOTHING
    }

    override fun requestSnapshot(bmpInfo: SnapshotInfo?): Boolean {
        return false
    }

    /**
     * Every invalidate, including one from the framework, goes through invalidateMap and so may
     * decode.
     */
    override fun invalidate() {
        // 刷新时同时更新矩阵与图层
        invalidateMap(needRedraw = false)
    }

    override fun reqGetBitmapOfSnapshot(): Boolean {
        return false
    }

    override fun updateDisplayParams(nChannel: Int, bufferLen: TPByteArrayJNI?) {}

    /**
     * This runs on the caller's thread and reads fields only from a local TPAVFrame filled by
     * RefFrom.
     */
    @Synchronized
    override fun pushFrame(frame: TPAVFrame) {
        // ========== 帧入口日志 ==========
        val localFrame = TPAVFrame().apply { RefFrom(frame) }
        TPLog.d(TAG, "renderFrame pts: ${localFrame.pts}, format: ${localFrame.format}, offsetX: ${localFrame.offsetX}, offsetY: ${localFrame.offsetY}, " +
                "width: ${localFrame.width}, height: ${localFrame.height}, linesize: ${localFrame.linesize}, isKeyFrame: ${localFrame.isKeyFrame}, flag: ${localFrame.flag.toInt()}")
        // ========== 协议版本检查 ==========
        val majorRev = (localFrame.robotVersion.toInt() and 0xF0) ushr 4
        if (majorRev !in SUPPORTED_MAJOR_VERSIONS) {
            TPLog.d(TAG, "renderFrame reject, cause unsupport major version in map/path protocol.")
            return
        }
        // ========== 数据有效性检查 ==========
        val isMapDataInvalid = localFrame.linesize == 0 || localFrame.mapData == null
        when {
            // ---------- 地图帧 ----------
            localFrame.format == 15 && !isMapDataInvalid -> {
                val frameBean = MapFrameBean(localFrame)
                // ---------- 关键帧处理 ----------
                if (frameBean.isKeyFrame) {
                    // [关键帧清理] ============================================================
                    if (frameBean.needRefreshAllMap) {
                        TPLog.d(TAG, "needRefreshAllMap loading")
                        minPts = localFrame.pts
                        mainHandler.post {
                            currentFrame = null
                            mapBitmapPair = 0L to null
                            selectedPoint[0] = -1f
                            selectedPoint[1] = -1f
                            mapSizeReadyListener?.onMapReset()
                        }
                        resetPaths()
                    }
                    // [关键帧初始化] ==================================================================
                    this.hasAreaInfo = frameBean.hasAreaInfo
                }
                // ---------- 暂存 & 取帧 ----------
                pendingFrame = frameBean
                if (!this.bitmapDrawn && !this.isGettingFrame) {
                    frameScheduler?.schedule(Runnable { getFrame() }, 0L, TimeUnit.SECONDS)
                }
            }
            // ---------- 路径帧 ----------
            localFrame.format == 16 -> {
                updatePath(PathFrameBean(localFrame))
            }
            else -> {}
        }
    }

    override fun pushFrameGroup(frameGroup: TPAVFrameGroup) {}

    override fun setFishEyeCruise(nChannel: Int) {}

    override fun cancelZoom(): Int {
        return -1
    }

    override fun startZoom(cx: Int, cy: Int, radius: Int): Int {
        return -1
    }

    override fun setDewarpParameterList(param: Array<JNIDewarpParameter>?) {}

    override fun moveViewport(videoW: Int, videoH: Int, outX: Int, outY: Int, outW: Int): Int {
        return -1
    }

    override fun handleGLMessage(): Int {
        return -1
    }

    override fun setMirroring(mirror: MirrorParameter?) {}

    override fun stop(): Boolean {
        return true
    }

    /**
     * A frame handed to setData counts as busy until onDraw clears the flag.
     */
    override fun isIdle(): Boolean {
        return !isCurFrameInUse
    }

    override fun setGetSnapshotListener(getSnapshotListener: TPTextureVideoView.GetSnapshotListener?) {}

    override fun hasPendingFrame(): Boolean {
        return true
    }

    override fun fillDisplayParams(nChannel: Int, bufferLen: Int, bufferData: TPByteArrayJNI?) {}

    override fun isFrameReady(): Boolean {
        return true
    }

    override fun setHazerm(visible: Boolean) {}

    override fun setDewarping(bEnable: Boolean) {}

    override fun startPlayback(cx: Int, cy: Int, radius: Int, out: Long): Int {
        return -1
    }

    override fun getDisplayMode(): Int {
        return 0
    }

    override fun getDisplayParams(): TPByteArrayJNI? {
        return null
    }

    override fun setOnVideoAreaListener(listener: TPTextureVideoView.OnVideoAreaListener?) {}

    override fun isInVideoArea(x: Float, y: Float): Boolean {
        return false
    }

    override fun onGetDisplayParams(video: Float, out: Float, bg: Float, outMax: Float) {}

    override fun setCurFrameInUse(curFrameInUse: Boolean) {
        isCurFrameInUse = curFrameInUse
    }

    override fun setDisplayInfo(dispInfo: TPByteArrayJNI?) {}

    override fun setBoxInfos(boxInfos: List<SmartData>?) {}

    override fun isDisplaying(): Boolean {
        return isCurFrameInUse
    }

    override fun release() {
        // NOTHING
    }

    override fun setSwap(bSwap: Boolean) {}

    // ==================== 路径状态重置 ====================

    fun updatePath(pathProtocol: PathFrameBean) {
        synchronized(linePath) {
            if (pathProtocol.isKeyFrame) resetPaths()
            pathProtocol.decode(PathDecodeIn(linePointMove, pointMove, robotPosition, linePath, pointPath))?.also {
                robotAngle = it.angle
            }
        }
        // Layers are updated on the main thread because the decode can run on pushFrame's thread.
        mainHandler.post { updateRobotLayers() }
    }

    /**
     * This does not invalidate the view or clear areaMapData or robotPosition.
     */
    fun clearMap() {
        TPLog.d(TAG, "clear")
        pendingFrame = null
        currentFrame = null
        mapBitmapPair = 0L to null
        selectedPoint[0] = -1f
        selectedPoint[1] = -1f
        resetPaths()
    }

    /**
     * This also clears the line layer's own paths, but robotPosition is left as it is.
     */
    fun resetPaths() {
        val resetMove = { m: PathPointMoveControlBean ->
            m.hasMoved = false
            m.needMove = false
            m.lastPathPoint.set(0f, 0f)
        }
        synchronized(linePath) {
            linePath.reset()
            resetMove(linePointMove)
            pointPath.reset()
            resetMove(pointMove)
        }
        robotMapRobotLineLayerView?.clearPaths()
    }

    // ==================== 布局与绘制 ====================

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val currentFrame = this.currentFrame ?: return

        // This runs only once a frame exists and a measure view with a nonzero width has been
        // chosen.
        val hasInit = (this.measureViewWidth ?: 0) != 0
        if (hasInit) {
            decodeHeadAndShow(MapHeadDecodeIn(frameBean = currentFrame), forceMeasure = true)
            // needRedraw is set again after the forced redraw, which may already have cleared it,
            // so the next draw re-renders at the new size.
            needRedraw = true
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible && needRedraw) {
            TPLog.d(TAG, "map is visible and need refresh")
            invalidateMap(needRedraw = true)
        }
    }

    /**
     * This runs only when the given size matches the measure view and mapMatrix has been set. For
     * example, with offset (10,20), the absolute point (15,25) is shifted to (5,5) before
     * mapMatrix applies.
     */
    fun updateSelectedArea(width: Int, height: Int) {
        val frame = this.currentFrame ?: return
        if (measureViewWidth == width && measureViewHeight == height && !this.mapMatrix.isIdentity) {
            // 回调的矩阵已扣除地图偏移
            val newMat = Matrix().apply {
                set(this@RobotMapView.mapMatrix)
                preTranslate(-frame.offsetX.toFloat(), -frame.offsetY.toFloat())
            }
            mapSizeReadyListener?.onMapMatrix(newMat)
        }
    }

    /**
     * The bitmap is drawn at the origin under displayMatrix, and only when its size equals the
     * current frame's size.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val matrix = this.displayMatrix

        val width = this.currentFrame?.width ?: 0
        val height = this.currentFrame?.height ?: 0
        canvas.concat(matrix)

        // This may decode on the main thread when the cached bitmap is stale.
        decodeMap() // 如果必要，切图绘图
        val mapDrawn = this.mapBitmapPair.second?.let { bitmap ->
            if (bitmap.width == width && bitmap.height == height) {
                canvas.drawBitmap(bitmap, 0f, 0f, this.bitmapPaint)
                TPLog.d(TAG, "onDraw: draw finished at ${System.currentTimeMillis()}")
                true
            } else {
                TPLog.d(TAG, "onDraw: draw null, cause mBitmap's size doesn't equals RobotMapView's")
                false
            }
        } ?: run {
            TPLog.d(TAG, "onDraw: draw null, cause mBitmap is null, " +
                    "datas.size = ${currentFrame?.mapData?.limit()}, width = $width")
            false
        }
        // A change in bitmapDrawn triggers one more pass through invalidateMap so the layers show
        // or hide to match.
        if (bitmapDrawn != mapDrawn) {
            bitmapDrawn = mapDrawn
            invalidate()
        }
        // Clearing the flag lets setData and getFrame accept the next frame.
        isCurFrameInUse = false
    }

    // ==================== 私有方法 ====================

    private fun getFrame() {
        isGettingFrame = true
        val frame = pendingFrame
        if (frameMutex || isCurFrameInUse) {
            TPLog.d(TAG, "getFrame failed, frameMutex = $frameMutex isCurFrameInUse = $isCurFrameInUse")
            isGettingFrame = false
            return
        }
        try {
            val frameW = frame?.width ?: 0
            val frameH = frame?.height ?: 0
            val isDifferentFrame = frame?.let {
                this.mapBitmapPair.first != it.pts ||
                        this.mapBitmapPair.second?.width != frameW ||
                        this.mapBitmapPair.second?.height != frameH
            } ?: false
            if (frame != null && isDifferentFrame) {
                TPLog.d(TAG, "getFrame success, start initMapFromFrame at ${System.currentTimeMillis()}")
                initMapFromFrame(frame)
            } else {
                TPLog.d(TAG, "getFrame ignore none frame or duplicate frame")
            }
        } catch (e: Exception) {
            TPLog.d(TAG, "getFrame failed")
            TPLog.e(TAG, e.toString())
        }
        isGettingFrame = false
    }

    /**
     * Only VISIBLE and INVISIBLE are switched, so a layer set to GONE stays hidden.
     */
    fun setViewVisible(view: View, visible: Boolean) {
        when (view.visibility) {
            View.VISIBLE -> if (!visible) view.visibility = View.INVISIBLE
            View.INVISIBLE -> if (visible) view.visibility = View.VISIBLE
        }
    }

    private fun setUseGrayStyle(mapColor: MapColorBean, useGray: Boolean): Boolean {
        var isChanged = false
        if (mapColor.useGrayStyle != useGray) {
            mapColor.useGrayStyle = useGray
            isChanged = true
        }
        return isChanged
    }

    private fun setLightColor(mapColor: MapColorBean, isLight: Boolean): Boolean {
        var isChanged = false
        mapColor.isLightColor.forEachIndexed { index, b ->
            if (b != isLight) {
                mapColor.isLightColor[index] = isLight
                isChanged = true
            }
        }
        return isChanged
    }

    /**
     * Flag index i stands for area id i + 1. For example, ids [2,5] set indices 1 and 4 and clear
     * all the others.
     */
    private fun setLightColorsFrom(mapColor: MapColorBean, areaIds: IntArray): Boolean {
        var isChanged = false
        mapColor.isLightColor.forEachIndexed { index, b ->
            val newValue = areaIds.contains(index + 1)
            if (b != newValue) {
                mapColor.isLightColor[index] = newValue
                isChanged = true
            }
        }
        return isChanged
    }

    /**
     * setDownloadData calls this with false, so each download starts in color.
     */
    fun applyGrayStyle(gray: Boolean) {
        runWithRedraw { setUseGrayStyle(this.colorBean, gray) }
    }

}
