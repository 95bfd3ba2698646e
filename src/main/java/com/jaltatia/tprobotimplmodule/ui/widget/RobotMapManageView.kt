/*
 * Shows a robot's cleaning map as a stack of overlays that stay aligned with one shared transform,
 * and handles pan, zoom, tap and area selection on it. A RobotMapView draws the map at the bottom.
 * Above it sit container layers for forbid zones, walls and barriers, layers for the robot path,
 * the robot and the charging base, an area-tag layer, and optional heat-map and mask bitmaps.
 * Every overlay is built with mapMatrix, which is baseMatrix (from updateMapScale) followed by
 * gestureMatrix (from touch). applyMatrix rebuilds it and relayouts the overlays. relayoutLayers
 * must run after the map view changes or the map is reset, and initLayers needs setRobotCapability
 * before it can create the path and charge layers. Taps are turned back into map coordinates
 * through the inverse of mapMatrix.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapChargeLayerView
import com.jaltatia.media.RobotMapRobotLayerView
import com.jaltatia.media.RobotMapRobotLineLayerView
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tprobotimplmodule.R
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean


import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The three-argument constructor is the primary one. Its init blocks run in declaration order: the
 * first inflates the layout and builds the layers, then scaleDetector is created, then the second
 * block wires touch. initTouch reads scaleDetector, so the second init block must stay below that
 * property.
 */
class RobotMapManageView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These container layers are created lazily by relayoutLayers and are kept across resetMap.
     * The forbid, wall and barrier views and their bubbles live inside them.
     */
    var robotMapAreaTagLayerView: FrameLayout? = null
    var robotMapForbidLayerView: FrameLayout? = null
    var robotMapWallLayerView: FrameLayout? = null
    var robotMapBarrierLayerView: FrameLayout? = null

    /**
     * Created by initLayers only once robotCapability is known, because it needs the capability's
     * mapScale.
     */
    var robotMapRobotLineLayerView: RobotMapRobotLineLayerView? = null

    var robotMapRobotLayerView: RobotMapRobotLayerView? = null

    var robotMapChargeLayerView: RobotMapChargeLayerView? = null

    /**
     * Becomes true when the manage view itself last received focus. ACTION_DOWN calls
     * setGlobalFocus(this) only while this is false, so overlay edit states are cleared on the
     * first background touch, not on every touch.
     */
    private var hasGlobalFocus = false

    /**
     * Mode 1 makes area clicks build robotAreaCleanOrder, and makes clearSelection also clear each
     * area's order label.
     */
    private var areaMode: Int = 0 // 0:正常模式  1:设置顺序清扫的地图模式

    /**
     * 区域选择监听器
     */
    private var selectListener: SelectListener? = null

    /**
     * 删除禁区和墙回调
     */
    private var forbidAndWallRemoveListener: ForbidAndWallRemoveListener? = null

    /**
     * 设置所有区域自定义按钮点击的监听
     */
    private var allAreaCustomListener: RobotMapAreaView.CustomListener? = null

    private var areaClickListener: RobotMapAreaView.AreaClickListener? = null

    private var barrierClickListener: BarrierClickListener? = null

    private var barrierBubbleListener: BarrierBubbleListener? = null

    private var chargeClickListener: ChargeClickListener? = null

    private var robotPointListener: WifiHeatMapPointListener? = null
    private var wifiHeatMapPointListener: WifiHeatMapPointListener? = null

    private var robotCapability: RobotControlCapability? = null

    /**
     * Target point in map coordinates for the robot. (0, 0) means no target is set, both in
     * pointToGoDst and when initLayers restores the target on a new robot layer.
     */
    private val pointToGoArray = floatArrayOf(0f, 0f)

    private var isRobotDragging = false
    private var pointToGoMode = false
    private var robotFollowEnabled = false

    private var cleanPreferenceEnabled = false

    /**
     * addArea attaches the click listener only while this is true. disableAreaClick and
     * enableAreaClick toggle it.
     */
    private var autoSelectEnabled = true
    private var ceilingEnabled = false
    private var areaWaterYieldEnabled = false
    private var areaSpeedEnabled = false
    private var canSelectArea = false
    private var robotVisible = true
    private var chargeHighlighted = false
    private var barrierVisible = true
    private var forbidTagVisible = true
    private var overlayVisible = true
    private var robotLineVisible = false
    private var bitmapVisible = false
    private var maskVisible = false
    private var mapLocked = false
    private var customCleanOrder = false

    // touch mode
    var mode = 0 // 0: 无, 1: 移动, 2: 缩放
    /**
     * One tenth of the measured width and height, set in onMeasure and passed to wall, forbid,
     * marquee and cut-line views when they are created. Views created before the first measure
     * receive 0.
     */
    private var unitWidth = 0f
    private var unitHeight = 0f
    private var lastPoint = PointF()
    private var downPoint = PointF()
    /**
     * currentScale is the cumulative zoom of gestureMatrix and is clamped to [minScale, maxScale]
     * in onScale. updateMapScale recomputes maxScale, and resetGestureMatrix sets currentScale
     * back to 1.
     */
    private var minScale: Float = 1f
    private var maxScale: Float = 3f
    private var currentScale: Float = 1f
    private var canDrag = true
    private var canScale = true

    /**
     * User pan and zoom in view pixels. It is passed to RobotMapView and to barrier views, and it
     * is a val that is only mutated in place (set, postTranslate, postScale, reset).
     */
    private val gestureMatrix: Matrix = Matrix()

    /**
     * baseMatrix holds the map-to-view transform given to updateMapScale. mapMatrix is rebuilt
     * from it by applyMatrix, and overlays are constructed with mapMatrix.
     */
    private val baseMatrix: Matrix = Matrix()
    private val mapMatrix: Matrix = Matrix()

    /**
     * Each entry pairs an area view with its selection flag. selectMapAreaID and the selection
     * methods read and write that flag.
     */
    var robotMapAreaViewList = arrayListOf<RobotMapAreaSelectView>()

    var robotMapForbidViewList = arrayListOf<RobotMapForbidView>()
    var robotMapWallViewList = arrayListOf<RobotMapWallView>()
    var robotMapBarrierViewList = arrayListOf<RobotMapBarrierView>()
    /**
     * Area IDs in the order they were clicked while areaMode is 1. An ID's list index is the order
     * number passed to setCleanOrder.
     */
    var robotAreaCleanOrder = arrayListOf<Int>() // 区域顺序清扫顺序列表

    private var selectMode = SelectMode.DEFAULT

    /** 区域选择模式工具 */
    enum class SelectMode {
        /** 默认模式  都不带状态 */
        DEFAULT,

        /** 单选  区域需要选中点亮 */
        SINGLE,

        /** 多选  区域需要选中点亮 */
        MULTI,
    }

    var robotMapView: RobotMapView? = null

    // 地图可热力图的View
    var robotMapBitmapView: ImageView? = null
    var robotMapBitmapMaskView: ImageView? = null

    var robotMapCutLineView: RobotMapCutLineView? = null

    var robotMapMarqueeView: RobotMapMarqueeView? = null

    /**
     * Created once and handed to every map view by setMapView, refreshMap and bindMapListener.
     */
    private var areaTouchListener: RobotMapView.AreaTouchListener = createAreaTouchListener()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_robot_map_manage, this, true)
        robotMapAreaViewList.clear()
        robotMapForbidViewList.clear()
        robotMapWallViewList.clear()
        robotAreaCleanOrder.clear()
        robotMapBarrierViewList.clear()
        // relayoutLayers starts with removeAllViewsInLayout, so the children just inflated are
        // removed again before the layers are attached in their stacking order.
        relayoutLayers()
    }

    /**
     * Declared between the two init blocks so it exists before initTouch runs in the second block.
     */
    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, ScaleListener())

    init {
        initTouch()
        // With FOCUS_AFTER_DESCENDANTS the frame takes focus only when no child wants it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    val cutMapAreaBean: RobotCutMapAreaBean
        get() {
            // Returns a copy of the cut line's bean, or a fresh default bean when no cut line
            // exists.
            return robotMapCutLineView?.cutMapAreaBean?.copy() ?: RobotCutMapAreaBean()
        }


    /**
     * Returns copied beans, so editing the result does not change the views. A new list is built
     * on every read.
     */
    val mapForbidInfoBeanList: ArrayList<RobotMapForbidInfoBean>
        get() {
            val dstForbidList = arrayListOf<RobotMapForbidInfoBean>()
            dstForbidList.clear()
            robotMapForbidViewList.forEach {
                dstForbidList.add(it.mapForbidInfoBean.copy())
            }
            return dstForbidList
        }

    /**
     * The list is new, but its FloatArray entries are the marquee's own arrays, added by
     * reference.
     */
    val mapMarqueePointList: ArrayList<FloatArray>
        get() {
            val dstMarqueeList = arrayListOf<FloatArray>()
            robotMapMarqueeView?.marqueePointList?.let {
                dstMarqueeList.addAll(it)
            }
            return dstMarqueeList
        }

    val mapWallInfoBeanList: ArrayList<RobotMapWallInfoBean>
        get() {
            val dstWallList = arrayListOf<RobotMapWallInfoBean>()
            dstWallList.clear()
            robotMapWallViewList.forEach {
                dstWallList.add(it.mapWallInfoBean.copy())
            }
            return dstWallList
        }

    /**
     * Non-null only while dragging, with a target that is not (0, 0), and with the robot layer
     * VISIBLE. The internal array itself is returned, so later target updates show through it.
     */
    val pointToGoDst: FloatArray?
        get() {
            return if (isRobotDragging && !(pointToGoArray[0] == 0f && pointToGoArray[1] == 0f) && robotMapRobotLayerView?.visibility == View.VISIBLE) {
                pointToGoArray
            } else null
        }

    /**
     * IDs follow list order, not click order. An area whose summary is missing is reported as ID
     * 1.
     */
    val selectMapAreaID: ArrayList<Int>
        get() {
            val dstList = arrayListOf<Int>()
            dstList.clear()
            for (item in robotMapAreaViewList) {
                if (item.isSelect) {
                    dstList.add(item.robotMapAreaView?.getAreaSummaryData()?.areaID ?: 1)
                }
            }
            return dstList
        }

    /**
     * Bridges map-view touches to the area views. A tap on an area goes through the area view's
     * performAreaClick, so it reaches the same click listener as a tap on its tag.
     */
    fun createAreaTouchListener(): RobotMapView.AreaTouchListener =
        object : RobotMapView.AreaTouchListener {
            override fun onAreaSelected(areaID: Int) {
                getAreaSelectOf(areaID)?.robotMapAreaView?.performAreaClick()
            }

            // When the map reports new area geometry, each tag is moved to its area's centre. This
            // happens only while tags are shown, and the layer is INVISIBLE during the moves and
            // VISIBLE afterwards.
            override fun onAreaUpdated() {
                if (forbidTagVisible) {
                    robotMapAreaTagLayerView?.visibility = INVISIBLE
                    robotMapAreaViewList.forEach {
                        val robotMapAreaView = it.robotMapAreaView
                        robotMapAreaView?.setTagPoint(
                            robotMapView?.getAreaCenterPoint(robotMapAreaView.getAreaSummaryData().areaID)
                        )
                    }
                    robotMapAreaTagLayerView?.visibility = VISIBLE
                }
            }

        }

    /**
     * 根据地图真实数据加载区域和区域颜色
     *
     * @param mapAreaInfoList 后台返回的区域信息列表
     * @param canClick 能否可单击
     */
    fun setMapAreas(mapAreaInfoList: CopyOnWriteArrayList<RobotMapAreaInfoBean>, canClick: Boolean) {
        // Replaces all areas: the old tag views and the clean order are dropped first. canClick is
        // stored and mirrored to the map view so that map taps can select areas.
        clearAreaViews()
        this.canSelectArea = canClick
        for (item in mapAreaInfoList) {
            addArea(item, canClick)
        }
        robotMapView?.canSelectArea = canSelectArea
    }

    /**
     * 增加单个区域
     *
     * @param mapAreaInfo 单个区域信息
     * @param canClick 能否可单击
     */
    private fun addArea(mapAreaInfo: RobotMapAreaInfoBean, canClick: Boolean) {
        // Each area view gets a copy of the bean and the shared mapMatrix, which applyMatrix keeps
        // current through updateLocation.
        val mapAreaView = RobotMapAreaView(context, mapMatrix, mapAreaInfo.copy())
        mapAreaView.setAreaWaterYieldEnabled(true)
        // applyAreaState below also attaches areaClickListener whenever it exists. Once the
        // listener has been created, new areas get it even when canClick or autoSelectEnabled is
        // false.
        if (canClick && autoSelectEnabled) {
            ensureAreaListener()
            areaClickListener?.let {
                mapAreaView.setAreaClickListener(it)
            }
        }
        robotMapAreaViewList.add(RobotMapAreaSelectView(mapAreaView, false))
        // Replays every stored toggle and listener (including water yield, set just above), so a
        // newly added area matches earlier setX calls.
        applyAreaState(mapAreaView)
        // Only the tag view joins the view tree. Area colouring goes through robotMapView calls
        // such as setAreasColorLight.
        attachView(mapAreaView.getTagView(), robotMapAreaTagLayerView)
    }

    /**
     * 选择所有区域
     */
    fun selectAllAreas() {
        // Marks every area selected and then sets all-area colour with true, without regard to
        // selectMode.
        for (item in robotMapAreaViewList) {
            item.isSelect = true
            item.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.SELECT)
        }
        robotMapView?.setAllAreaColor(true)
    }

    fun updateMapFrame(
        mapFrame: MapFrameBean?,
        pathFrame: PathFrameBean?,
        updateMapData: Boolean,
        updatePathData: Boolean,
        forceUpdate: Boolean
    ) {
        // A null mapFrame skips the update entirely, even when a pathFrame is given.
        if (mapFrame != null) {
            robotMapView?.let {
                it.setDownloadData(mapFrame, pathFrame, updateMapData, updatePathData, forceUpdate)
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Walls need two endpoints of exactly two values each. The caller's bean has its wallID
     * overwritten with the lowest free ID before it is copied. Example: existing IDs 1, 2 and 4
     * give 3.
     */
    fun addWall(wall: RobotMapWallInfoBean, edit: Boolean, isNew: Boolean = false) {
        if (wall.wallPointOne.size != 2 || wall.wallPointTwo.size != 2) return
        wall.wallID = getWallAvailableId()
        val wallView = RobotMapWallView(
            context, unitWidth, unitHeight, mapMatrix, wall.copy(),
            robotCapability, robotMapWallViewList, isNew
        )
        wallView.setCanEdit(edit)
        if (edit) {
            wallView.listener = object : FlexibleBaseView.AreaListener {
                override fun onAreaStart(view: FlexibleBaseView) {
                    if (view is RobotMapWallView) {
                        // Only a quick tap on the wall's delete mark reports onAreaStart; drags
                        // report onAreaEnd. The tap removes the wall from the list and its layer.
                        removeWall(view)
                    }
                }

                override fun onAreaChange(view: FlexibleBaseView) {
                    // Any drag on the wall gives it edit focus, which clears edit state on all
                    // other overlays.
                    setGlobalFocus(view)
                }

                override fun onAreaEnd(view: FlexibleBaseView) {
                    // After a drag ends, a toast is shown when the wall overlaps the charging base
                    // or the robot. The wall stays where it was dropped.
                    checkOverlap(view)
                }

            }
            if (isNew) {
                // A new editable wall starts focused, so its edit handles show at once.
                setGlobalFocus(wallView)
            }
        }
        robotMapWallViewList.add(wallView)
        attachView(wallView, robotMapWallLayerView)
        // Also called when a wall is added, with the combined forbid and wall count.
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * 单选   选中状态不一样
     * 单选也可以同时选中多选
     *
     * @param item 被单击的区域
     * @param count 被选区域个数
     */
    fun selectArea(
        item: RobotMapAreaView,
        count: Int = Int.MAX_VALUE,
    ) {
        // SINGLE: only the clicked area is selected, every other area becomes UNSELECT, and only
        // its ID is highlighted. In DEFAULT mode this method changes nothing.
        if (selectMode == SelectMode.SINGLE) {
            for (selectItem in robotMapAreaViewList) {
                if (selectItem.robotMapAreaView == item) {
                    selectItem.isSelect = true
                    selectItem.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.SELECT)
                } else {
                    selectItem.isSelect = false
                    selectItem.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.UNSELECT)
                }
            }
            robotMapView?.setAreasColorLight(intArrayOf(item.getAreaSummaryData().areaID))
        } else if (selectMode == SelectMode.MULTI) {
            val selectIds = arrayListOf<Int>()
            for (selectItem in robotMapAreaViewList) {
                // Moves areas that are not selected out of the DEFAULT look (set by
                // clearSelection) into UNSELECT, so every area now shows a selection state.
                if (!selectItem.isSelect) {
                    selectItem.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.UNSELECT)
                }
                // selectMapAreaID is rebuilt on each loop pass, so the cap check sees the current
                // count.
                if (selectItem.robotMapAreaView == item && (selectItem.isSelect || selectMapAreaID.size < count)) {
                    selectItem.isSelect = !selectItem.isSelect
                    selectItem.robotMapAreaView?.setSelectState(
                        if (selectItem.isSelect) RobotMapAreaView.SelectState.SELECT else RobotMapAreaView.SelectState.UNSELECT
                    )
                }
                if (selectItem.isSelect) {
                    selectItem.robotMapAreaView?.getAreaSummaryData()?.let {
                        selectIds.add(it.areaID)
                    }
                }
            }
            // Highlights exactly the IDs that are selected after the toggle.
            robotMapView?.setAreasColorLight(selectIds.toIntArray())
        }
    }


    fun refreshMap() {
        // Does nothing without a map view. Otherwise it restacks the layers and re-passes the
        // gesture matrix and the touch listener.
        val robotMapView = robotMapView ?: return
        relayoutLayers()
        robotMapView.gestureMatrix = gestureMatrix
        robotMapView.areaTouchListener = areaTouchListener
    }

    /**
     * Removes both the forbid view and its text label from the forbid layer, then reports the new
     * count.
     */
    fun removeForbid(view: RobotMapForbidView) {
        robotMapForbidViewList.remove(view)
        robotMapForbidLayerView?.removeView(view)
        robotMapForbidLayerView?.removeView(view.areaTextView)
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * The marquee and its label are direct children of this frame, not of a layer.
     */
    fun removeMarquee() {
        robotMapMarqueeView?.let {
            removeView(it.areaTextView)
        }
        removeView(robotMapMarqueeView)
        robotMapMarqueeView = null
    }

    fun removeWall(view: RobotMapWallView) {
        robotMapWallViewList.remove(view)
        robotMapWallLayerView?.removeView(view)
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * The cut line lives in the wall layer, so it is removed from there.
     */
    fun removeCutLineView() {
        robotMapCutLineView?.let {
            robotMapWallLayerView?.removeView(it)
        }
        robotMapCutLineView = null
    }

    /**
     * Clears edit state on every forbid view, every wall view and the marquee, and closes every
     * barrier bubble by removing its views. Then it gives focus only to the given view's kind.
     * Passing null or an unrelated view just clears everything.
     */
    fun setGlobalFocus(view: View?) {
        hasGlobalFocus = false
        for (item in robotMapForbidViewList) {
            item.setEditStatus(false)
        }
        for (item in robotMapWallViewList) {
            item.setEditStatus(false)
        }
        robotMapMarqueeView?.setEditStatus(false)
        for (item in robotMapBarrierViewList) {
            item.setIsShowBarrierBubble(false)
            removeView(item.barrierBubbleView)
            removeView(item.barrierBubbleImageView)
        }

        // The manage view itself only records that it holds focus. No overlay is activated.
        if (view is RobotMapManageView) {
            hasGlobalFocus = true
        } else if (view is RobotMapForbidView) {
            // Raises the forbid view above its siblings within the forbid layer before enabling
            // edit.
            view.bringToFront()
            view.setEditStatus(true)
        } else if (view is RobotMapWallView) {
            view.setEditStatus(true)
        } else if (view is RobotMapMarqueeView) {
            view.setEditStatus(true)
        } else if (view is RobotMapBarrierView) {
            view.setIsShowBarrierBubble(true)
            view.refreshBubble()
            // Bubble views are added straight to this frame with index -1, so bringToFront puts
            // them above every layer.
            attachView(view.barrierBubbleView)
            attachView(view.barrierBubbleImageView)
        }
    }

    /**
     * 取消所有区域的选中状态并清空顺序清扫列表
     */
    fun clearSelection(hasDefaultTheme: Boolean = false) {
        for (item in robotMapAreaViewList) {
            item.isSelect = false
            item.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.DEFAULT)
            if (areaMode == 1) {
                item.robotMapAreaView?.clearCleanOrder()
            }
        }
        robotAreaCleanOrder.clear()

        setMapAreaColorStyle(false)
        robotMapView?.setAllAreaColor(hasDefaultTheme)
    }

    fun initTouch() {
        // Makes the frame clickable so performClick and the touch stream reach it.
        super.setClickable(true)
        // Turning off quick scale stops double-tap-and-drag from zooming. Zoom needs two fingers.
        scaleDetector.isQuickScaleEnabled = false
        // The listener returns true for nearly every event, so the frame keeps the whole gesture.
        setOnTouchListener { v, event -> onTouchInternal(v, event) }
    }

    private fun onTouchInternal(v: View, ev: MotionEvent): Boolean {
        // Every event goes to the scale detector first. Its onScaleBegin sets mode 2, which stops
        // one-finger panning until the next ACTION_DOWN.
        scaleDetector.onTouchEvent(ev)
        val point = PointF(ev.x, ev.y)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!hasGlobalFocus) {
                    setGlobalFocus(this@RobotMapManageView)
                }
                lastPoint.set(point)
                downPoint.set(lastPoint)
                mode = 1
                // When a heat-map image exists, its imageMatrix becomes the gesture starting
                // point. After setHeatMapBitmap, that is the fit matrix from fitBitmapMatrix until
                // the first applyMatrix copies gestureMatrix back.
                val bitmapViewCopy = robotMapBitmapView
                if (bitmapViewCopy != null && gestureMatrix != bitmapViewCopy.imageMatrix) {
                    gestureMatrix.set(bitmapViewCopy.imageMatrix)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mode == 1) {
                    val dX = point.x - lastPoint.x
                    val dY = point.y - lastPoint.y

                    // Returning here skips the frame-mutex update below for this event.
                    if (!canDrag) {
                        return false
                    } else if (dX != 0f || dY != 0f) {
                        // Panning moves gestureMatrix by the finger delta in view pixels.
                        // applyMatrix then moves every overlay and invalidates the map.
                        gestureMatrix.postTranslate(dX, dY)
                        applyMatrix(true)
                    }
                    lastPoint.set(point)
                }
            }
            // ev.action includes the pointer index, so this matches only when the pointer at index
            // 0 lifts.
            MotionEvent.ACTION_POINTER_UP -> {
                mode = 0
            }

            MotionEvent.ACTION_UP -> {
                mode = 0
                // A tap is an up event within 3 px of the down point on both axes. Example: down
                // at (100, 100) and up at (102, 101) gives 2 and 1, a tap. Up at (103, 100) is not
                // a tap.
                val dx = abs(point.x - downPoint.x).toInt()
                val dy = abs(point.y - downPoint.y).toInt()
                if (dx < 3 && dy < 3) {
                    // Sends the tap to the point listeners in map coordinates before the normal
                    // click handling.
                    dispatchFingerPoint(ev.x, ev.y)
                    performClick()
                }
            }

        }
        // Keeps the map view's frame mutex held for the whole gesture and releases it on
        // ACTION_UP or ACTION_CANCEL. Events with pointer index bits in the action value never
        // equal these, so they keep the mutex held.
        robotMapView?.setFrameMutex(ev.action != MotionEvent.ACTION_UP && ev.action != MotionEvent.ACTION_CANCEL)
        return true
    }


    /**
     * Tapping a barrier whose bubble is open closes it. Otherwise it opens the bubble through
     * setGlobalFocus, which closes all other bubbles, then keeps the bubble inside the frame,
     * relayouts the overlays and notifies the listener.
     */
    private fun onBarrierClick(v: View) {
        if (v is RobotMapBarrierView) {
            if (v.isBubbleShown()) {
                v.setIsShowBarrierBubble(false)
                removeView(v.barrierBubbleView)
                removeView(v.barrierBubbleImageView)
            } else {
                setGlobalFocus(v)
                v.keepBubbleInView(width, height)
                applyMatrix(true)
                barrierClickListener?.onBarrierClick(v)
            }
        }
    }

    /**
     * position is the barrier's index in the list given to setMapBarriers, counting entries
     * skipped for a bad location. Example: for [bad, ok], the ok barrier reports 1 although it is
     * at 0 in robotMapBarrierViewList.
     */
    private fun onBarrierBubbleClick(position: Int, view: View) {
        barrierBubbleListener?.onBubbleClick(position)
    }

    /**
     * Replaces all barriers. Only locations with exactly two values are shown. Bubbles start
     * hidden and are attached to this frame only when the barriers are clickable.
     */
    fun setMapBarriers(robotMapBarrierInfoBeanList: CopyOnWriteArrayList<RobotMapBarrierInfoBean>, canClick: Boolean) {
        clearBarrierViews()
        robotMapBarrierInfoBeanList.forEachIndexed { index, barrierInfo ->
            if (barrierInfo.location.size == 2) {
                val barrierView = RobotMapBarrierView(context, barrierInfo.copy(), mapMatrix, gestureMatrix)
                barrierView.setIsShowBarrier(barrierVisible)
                if (canClick) {
                    barrierView.setOnClickListener { onBarrierClick(it) }
                    barrierView.barrierBubbleView.setOnClickListener { onBarrierBubbleClick(index, it) }
                }
                robotMapBarrierViewList.add(barrierView)
                barrierView.setIsShowBarrierBubble(false)
                attachView(barrierView, robotMapBarrierLayerView)
                if (canClick) {
                    attachView(barrierView.barrierBubbleView)
                    attachView(barrierView.barrierBubbleImageView)
                }
            }
        }
    }

    /**
     * 创建尚未创建的图层
     */
    fun initLayers() {
        if (robotMapRobotLineLayerView == null) {
            robotCapability?.let {
                robotMapRobotLineLayerView = RobotMapRobotLineLayerView(context, it.mapScale)
            }
        }

        if (robotMapRobotLayerView == null) {
            val robotLayerView = RobotMapRobotLayerView(context)
            robotMapRobotLayerView = robotLayerView
            // A target chosen before the robot layer existed is restored on the new layer.
            if (pointToGoArray[0] != 0f || pointToGoArray[1] != 0f) {
                robotLayerView.enableTrackingWithBitmap(true)
                robotLayerView.updateTrackPoint(pointToGoArray[0], pointToGoArray[1], mapMatrix)
            }
        }

        if (robotMapChargeLayerView == null) {
            robotCapability?.let { capability ->
                val chargeLayerView = RobotMapChargeLayerView(
                    context,
                    capability.chargingBaseRadius,
                    capability.mapScale
                )
                // The click listener is read only here, when the charge layer is created. It is
                // wired only if it was set beforehand and isChargeEnabled returned true at that
                // moment. A later setChargeClickListener does not reach an existing layer.
                chargeLayerView.setChargeVisible(chargeHighlighted)
                chargeClickListener?.let {
                    if (it.isChargeEnabled()) {
                        chargeLayerView.setChargeClickListener { it.onChargeClicked() }
                    }
                }
                robotMapChargeLayerView = chargeLayerView
            }
        }
        robotMapView?.setLayerViews(robotMapRobotLineLayerView, robotMapRobotLayerView, robotMapChargeLayerView)
    }

    /**
     * Drops the area views and their tags and empties the clean order. Map colours are left
     * unchanged.
     */
    fun clearAreaViews() {
        robotMapAreaTagLayerView?.removeAllViews()
        robotMapAreaViewList.clear()
        robotAreaCleanOrder.clear()
    }

    private fun getAreaSelectOf(areaID: Int): RobotMapAreaSelectView? {
        // Returns the first area with that ID, or null when none matches.
        return robotMapAreaViewList.find {
            it.robotMapAreaView?.getAreaSummaryData()?.areaID == areaID
        }
    }

    /**
     * True when any enabled forbid view's region meets the charging base region. Region.op returns
     * whether the intersection is non-empty. Returns false when there is no charge layer.
     */
    fun isChargeInForbid(): Boolean {
        return robotMapForbidViewList.any { view ->
            view.isEnabled && (robotMapChargeLayerView?.getAreaRegion()?.op(view.getRegion(), Region.Op.INTERSECT)
                ?: false)
        }
    }

    /**
     * Uses a circle of the robot's size at its current point (see getRobotRegion). Returns false
     * when the point is missing, not two values long, or when no capability is set.
     */
    fun isRobotInForbid(): Boolean {
        val robotPoint = robotMapRobotLayerView?.getRobotPoint()
        return if (robotPoint == null || robotPoint.size != 2) false
        else robotMapForbidViewList.any { view ->
            view.isEnabled && (getRobotRegion(robotPoint)?.op(view.getRegion(), Region.Op.INTERSECT)
                ?: false)
        }
    }

    /**
     * Walls are tested with buildHitRegion(false) against the charging base, and with
     * buildHitRegion(true) against the robot in isRobotInWall and checkOverlap.
     */
    fun isChargeInWall(): Boolean {
        return robotMapWallViewList.any { view ->
            view.isEnabled && (robotMapChargeLayerView?.getAreaRegion()?.op(view.buildHitRegion(false), Region.Op.INTERSECT)
                ?: false)
        }
    }

    fun isRobotInWall(): Boolean {
        val robotPoint = robotMapRobotLayerView?.getRobotPoint()
        return if (robotPoint == null || robotPoint.size != 2) false
        else robotMapWallViewList.any { view ->
            view.isEnabled && (getRobotRegion(robotPoint)?.op(view.buildHitRegion(true), Region.Op.INTERSECT)
                ?: false)
        }
    }

    /**
     * Forgets every overlay list and layer view except the four container layers, which are
     * reused. relayoutLayers then removes all children and rebuilds the robot, path and charge
     * layers through initLayers.
     */
    fun resetMap(
        hasRobot: Boolean = true
    ) {
        robotMapAreaViewList.clear()
        robotMapForbidViewList.clear()
        robotMapWallViewList.clear()
        robotAreaCleanOrder.clear()
        robotMapBarrierViewList.clear()
        robotMapRobotLineLayerView = null
        robotMapRobotLayerView = null
        robotMapChargeLayerView = null
        robotMapMarqueeView = null
        robotMapBitmapView = null
        robotMapBitmapMaskView = null

        if (hasRobot) {
            robotMapView?.visibility = View.VISIBLE
        } else {
            robotMapView?.visibility = View.GONE
        }
        relayoutLayers()
    }

    /**
     * Also forces the robot layer VISIBLE, whatever robotVisible is.
     */
    fun setRobotPathMode(pointMode: Boolean) {
        pointToGoMode = pointMode
        robotMapRobotLayerView?.let {
            it.visibility = View.VISIBLE
            it.setTrailEnabled(pointToGoMode)
        }
    }

    fun setMapLocked(locked: Boolean) {
        // Acts only on a change. Locked starts map frame fetching and unlocked stops it.
        // setMapView applies the same rule to a newly set map view.
        if (mapLocked != locked) {
            mapLocked = locked
            robotMapView?.let {
                if (locked) it.startGetMapFrame()
                else it.stopGetMapFrame()
            }
        }
    }

    /**
     * Stored so that barriers added later by setMapBarriers and later relayouts use it.
     */
    fun setBarrierVisible(visible: Boolean) {
        barrierVisible = visible

        robotMapBarrierViewList.forEach {
            it.setIsShowBarrier(barrierVisible)
        }
        robotMapBarrierLayerView?.visibility = if (barrierVisible) VISIBLE else GONE
    }

    /**
     * Every change, or a forced call, clears the target to (0, 0). The tap listener is created
     * once and kept after dragging ends. It re-checks isRobotDragging and robotFollowEnabled on
     * each tap, and taps reach it through dispatchFingerPoint.
     */
    fun setRobotDragging(dragging: Boolean, forceUpdate: Boolean) {
        if (forceUpdate || isRobotDragging != dragging) {
            isRobotDragging = dragging
            pointToGoArray[0] = 0f
            pointToGoArray[1] = 0f
            if (dragging) {
                robotMapRobotLayerView?.enableTrackingWithBitmap(true)
                if (robotPointListener == null) {
                    robotPointListener = object : WifiHeatMapPointListener {
                        override fun onPointSelected(x: Float, y: Float) {
                            if (isRobotDragging && !robotFollowEnabled) {
                                robotMapRobotLayerView?.let {
                                    it.enableTrackingWithBitmap(true)
                                    pointToGoArray[0] = x
                                    pointToGoArray[1] = y
                                    it.updateTrackPoint(pointToGoArray[0], pointToGoArray[1], mapMatrix)
                                }
                            }
                        }
                    }
                }
            } else {
                robotMapRobotLayerView?.enableTrackingWithBitmap(false)
            }
        }
    }

    /**
     * Stored so that areas added later get the same setting through applyAreaState.
     */
    fun setCleanPreference(enabled: Boolean) {
        cleanPreferenceEnabled = enabled
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setCleanPreferenceEnabled(enabled)
        }
    }

    /**
     * Hiding the robot also hides the path and the charging base, and resets robotLineVisible to
     * false. Showing the robot again does not bring the path back.
     */
    fun setRobotVisible(visible: Boolean) {
        robotVisible = visible
        if (!visible) {
            setRobotLineVisible(false)
        }
        robotMapRobotLayerView?.visibility = if (visible) VISIBLE else GONE
        robotMapChargeLayerView?.visibility = if (visible) VISIBLE else GONE
    }

    fun setRobotLineVisible(visible: Boolean) {
        robotLineVisible = visible
        // The path layer is shown only when both the path and the robot are visible.
        robotMapRobotLineLayerView?.visibility = if (visible && robotVisible) VISIBLE else GONE
    }

    /**
     * Works out how many pixels 100/mapScale map units span under baseMatrix, and lets zoom go
     * only until that span is 125 dp. Example: the span maps to 20 px and dp2px(125) gives 375 px,
     * so maxScale is 18.75. Values below 1 become 1, and a mapScale of 0 or less uses 100 units.
     */
    fun updateMapScale(matrix: Matrix) {
        baseMatrix.set(matrix)
        var isGestureUpdated = false
        robotCapability?.let { cap ->
            val mapScale = cap.mapScale
            val pts = floatArrayOf(if (mapScale > 0) 100f / cap.mapScale else 100f, 0f, 0f, 0f)
            baseMatrix.mapPoints(pts)
            val scale = (pts[0] - pts[2])

            // 最大缩放：100 个地图单位放大到 125dp
            maxScale = TPScreenUtils.dp2px(125f) / scale
            if (maxScale < 1f) {
                maxScale = 1f
            }

            // If the current zoom now exceeds the new limit, the gesture is reset to identity.
            // Only then does applyMatrix also invalidate the map view.
            if (currentScale > maxScale) {
                resetGestureMatrix()
                isGestureUpdated = true
            }
        }
        applyMatrix(isGestureUpdated)
    }

    /**
     * Works only when the view sits in a CommonBaseActivity, which provides showToast. A
     * charging-base overlap is checked first and returns, so at most one toast appears. Nothing is
     * moved back.
     */
    private fun checkOverlap(view: FlexibleBaseView) {
        val context = view.context
        if (context !is CommonBaseActivity<*>) {
            return
        }
        if (view is RobotMapWallView) {
            val isComment =
                robotMapChargeLayerView?.getAreaRegion()?.op(view.buildHitRegion(false), Region.Op.INTERSECT) ?: false
            if (isComment) {
                context.showToast(context.getString(R.string.robot_region_wall_error))
                return
            }
            val robotPoint = robotMapRobotLayerView?.getRobotPoint()
            val result =
                if (robotPoint == null || robotPoint.size != 2) false else getRobotRegion(
                    robotPoint
                )?.op(
                    view.buildHitRegion(true),
                    Region.Op.INTERSECT
                ) ?: false
            if (result) {
                context.showToast(context.getString(R.string.robot_region_robot_error))
            }
        } else if (view is RobotMapForbidView) {
            val isComment = robotMapChargeLayerView?.getAreaRegion()?.op(view.getRegion(), Region.Op.INTERSECT)
                ?: false
            if (isComment) {
                context.showToast(context.getString(R.string.robot_region_forbid_error))
                return
            }
            val robotPoint = robotMapRobotLayerView?.getRobotPoint()
            val result =
                if (robotPoint == null || robotPoint.size != 2) false else getRobotRegion(
                    robotPoint
                )?.op(
                    view.getRegion(),
                    Region.Op.INTERSECT
                ) ?: false
            if (result) {
                context.showToast(context.getString(R.string.robot_region_robot_forbid_error))
            }
        }
    }

    /**
     * Copies every stored toggle and listener onto an area view and places its tag at the area's
     * centre from the map view.
     */
    private fun applyAreaState(view: RobotMapAreaView) {
        view.setSelectCustomCleanOrder(customCleanOrder)
        view.setAreaSpeedEnabled(areaSpeedEnabled)
        view.setCleanPreferenceEnabled(cleanPreferenceEnabled)
        view.setCeilingEnabled(ceilingEnabled)
        view.setAreaWaterYieldEnabled(areaWaterYieldEnabled)
        allAreaCustomListener?.let { view.setCustomListener(it) }
        areaClickListener?.let { view.setAreaClickListener(it) }
        view.setTagPoint(robotMapView?.getAreaCenterPoint(view.getAreaSummaryData().areaID))
    }

    /**
     * Creates the shared area click listener once. With a SelectListener, selection waits until
     * that listener calls back with a count limit. The clean-order step below runs at once either
     * way.
     */
    fun ensureAreaListener() {
        if (areaClickListener == null) {
            areaClickListener = object : RobotMapAreaView.AreaClickListener {
                override fun onClick(view: RobotMapAreaView) {
                    if (selectListener != null) {
                        selectListener?.onSelect {
                            selectArea(view, it)
                        }
                    } else {
                        selectArea(view)
                    }
                    if (areaMode == 1) {
                        // Clicking an area already in the order removes it and renumbers those
                        // after it. Example: order [5, 7, 9], clicking 7 gives [5, 9] and
                        // refreshCleanOrder(1) relabels 9 as 1. Clicking a new area 3 appends it
                        // and labels only index 2.
                        if (robotAreaCleanOrder.contains(view.getAreaSummaryData().areaID)) {
                            val oldOrder = robotAreaCleanOrder.indexOf(view.getAreaSummaryData().areaID)
                            view.clearCleanOrder()
                            robotAreaCleanOrder.remove(view.getAreaSummaryData().areaID)
                            refreshCleanOrder(oldOrder)
                        } else {
                            robotAreaCleanOrder.add(view.getAreaSummaryData().areaID)
                            refreshCleanOrder(robotAreaCleanOrder.size - 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites order labels from oldOrder to the end, with 0-based indices. Earlier entries keep
     * their labels.
     */
    fun refreshCleanOrder(oldOrder: Int) {
        robotAreaCleanOrder.forEachIndexed { index, itemAreaId ->
            if (index >= oldOrder) {
                getAreaSelectOf(itemAreaId)?.robotMapAreaView?.setCleanOrder(index)
            }
        }
    }

    /**
     * Maps a view-pixel tap back to map coordinates through the inverse of mapMatrix, and both
     * point listeners receive the same point. Example: mapMatrix scales by 2 and translates by
     * (10, 20), so a tap at (30, 60) gives (10, 20). A matrix that cannot be inverted, such as
     * scale 0, drops the tap with a log.
     */
    fun dispatchFingerPoint(x: Float, y: Float) {
        val inverseMapMatrix = Matrix()
        if (mapMatrix.invert(inverseMapMatrix)) { //逆矩阵
            val fingerPoint = floatArrayOf(x, y)
            inverseMapMatrix.mapPoints(fingerPoint)
            robotPointListener?.onPointSelected(fingerPoint[0], fingerPoint[1])
            wifiHeatMapPointListener?.onPointSelected(fingerPoint[0], fingerPoint[1])
        } else {
            TPLog.e(TAG, "onFingerPoint, mapMatrix.invert, matrix cannot be inverted")
        }
    }

    /**
     * Builds a circular region whose diameter is robotSize / mapScale map units, converted to
     * pixels by the x distance under mapMatrix. The given point is used as the centre without
     * passing through mapMatrix. Example: size 35 and mapScale 0.1 give 350 units. At a matrix
     * scale of 0.5 that is 175 px, so the radius is 87.5.
     */
    private fun getRobotRegion(intArray: FloatArray): Region? {
        robotCapability?.let { robotCapability ->
            val mapScale = robotCapability.mapScale
            if (intArray.size == 2 && mapScale != 0.0f) {
                val region = Region()
                val path = Path()
                val rect = RectF()

                val size = robotCapability.robotSize / mapScale

                val points = floatArrayOf(0f, 0f, size, 0f)
                mapMatrix.mapPoints(points)

                path.addCircle(
                    intArray[0],
                    intArray[1],
                    abs(points[2] - points[0]) / 2,
                    Path.Direction.CW
                )
                path.computeBounds(rect, true)
                // The clip for setPath is the circle's rounded bounding box, so the region keeps
                // the whole circle.
                region.setPath(
                    path,
                    Region(
                        Rect(
                            rect.left.roundToInt(),
                            rect.top.roundToInt(),
                            rect.right.roundToInt(),
                            rect.bottom.roundToInt()
                        )
                    )
                )
                return region
            }
        }
        return null
    }

    /**
     * The first call creates the image view at child index 0, beneath all layers, without
     * bringToFront. Later calls reuse it and turn bitmapVisible on.
     */
    fun setHeatMapBitmap(heatMapBitmap: Bitmap) {
        if (robotMapBitmapView != null) {
            setBitmapVisible(true)
        } else {
            robotMapBitmapView = ImageView(context)
            robotMapBitmapView?.scaleType = ImageView.ScaleType.MATRIX
            attachView(robotMapBitmapView, index = 0)
        }
        robotMapBitmapView?.let {
            // The image is fitted to the frame here. applyMatrix later replaces this with
            // gestureMatrix when drag and scale are both allowed.
            it.imageMatrix = fitBitmapMatrix(heatMapBitmap.width, heatMapBitmap.height)
            it.setImageBitmap(heatMapBitmap)
        }

    }

    /**
     * A non-null mask is shown at child index 1, created on first use. A null mask only hides the
     * existing view.
     */
    fun setMaskBitmap(maskBitmap: Bitmap?) {
        val isSet = maskBitmap != null
        maskBitmap?.let {
            val maskIndex = 1
            if (robotMapBitmapMaskView != null) {
                setMaskVisible(true)
            } else {
                robotMapBitmapMaskView = ImageView(context)
                robotMapBitmapMaskView?.scaleType = ImageView.ScaleType.MATRIX
                attachView(robotMapBitmapMaskView, index = maskIndex)
            }
            robotMapBitmapMaskView?.let {
                it.imageMatrix = fitBitmapMatrix(maskBitmap.width, maskBitmap.height)
                it.setImageBitmap(maskBitmap)
            }
        }
        if (!isSet) {
            setMaskVisible(false)
        }

    }

    /**
     * Fits the bitmap inside the middle 80% of the frame, keeping its aspect ratio, and centres it
     * along the spare axis. Example: a 1000x800 frame and a 200x100 bitmap give a scale of min(4,
     * 6.4) = 4 and offsetY 120. The translation is (100 + 2, 80 + 120 + 2) = (102, 202). It uses
     * the current size, which is 0 before layout.
     */
    fun fitBitmapMatrix(bitmapWidth: Int, bitmapHeight: Int): Matrix {
        val realWidth = width
        val realHeight = height
        val maxWidth = realWidth * 0.8f
        val maxHeight = realHeight * 0.8f
        val xRatio = maxWidth / bitmapWidth
        val yRatio = maxHeight / bitmapHeight
        var scale = xRatio
        var offsetX = 0f
        var offsetY = 0f
        // 按较小的比例缩放并居中
        if (xRatio > yRatio) {
            scale = yRatio
            offsetX = (maxWidth - bitmapWidth * yRatio) / 2
        } else {
            offsetY = (maxHeight - bitmapHeight * xRatio) / 2
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(
            realWidth * 0.1f + offsetX + scale / 2,
            realHeight * 0.1f + offsetY + scale / 2
        )
        return matrix
    }

    /**
     * Each attachView with the default index brings its view to the front, so attach order is
     * stacking order: map, forbid layer, path, wall layer, charge, barrier layer, robot, tag
     * layer, heat map, mask. attachView also empties every ViewGroup it receives except the tag
     * layer. After a relayout the forbid, wall and barrier layers are empty while their lists keep
     * their views.
     */
    fun relayoutLayers() {
        // Also removes the marquee and the barrier bubbles, which are direct children of this
        // frame.
        removeAllViewsInLayout()
        initLayers()
        attachView(robotMapView)
        if (robotMapForbidLayerView == null) {
            robotMapForbidLayerView = FrameLayout(context, null, 0)
        }
        robotMapForbidLayerView?.visibility = if (overlayVisible) VISIBLE else GONE
        attachView(robotMapForbidLayerView)
        robotMapRobotLineLayerView?.visibility = if (robotLineVisible) VISIBLE else GONE
        attachView(robotMapRobotLineLayerView)
        if (robotMapWallLayerView == null) {
            robotMapWallLayerView = FrameLayout(context, null, 0)
        }
        robotMapForbidLayerView?.visibility = if (overlayVisible) VISIBLE else GONE
        attachView(robotMapWallLayerView)
        robotMapChargeLayerView?.visibility = if (robotVisible) VISIBLE else GONE
        attachView(robotMapChargeLayerView)
        if (robotMapBarrierLayerView == null) {
            robotMapBarrierLayerView = FrameLayout(context, null, 0)
        }
        robotMapBarrierLayerView?.visibility = if (barrierVisible) VISIBLE else GONE
        attachView(robotMapBarrierLayerView)
        robotMapRobotLayerView?.visibility = if (robotVisible) VISIBLE else GONE
        attachView(robotMapRobotLayerView)
        if (robotMapAreaTagLayerView == null) {
            robotMapAreaTagLayerView = FrameLayout(context, null, 0)
        }
        robotMapAreaTagLayerView?.visibility = if (forbidTagVisible) VISIBLE else GONE
        attachView(robotMapAreaTagLayerView)
        robotMapBitmapView?.visibility = if (bitmapVisible) View.VISIBLE else GONE
        attachView(robotMapBitmapView)
        robotMapBitmapMaskView?.visibility = if (maskVisible) View.VISIBLE else View.GONE
        attachView(robotMapBitmapMaskView)
    }

    fun detachMapView() {
        // Lets the map view detach itself from this frame, then forgets it.
        robotMapView?.releaseFrom(this)
        robotMapView = null
    }

    fun bindMapListener() {
        robotMapView?.areaTouchListener = areaTouchListener
    }

    fun setMapGestureListener(listener: RobotMapView.MapSizeReadyListener?) {
        // Removes the given listener from the map view. Nothing is added here.
        robotMapView?.removeMapSizeReadyListener(listener)
    }

    /**
     * Each area takes the first info with its ID, and areas with no info are left unchanged.
     * preference shows the preference mark even when an area's own flag is off.
     */
    fun setCleaningInfo(list: CopyOnWriteArrayList<RobotMapAreaCleaningInfoBean>, preference: Boolean = false) {
        for (item in robotMapAreaViewList) {
            val cleaningInfo = list.firstOrNull {
                it.areaID == item.robotMapAreaView?.getAreaSummaryData()?.areaID
            }
            cleaningInfo?.let {
                item.robotMapAreaView?.setShowPreference(cleaningInfo.isPreferenceEnabled || preference)
                item.robotMapAreaView?.setCleaningInfo(
                    cleaningInfo.suction, cleaningInfo.waterYield,
                    cleaningInfo.cleanTimes, cleaningInfo.cleanMethod
                )
            }
        }
    }

    fun setMapView(mapView: RobotMapView?) {
        TPLog.d(TAG, "setMapView")
        // Only a new non-null view is installed. It gets the shared listener and gesture matrix,
        // the current maxScale and frame fetching set by mapLocked, and then the layers are
        // restacked. The same view or null only makes the current map visible.
        if (mapView != robotMapView && mapView != null) {
            detachMapView()
            robotMapView = mapView
            mapView.enableAreaTouch()
            mapView.areaTouchListener = areaTouchListener
            mapView.gestureMatrix = gestureMatrix
            mapView.maxScale = maxScale
            mapView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            if (mapLocked) {
                mapView.startGetMapFrame()
            } else {
                mapView.stopGetMapFrame()
            }
            relayoutLayers()
        } else {
            robotMapView?.visibility = View.VISIBLE
        }
    }

    /**
     * A parentless view is added, and a view under another ViewGroup is moved here. A view already
     * in this parent stays where it is. Index -1 appends and brings the view to front. Other
     * indices insert it at that position without raising it.
     */
    fun attachView(view: View?, parent: ViewGroup? = this, index: Int = -1) {
        if (view == null || parent == null) { // 防止报错
            return
        }
        if (view.parent == null) {
            parent.addView(view, index)
        } else if (view.parent != parent) {
            if (view.parent is ViewGroup) {
                (view.parent as? ViewGroup)?.removeView(view)
                parent.addView(view, index)
            }
        }
        // 清空容器中已有的子 View（区域标签除外）
        if (view is ViewGroup && view !== robotMapAreaTagLayerView) {
            view.removeAllViews()
        }

        if (index == -1) {
            view.bringToFront()
        }
    }

    /**
     * Builds mapMatrix as the base transform followed by the gesture. Example: base scales by 2
     * and the gesture translates by (50, 0), so map point (10, 10) becomes (20, 20) and then (70,
     * 20). canPost controls only the map view's invalidate, and every overlay relayouts
     * regardless.
     */
    fun applyMatrix(canPost: Boolean) {
        mapMatrix.set(baseMatrix)
        mapMatrix.postConcat(gestureMatrix)
        if (canPost) {
            robotMapView?.invalidate()
        }
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.updateLocation()
        }
        robotMapCutLineView?.updateCornersAndRefresh()
        for (forbidView in robotMapForbidViewList) {
            forbidView.updateCornersAndRefresh()
        }

        for (wallView in robotMapWallViewList) {
            wallView.updateCornersAndRefresh()
        }
        robotMapMarqueeView?.updateCornersAndRefresh()
        for (barrierView in robotMapBarrierViewList) {
            barrierView.updateLayout()
        }

        // The heat-map image follows the gesture only when both drag and scale are allowed.
        if (canDrag && canScale) {
            robotMapBitmapView?.imageMatrix = gestureMatrix
        }

    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stores a tenth of the requested size. Example: a width of 1080 px gives a unit width of
        // 108.
        unitWidth = View.MeasureSpec.getSize(widthMeasureSpec) * 0.1f
        unitHeight = View.MeasureSpec.getSize(heightMeasureSpec) * 0.1f
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Unselects every area, then selects the given IDs in order and labels them 0, 1, 2 and so on.
     * It appends to robotAreaCleanOrder without clearing it first. All given IDs are highlighted,
     * including ones with no area view.
     */
    fun setMapAreaViewLocation(areaIDList: ArrayList<Int>) {
        for (item in robotMapAreaViewList) {
            item.isSelect = false
            item.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.UNSELECT)
        }

        for ((index, areaId) in areaIDList.withIndex()) {
            val find = getAreaSelectOf(areaId)
            find?.let {
                it.isSelect = true
                it.robotMapAreaView?.setSelectState(RobotMapAreaView.SelectState.SELECT)
                it.robotMapAreaView?.setCleanOrder(index)
                robotAreaCleanOrder.add(areaId)
            }
        }
        robotMapView?.setAreasColorLight(areaIDList.toIntArray())
    }

    fun setMapAreaViewCustomOrder(areaIDList: CopyOnWriteArrayList<Int>) {
        // Sets each listed area's custom order to its 0-based list index. IDs with no area view
        // are skipped.
        for ((index, areaId) in areaIDList.withIndex()) {
            getAreaSelectOf(areaId)?.robotMapAreaView?.setCustomOrder(index)
        }
    }

    fun setChargeClickListener(listener: ChargeClickListener) {
        this.chargeClickListener = listener
    }

    /** 充电点点击回调  */
    interface ChargeClickListener {

        /** 
         * 充电座是否可以点击 
         */
        fun isChargeEnabled(): Boolean

        /** 
         * 充电座被点击
         */
        fun onChargeClicked()
    }

    fun setPointToGoDst(dstPoint: FloatArray) {
        // Accepted only while dragging, for a two-value point other than (0, 0). The robot layer's
        // track point moves with it.
        if (isRobotDragging && dstPoint.size == 2 && !(dstPoint[0] == 0f && dstPoint[1] == 0f)) {
            pointToGoArray[0] = dstPoint[0]
            pointToGoArray[1] = dstPoint[1]
            robotMapRobotLayerView?.updateTrackPoint(pointToGoArray[0], pointToGoArray[1], mapMatrix)
        }
    }

    fun setRobotFollowEnabled(enabled: Boolean) {
        robotFollowEnabled = enabled
    }

    fun setAllMapAreaViewCanSelect(canSelect: Boolean) {
        // Stores the flag and mirrors it to the map view, which decides whether map taps select
        // areas.
        canSelectArea = canSelect
        robotMapView?.canSelectArea = canSelectArea
    }

    fun setRobotCapability(robotCapability: RobotControlCapability) {
        this.robotCapability = robotCapability
        initLayers()
    }

    /**
     * Removes the click listener from existing areas only. areaClickListener stays set, so
     * applyAreaState still attaches it to areas added later.
     */
    fun disableAreaClick() {
        autoSelectEnabled = false
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.clearAreaClickListener()

        }
    }

    /**
     * Creates the shared listener if needed and attaches it to every existing area.
     */
    fun enableAreaClick() {
        autoSelectEnabled = true
        ensureAreaListener()
        val k = areaClickListener
        if (k != null) {
            for (itemK in robotMapAreaViewList) {
                itemK.robotMapAreaView?.setAreaClickListener(k)
            }
        }
    }

    fun setAllMapAreaCustomListener(customListener: RobotMapAreaView.CustomListener) {
        // Stored so that areas added later get the same listener through applyAreaState.
        allAreaCustomListener = customListener
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setCustomListener(customListener)
        }
    }

    fun setMapAreaColorStyle(isCleaned: Boolean) {
        robotMapView?.setAllAreaColor(isCleaned)
    }

    /**
     * With a listener set, area clicks call onSelect and the selection happens only when it
     * invokes the callback with its count limit.
     */
    fun setSelectListener(selectListener: SelectListener?) {
        this.selectListener = selectListener
    }

    /**
     * Chooses how selectArea treats clicks. DEFAULT makes clicks change no selection.
     */
    fun setSelectMode(selectMode: SelectMode) {
        this.selectMode = selectMode
    }

    fun setAreaMode(areaMode: Int) {
        this.areaMode = areaMode
    }

    fun setCanDrag(canDrag: Boolean) {
        this.canDrag = canDrag
    }

    fun setCanScale(canScale: Boolean) {
        this.canScale = canScale
    }

    /**
     * onSelect receives a callback that performs the pending selection with a maximum count.
     */
    interface SelectListener {
        fun onSelect(selectListener: (Int) -> Unit)
    }

    fun setForbidAndWallRemoveListener(listener: ForbidAndWallRemoveListener) {
        this.forbidAndWallRemoveListener = listener
    }

    /**
     * Receives the total of forbid zones and walls after each add, remove or clear.
     */
    interface ForbidAndWallRemoveListener {
        fun onForbidOrWallRemoved(count: Int)
    }

    /**
     * Stored so that areas added later get the same setting through applyAreaState.
     */
    fun setSelectCustomCleanOrder(enable: Boolean) {
        customCleanOrder = enable
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setSelectCustomCleanOrder(enable)
        }
    }

    fun setAreaSpeedEnabled(enabled: Boolean) {
        areaSpeedEnabled = enabled
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setAreaSpeedEnabled(areaSpeedEnabled)
        }
    }

    fun setCeilingEnabled(enabled: Boolean) {
        ceilingEnabled = enabled
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setCeilingEnabled(enabled)
        }
    }

    /** 是否显示区域标签  */
    fun setForbidTagVisible(forbidTagVisible: Boolean) {
        // Shows or hides the area tag layer.
        this.forbidTagVisible = forbidTagVisible
        robotMapAreaTagLayerView?.let {
            it.visibility = if (this.forbidTagVisible) VISIBLE else GONE
        }
    }

    fun setBitmapVisible(visible: Boolean) {
        bitmapVisible = visible
        robotMapBitmapView?.let {
            it.visibility = if (this.bitmapVisible) VISIBLE else GONE
        }
    }

    fun setMaskVisible(visible: Boolean) {
        maskVisible = visible
        robotMapBitmapMaskView?.let {
            it.visibility = if (this.maskVisible) VISIBLE else GONE
        }
    }

    fun setChargeHighlight(highlight: Boolean) {
        chargeHighlighted = highlight
        robotMapChargeLayerView?.setChargeVisible(chargeHighlighted)
    }

    fun setAreaWaterYieldEnabled(enabled: Boolean) {
        areaWaterYieldEnabled = enabled
        for (item in robotMapAreaViewList) {
            item.robotMapAreaView?.setAreaWaterYieldEnabled(enabled)
        }
    }

    /**
     * Shows or hides both the forbid layer and the wall layer.
     */
    fun setOverlayVisible(visible: Boolean) {
        overlayVisible = visible
        robotMapForbidLayerView?.let {
            it.visibility = if (overlayVisible) VISIBLE else GONE
        }
        robotMapWallLayerView?.let {
            it.visibility = if (overlayVisible) VISIBLE else GONE
        }
    }

    fun setBarrierClickListener(listener: BarrierClickListener) {
        this.barrierClickListener = listener
    }

    fun setBarrierBubbleListener(listener: BarrierBubbleListener) {
        barrierBubbleListener = listener
    }

    /**
     * 缩放手势监听
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Stops one-finger panning in ACTION_MOVE until the next ACTION_DOWN.
            mode = 2 // 缩放
            return true
        }


        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning false means the detector keeps measuring from the last accepted event.
            if (!canScale) {
                return false
            }
            var scaleFactor = detector.scaleFactor
            val oldScale = currentScale

            // Clamps the zoom by adjusting the factor. Example: at 2.8 with a factor of 1.2 the
            // result would be 3.36, so with maxScale 3 the scale becomes 3 and the factor 3 / 2.8
            // ≈ 1.071.
            currentScale *= scaleFactor
            if (currentScale > maxScale) {
                currentScale = maxScale
                scaleFactor = maxScale / oldScale
            } else if (currentScale < minScale) {
                currentScale = minScale
                scaleFactor = minScale / oldScale
            }
            // Scales around the fingers' focal point in view pixels, so that point stays fixed on
            // screen.
            gestureMatrix.postScale(
                    scaleFactor,
                    scaleFactor,
                    detector.focusX,
                    detector.focusY
                   )
            applyMatrix(true)
            return true
        }
    }


    interface BarrierClickListener {

        /**
         * 障碍物点击回调
         *
         * @param view 被点击的障碍物View
         */
        fun onBarrierClick(view: RobotMapBarrierView)
    }

    interface BarrierBubbleListener {

        /**
         * 障碍物气泡点击回调
         *
         * @param position 被点击的障碍物气泡下标
         */
        fun onBubbleClick(position: Int)
    }

    /**
     * 返回从 1 开始第一个未被占用的 ID
     */
    private fun firstFreeId(ids: IntArray): Int {
        ids.sort()
        var possibleNumber = 0
        for (value in ids) {
            possibleNumber++
            if (value != possibleNumber) {
                return possibleNumber
            }
        }
        return ids.size + 1
    }

    private fun getForbidAvailableId(): Int {
        val availableIds = robotMapForbidViewList.map { it.mapForbidInfoBean.forbidAreaID }.toIntArray()

        val firstAvailableId = firstFreeId(availableIds)

        return firstAvailableId
    }

    /**
     * Removes every forbid view and its label from the layer, then reports the new count.
     */
    fun clearForbidViews() {
        for (item in robotMapForbidViewList) {
            robotMapForbidLayerView?.removeView(item)
            robotMapForbidLayerView?.removeView(item.areaTextView)
        }
        robotMapForbidViewList.clear()
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * Builds both copied lists just to count them.
     */
    private val mapForbidAndWallCount: Int
        get() = mapForbidInfoBeanList.size + mapWallInfoBeanList.size

    /**
     * Removes every wall view from the wall layer, then reports the new count.
     */
    fun clearWallViews() {
        for (item in robotMapWallViewList) {
            robotMapWallLayerView?.let {
                it.removeView(item)
            }
        }
        robotMapWallViewList.clear()
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * Bubble views sit directly in this frame and barriers in the barrier layer, so each is
     * removed from its own parent.
     */
    fun clearBarrierViews() {
        for (item in robotMapBarrierViewList) {
            removeView(item.barrierBubbleImageView)
            removeView(item.barrierBubbleView)
            robotMapBarrierLayerView?.removeView(item)
        }
        robotMapBarrierViewList.clear()
    }

    private fun getWallAvailableId(): Int {
        val availableIds = robotMapWallViewList.map { it.mapWallInfoBean.wallID }.toIntArray()

        val firstAvailableId = firstFreeId(availableIds)

        return firstAvailableId
    }

    /**
     * Needs exactly two points, and only the first is checked for two values. An existing marquee
     * is reused with the new points. The marquee and its label are attached directly to this frame
     * on top.
     */
    fun addMarquee(pointList: ArrayList<FloatArray>, edit: Boolean) {
        val markedList = ArrayList(pointList)
        if (markedList.size == 2 && markedList[0].size == 2) {
            if (robotMapMarqueeView == null) {
                val marqueeView = RobotMapMarqueeView(context, unitWidth, unitHeight, mapMatrix,
                    markedList, robotCapability)
                marqueeView.setCanEdit(edit)
                marqueeView.listener = object : FlexibleBaseView.AreaListener {
                    override fun onAreaStart(view: FlexibleBaseView) {}
                    override fun onAreaChange(view: FlexibleBaseView) {
                        setGlobalFocus(view)
                    }
                }
                this.robotMapMarqueeView = marqueeView
            } else {
                robotMapMarqueeView?.setCanEdit(edit)
                robotMapMarqueeView?.setMarqueePoints(markedList)
            }

            if (edit) {
                setGlobalFocus(robotMapMarqueeView)
            } else {
                robotMapMarqueeView?.setEditStatus(false)
            }

            attachView(robotMapMarqueeView)
            attachView(robotMapMarqueeView?.areaTextView)
        }
    }

    /**
     * All four corners need exactly two values. The caller's bean has its forbidAreaID overwritten
     * with the lowest free ID, and the label is added to the same layer as the view.
     */
    fun addForbid(forbid: RobotMapForbidInfoBean, edit: Boolean, isNew: Boolean = false) {
        if (forbid.pointUpperLeft.size != 2 || forbid.pointUpperRight.size != 2
                || forbid.pointLowerRight.size != 2 || forbid.pointLowerLeft.size != 2) {
            return
        }
        forbid.forbidAreaID = getForbidAvailableId()

        val forbidView = RobotMapForbidView(context, unitWidth, unitHeight, mapMatrix,
            forbid.copy(), robotCapability, isNew)
        forbidView.setCanEdit(edit)
        if (edit) {
            forbidView.listener = object : FlexibleBaseView.AreaListener {
                override fun onAreaStart(view: FlexibleBaseView) {
                    if (view is RobotMapForbidView) {
                        // Same as for walls: a quick tap on the delete mark removes the forbid
                        // view and its text label from the list and layer.
                        removeForbid(view)
                    }
                }
                override fun onAreaChange(view: FlexibleBaseView) {
                    setGlobalFocus(view)
                }
                override fun onAreaEnd(view: FlexibleBaseView) {
                    checkOverlap(view)
                }

            }
            if (isNew) {
                setGlobalFocus(forbidView)
            }
        }
        robotMapForbidViewList.add(forbidView)
        attachView(forbidView, robotMapForbidLayerView)
        attachView(forbidView.areaTextView, robotMapForbidLayerView)
        forbidAndWallRemoveListener?.onForbidOrWallRemoved(mapForbidAndWallCount)
    }

    /**
     * The cut line is built in the map view's getAreaData callback, from the area's data, its
     * rectangle and the area view's centre, which falls back to (0, 0). It is then placed in the
     * wall layer.
     */
    fun cutMapArea(areaID: Int) {
        val robotMapAreaViewSelect = getAreaSelectOf(areaID)
        robotMapView?.getAreaData(areaID) { areaData, mapAreaRect ->
            robotMapCutLineView =
                RobotMapCutLineView(
                    context, unitWidth, unitHeight, mapMatrix,
                    areaID, robotCapability, areaData, mapAreaRect,
                    robotMapAreaViewSelect?.robotMapAreaView?.getCenterPoint() ?: floatArrayOf(0f, 0f)
                )
            robotMapCutLineView?.setCanEdit(true)
            attachView(robotMapCutLineView, robotMapWallLayerView)
        }

    }

    /**
     * Does not redraw. Call applyMatrix afterwards to move the overlays.
     */
    fun resetGestureMatrix() {
        gestureMatrix.reset()
        currentScale = 1f
    }

    fun setDestinationPoint(vector2: FloatArray?) {
        // A null point becomes (0, 0), which is still sent to the robot layer while pointToGoMode
        // is on.
        val destPoint = vector2 ?: floatArrayOf(0f, 0f)
        if (pointToGoMode && destPoint.size == 2) {
            robotMapRobotLayerView?.updateTrackPoint(destPoint[0], destPoint[1], mapMatrix)
        }
    }

    fun stopRobotAnimation() {
        robotMapRobotLayerView?.stopRobotAnimation()
    }

    fun setWifiHeatMapPointListener(listener: WifiHeatMapPointListener) {
        wifiHeatMapPointListener = listener
    }

    interface WifiHeatMapPointListener {
        /**
         * 单击回调
         *
         * @param x 画面
         * @param y 画面
         */
        fun onPointSelected(x: Float, y: Float)
    }

    /**
     * Pairs an area view with its selection flag. isSelect is the flag that selectMapAreaID and
     * the selection methods read.
     */
    data class RobotMapAreaSelectView(
            val robotMapAreaView: RobotMapAreaView? = null,
            var isSelect: Boolean = false
    )

    companion object {
        private val TAG: String = RobotMapManageView::class.java.simpleName
    }

}
