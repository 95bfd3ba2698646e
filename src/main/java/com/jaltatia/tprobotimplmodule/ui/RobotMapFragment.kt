/*
 * Shows a robot's map in a fragment by driving the RobotMapManageView from its layout with data
 * from a RobotMapViewModel. Public methods let a host switch cleaning modes (default, area select,
 * marquee), selection modes, point-to-go and forbid or wall editing. startObserve subscribes to
 * the view model's LiveData, so loaded areas, forbids, walls, barriers, cleaning info and the map
 * view reach the manage view as each load finishes. Selections requested before the areas load are
 * held in pending fields until the loadFlags observer applies them. fragmentType, read from the
 * arguments in initData, decides whether device callbacks and the resume, pause and destroy steps
 * do any work.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMFragment
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapBarrierView
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import app.ui.binding2.MapManageBinding
import app.res.text.MapEvent
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapAreaView
import resources.RobotStrings
import resources.RobotViewIds
import tracelog.MethodTrace
import app.robot.barrier.BarrierView
import app.robot.barrier.RobotMapViewModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every method opens with MethodTrace.traceBegin and closes with traceEnd. Value-returning methods
 * close the trace inside also{}, after the result is computed, and early returns close it before
 * returning.
 */
class RobotMapFragment : RobotBaseVMFragment<RobotMapViewModel, MapManageBinding>() {

    companion object {

        /**
         * The getter reads the backing field that the companion init block fills with the class's
         * simple name.
         */
        val TAG: String
            get() {
                MethodTrace.traceBegin(61688)
                val tag = field
                MethodTrace.traceEnd(61688)
                return tag
            }

        init {
            MethodTrace.traceBegin(62603)
            TAG = RobotMapFragment::class.java.simpleName
            MethodTrace.traceEnd(62603)
        }

        /**
         * Builds the instance for the main display, with type 0 and no device arguments. initData
         * then falls back to an empty device id and -1 for the channel and list type.
         */
        fun newMainInstance(): RobotMapFragment {
            MethodTrace.traceBegin(61704)
            val bundle = Bundle()
            val fragment = RobotMapFragment()
            bundle.putInt("extra_robot_map_fragment_type", 0)
            fragment.arguments = bundle
            MethodTrace.traceEnd(61704)
            return fragment
        }

        /**
         * Builds the device-connected instance, with type 1. The keys written here are the ones
         * initData reads back, so a key renamed in one place must be renamed in the other.
         */
        fun newInstance(
            deviceId: String,
            channelId: Int,
            listType: Int,
            needCheck: Boolean = false
        ): RobotMapFragment {
            MethodTrace.traceBegin(61695)
            val bundle = Bundle()
            val fragment = RobotMapFragment()
            bundle.putString("extra_device_id", deviceId)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            bundle.putInt("extra_robot_map_fragment_type", 1)
            bundle.putBoolean("extra_robot_map_need_check_connection", needCheck)
            fragment.arguments = bundle
            MethodTrace.traceEnd(61695)
            return fragment
        }
    }

    /**
     * Found in initView. Until then it is null, and each call that goes through it with ?. does
     * nothing.
     */
    private var mapManageView: RobotMapManageView? = null
    /**
     * The barrier view last clicked. The progressValue observer updates its bubble image once the
     * requested image state arrives.
     */
    private var barrierView: RobotMapBarrierView? = null
    /**
     * The listener created in the latest mapViewData emission. restoreMapSizeReadyListener and
     * onPause hand it to the map view again.
     */
    private var mapSizeReadyListener: RobotMapView.MapSizeReadyListener? = null

    // 1: map shown with device connection (settings page), 0: main display
    private var fragmentType = 0
    /**
     * Passed to setMapAreas when the loadFlags observer installs the areas.
     */
    private var multiSelect = false
    /**
     * Read by the playFlags observer when it rebuilds the forbid views. A change here shows only
     * after the next forbid load.
     */
    private var forbidVisible = false
    /**
     * Read by the deviceFlags observer when it rebuilds the wall views.
     */
    private var wallVisible = false
    /**
     * Stored so that initView can apply the value even when setAreaTagVisible ran before the view
     * existed.
     */
    private var areaTagVisible = false
    /**
     * Pending selections are stored only when none is already waiting. The loadFlags observer
     * applies them and clears them, but only in a fragment of type 0, once the areas are loaded.
     */
    private var pendingAreaLocation: ArrayList<Int>? = null
    private var pendingSelectedIds: ArrayList<RobotMapAreaCleaningInfoBean>? = null
    private var pendingSelectedAreaIds: ArrayList<Int>? = null
    /**
     * A point-to-go request that arrived before the manage view existed. initView replays it and
     * then clears it.
     */
    private var pendingPointToGo: Pair<FloatArray?, Boolean>? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block and
     * the next one bracket the initializers between them.
     */
    init {
        MethodTrace.traceBegin(61800)
    }

    /**
     * Both hold the last two values seen by the currentMapData observer. loadMap resets them so
     * that the next emission is compared with an empty bean.
     */
    private var previousMap = RobotCurrentMapBean()
    private var currentMap = RobotCurrentMapBean()
    /**
     * Passed to setMapBarriers when the configFlags observer draws the barriers.
     */
    private var barrierDisplayed = true
    /**
     * When false, setManageViewEnabled does nothing.
     */
    private var layerEnabled = true
    /**
     * When false, applyCleaningMode ignores modes 1 and 2 and applies the default mode.
     */
    private var areaCleanEnabled = true

    init {
        MethodTrace.traceEnd(61800)
    }

    fun getRobotMapStatus(): MapEvent? {
        MethodTrace.traceBegin(61801)
        // Returns whatever state the view model reports, with no caching here.
        return viewModel.getMapState().also { MethodTrace.traceEnd(61801) }
    }

    fun requestMapRefresh() {
        MethodTrace.traceBegin(61921)
        viewModel.loadAllMapInfo()
        MethodTrace.traceEnd(61921)
    }

    fun requestRobotStatus() {
        MethodTrace.traceBegin(61924)
        viewModel.refreshBasicState(viewModel.devId)
        MethodTrace.traceEnd(61924)
    }

    /**
     * Either argument may be null, and a null argument leaves its part unchanged. A deviceState of
     * 1 enables a custom clean order and any other value disables it. For the mode, mode 1 with
     * area cleaning enabled selects areas from areaIDList, mode 2 draws the marquee and anything
     * else restores the default. For example, mode 1 while areaCleanEnabled is false falls through
     * to applyDefaultMode.
     */
    fun applyCleaningMode(
        mode: RobotCleaningModeBean? = null,
        deviceState: Int? = null,
    ) {
        MethodTrace.traceBegin(62332)
        if (deviceState != null) {
            when (deviceState) {
                0 -> setCleanOrderEnabled(false)
                1 -> setCleanOrderEnabled(true)
                else -> setCleanOrderEnabled(false)
            }
        }
        if (mode != null) {
            if (areaCleanEnabled && mode.mode == 1) {
                applyAreaSelectMode(mode.areaIDList)
            } else if (areaCleanEnabled && mode.mode == 2) {
                applyMarqueeMode(mode.marqueePointOne, mode.marqueePointTwo)
            } else {
                applyDefaultMode()
            }
        }
        MethodTrace.traceEnd(62332)
    }

    /**
     * Returns null when the manage view or its marquee view is missing.
     */
    fun setMarqueeVisible(visible: Boolean): Unit? {
        MethodTrace.traceBegin(62218)
        return mapManageView?.robotMapMarqueeView?.setVisibility(if (visible) View.VISIBLE else View.GONE).also { MethodTrace.traceEnd(62218) }
    }

    fun setAreaCleanEnabled(enabled: Boolean) {
        areaCleanEnabled = enabled
    }

    /**
     * A request made while layerEnabled is false is dropped, not stored for later.
     */
    fun setManageViewEnabled(enabled: Boolean) {
        MethodTrace.traceBegin(62233)
        if (layerEnabled) {
            mapManageView?.isEnabled = enabled
        }
        MethodTrace.traceEnd(62233)
    }

    fun setAreaSelectable(selectable: Boolean): Unit? {
        MethodTrace.traceBegin(62208)
        return mapManageView?.setAllMapAreaViewCanSelect(selectable).also { MethodTrace.traceEnd(62208) }
    }

    fun setMapLayerVisible(visible: Boolean): Unit? {
        MethodTrace.traceBegin(62227)
        return mapManageView?.setOverlayVisible(visible).also { MethodTrace.traceEnd(62227) }
    }

    fun setCleanOrderEnabled(enabled: Boolean): Unit? {
        MethodTrace.traceBegin(62237)
        return mapManageView?.setSelectCustomCleanOrder(enabled).also { MethodTrace.traceEnd(62237) }
    }

    fun setCleanAreaMode(enabled: Boolean): Unit? {
        MethodTrace.traceBegin(62213)
        return mapManageView?.setMapAreaColorStyle(enabled).also { MethodTrace.traceEnd(62213) }
    }

    /**
     * Makes every area unselectable, clears the selection, enables the view and uses the DEFAULT
     * select mode.
     */
    fun applyDefaultMode() {
        MethodTrace.traceBegin(62349)
        mapManageView?.apply {
            setMapLayerVisible(true)
            setAreaMode(0)
            selectAllAreas()
            setAllMapAreaViewCanSelect(false)
            multiSelect = false
            clearSelection()
            setForbidTagVisible(true)
            disableAreaClick()
            refreshMap()
            setManageViewEnabled(true)
            setSelectMode(RobotMapManageView.SelectMode.DEFAULT)
        }
        MethodTrace.traceEnd(62349)
    }

    /**
     * Does nothing unless a real map is shown (mapID of 0 or more), the map is ready and a
     * cleaning mode is set. Once cleaning has finished, the layer is hidden and the view is
     * disabled.
     */
    private fun applyMarqueeMode(pointOne: FloatArray, pointTwo: FloatArray) {
        MethodTrace.traceBegin(62426)
        if (currentMap.mapID >= 0 && viewModel.mapReady && viewModel.isModeSet()) {
            // An empty point is replaced by (0, 0) so that two points are always passed. The flag
            // passed with addMarquee tells the view whether the first point was missing.
            val pointOneValue = if (pointOne.isEmpty()) {
                floatArrayOf(0f, 0f)
            } else {
                pointOne
            }
            val pointTwoValue = if (pointTwo.isEmpty()) {
                floatArrayOf(0f, 0f)
            } else {
                pointTwo
            }
            mapManageView?.apply {
                val enableMap = !viewModel.basicState.isCleanFinish
                setMapLayerVisible(enableMap)
                setManageViewEnabled(enableMap)
                setAreaMode(2)
                selectAllAreas()
                clearSelection()
                setAllMapAreaViewCanSelect(false)
                multiSelect = false
                setForbidTagVisible(true)
                disableAreaClick()
                addMarquee(arrayListOf(pointOneValue, pointTwoValue), pointOne.isEmpty())
                setSelectMode(RobotMapManageView.SelectMode.DEFAULT)
            }
        }
        MethodTrace.traceEnd(62426)
    }

    /**
     * Returns early when no area views exist, because there is nothing to mark. Non-empty ids
     * during a running clean are shown read-only, with clicks off and a colour style. Otherwise
     * the areas become multi-selectable with clicks on, and the view is disabled. For example, ids
     * [3, 5] with isCleanFinish false take the first branch, and [] takes the second.
     */
    private fun applyAreaSelectMode(ids: ArrayList<Int>) {
        MethodTrace.traceBegin(62382)
        val hasAreaViews = mapManageView?.robotMapAreaViewList?.isNotEmpty() == true
        if (!hasAreaViews) {
            MethodTrace.traceEnd(62382)
            return
        }
        if (ids.isNotEmpty() && !viewModel.basicState.isCleanFinish) {
            mapManageView?.apply {
                setMapLayerVisible(true)
                setAreaMode(1)
                selectAllAreas()
                setAllMapAreaViewCanSelect(false)
                multiSelect = false
                clearSelection()
                setMapAreaViewLocation(ids)
                setForbidTagVisible(true)
                disableAreaClick()
                refreshMap()
                setManageViewEnabled(true)
                setSelectMode(RobotMapManageView.SelectMode.DEFAULT)
                setMapAreaColorStyle(true)
            }
        } else {
            mapManageView?.apply {
                setMapLayerVisible(false)
                setAreaMode(1)
                selectAllAreas()
                setAllMapAreaViewCanSelect(true)
                multiSelect = true
                clearSelection(true)
                setMapAreaViewLocation(ids)
                setForbidTagVisible(true)
                enableAreaClick()
                refreshMap()
                setManageViewEnabled(false)
                setSelectMode(RobotMapManageView.SelectMode.MULTI)
                setMapAreaColorStyle(false)
            }
        }
        MethodTrace.traceEnd(62382)
    }

    fun refreshSelectedArea() {
        MethodTrace.traceBegin(62162)
        mapManageView?.apply {
            // Falls back to area id 1 when nothing is selected.
            val selectedId = selectMapAreaID.firstOrNull() ?: 1
            clearSelection()
            setMapAreaViewLocation(arrayListOf(selectedId))
        }
        MethodTrace.traceEnd(62162)
    }

    fun refreshMapAreas(): Unit? {
        MethodTrace.traceBegin(61963)
        return mapManageView?.resetGestureMatrix().also { MethodTrace.traceEnd(61963) }
    }

    /**
     * Runs from the map size listener. It writes 2 to each of the four flag groups and marks the
     * map ready. The cleaning mode is reapplied only when the map was not ready before this call
     * and the mode is not 1. Mode 1 is applied by the loadFlags observer once the areas exist.
     */
    private fun resetMapStates() {
        MethodTrace.traceBegin(61953)
        viewModel.run {
            updateLoadFlags(2)
            updateConfigFlags(2)
            updatePlayFlags(2)
            updateDeviceFlags(2)
            val wasReady = mapReady
            mapReady = true
            if (!wasReady && isModeSet() && cleaningMode.mode != 1) {
                applyCleaningMode(cleaningMode)
            }
        }
        MethodTrace.traceEnd(61953)
    }

    /**
     * first() throws NoSuchElementException when there are no area views, so this needs areas
     * installed first.
     */
    fun selectFirstArea() {
        MethodTrace.traceBegin(62150)
        mapManageView?.apply {
            robotMapAreaViewList.first().robotMapAreaView?.let { selectArea(it) }
        }
        refreshSelectedArea()
        MethodTrace.traceEnd(62150)
    }

    fun clearAreaSelection(): Unit? {
        MethodTrace.traceBegin(62178)
        return mapManageView?.clearSelection().also { MethodTrace.traceEnd(62178) }
    }

    fun resetAreaSelection(): Unit? {
        MethodTrace.traceBegin(62190)
        return mapManageView?.clearSelection().also { MethodTrace.traceEnd(62190) }
    }

    /**
     * Needs at least one area view, for the same reason as selectFirstArea.
     */
    fun clearSelectedArea() {
        MethodTrace.traceBegin(62157)
        mapManageView?.apply {
            robotMapAreaViewList.first().robotMapAreaView?.let { selectArea(it) }
            clearSelection()
        }
        MethodTrace.traceEnd(62157)
    }

    /**
     * Returns the view's own list when the view exists. Without the view it returns a new empty
     * list, so changes to that list reach nothing.
     */
    fun getSelectedAreaIds(): ArrayList<Int> {
        MethodTrace.traceBegin(62137)
        return (mapManageView?.selectMapAreaID ?: arrayListOf<Int>()).also {
            MethodTrace.traceEnd(62137)
        }
    }

    /**
     * Without the manage view, returns a newly constructed RobotCutMapAreaBean.
     */
    fun getCutMapArea(): RobotCutMapAreaBean {
        MethodTrace.traceBegin(62183)
        return (mapManageView?.cutMapAreaBean ?: RobotCutMapAreaBean()).also {
            MethodTrace.traceEnd(62183)
        }
    }

    fun setAreaTagVisible(visible: Boolean) {
        MethodTrace.traceBegin(61988)
        areaTagVisible = visible
        mapManageView?.setForbidTagVisible(visible)
        MethodTrace.traceEnd(61988)
    }

    fun invalidateAreaTag() {
        MethodTrace.traceBegin(61973)
        mapManageView?.let { view ->
            view.robotMapAreaTagLayerView?.invalidate()
        }
        MethodTrace.traceEnd(61973)
    }

    /**
     * Without the manage view, returns a new empty list.
     */
    fun getMarqueePoints(): ArrayList<FloatArray> {
        MethodTrace.traceBegin(61968)
        return (mapManageView?.mapMarqueePointList ?: arrayListOf<FloatArray>()).also {
            MethodTrace.traceEnd(61968)
        }
    }

    fun getPointToGoDst(): FloatArray? {
        MethodTrace.traceBegin(61992)
        return mapManageView?.pointToGoDst.also { MethodTrace.traceEnd(61992) }
    }

    /**
     * Without the manage view, returns a new empty list.
     */
    fun getCleanOrder(): ArrayList<Int> {
        MethodTrace.traceBegin(61966)
        return (mapManageView?.robotAreaCleanOrder ?: arrayListOf<Int>()).also {
            MethodTrace.traceEnd(61966)
        }
    }

    /**
     * Counts all area views, not only selected ones, and returns 0 without the manage view.
     */
    fun getSelectedAreaCount(): Int {
        MethodTrace.traceBegin(62175)
        return (mapManageView?.robotMapAreaViewList?.size ?: 0).also { MethodTrace.traceEnd(62175) }
    }

    /**
     * 0 makes the areas unselectable and clears them, 1 selects all areas for multi-select, and 2
     * and 3 use SINGLE mode, with 3 also clearing the selection. Any other value changes nothing.
     */
    fun setSelectMode(mode: Int) {
        MethodTrace.traceBegin(62198)
        when (mode) {
            0 -> {
                mapManageView?.apply {
                    setAllMapAreaViewCanSelect(false)
                    updateViewMode(canEdit = false)
                    clearSelection()
                }
            }
            1 -> {
                mapManageView?.apply {
                    setAllMapAreaViewCanSelect(true)
                    selectAllAreas()
                    multiSelect = true
                    setSelectMode(RobotMapManageView.SelectMode.MULTI)
                }
            }
            2 -> {
                mapManageView?.apply {
                    setAllMapAreaViewCanSelect(true)
                    if (getSelectedAreaCount() == 1) selectAllAreas()
                    setSelectMode(RobotMapManageView.SelectMode.SINGLE)
                }
            }
            3 -> {
                mapManageView?.apply {
                    setAllMapAreaViewCanSelect(true)
                    if (getSelectedAreaCount() == 1) selectAllAreas()
                    clearSelection(true)
                    multiSelect = true
                    setSelectMode(RobotMapManageView.SelectMode.SINGLE)
                }
            }
        }
        MethodTrace.traceEnd(62198)
    }

    fun updateViewMode(multi: Boolean = false, canEdit: Boolean = true) {
        MethodTrace.traceBegin(62164)
        mapManageView?.apply {
            multiSelect = multi
            if (canEdit) selectAllAreas()
            clearSelection(true)
        }
        MethodTrace.traceEnd(62164)
    }

    fun hideMapLoading() {
        MethodTrace.traceBegin(62204)
        viewModel.listener?.setLoading(false)
        MethodTrace.traceEnd(62204)
    }

    fun setMapMode(enabled: Boolean): Unit? {
        MethodTrace.traceBegin(61982)
        return mapManageView?.setMaskVisible(enabled).also { MethodTrace.traceEnd(61982) }
    }

    /**
     * Passes the inverse of keepDst to setRobotDragging.
     */
    fun setPointToGoMode(enable: Boolean, keepDst: Boolean = false) {
        MethodTrace.traceBegin(61976)
        mapManageView?.setRobotDragging(enable, !keepDst)
        MethodTrace.traceEnd(61976)
    }

    /**
     * Either argument may be null and is then skipped. Each item is added only while the current
     * count is below the robot's capability limit. For example, with maxMapForbidNum 10 and 10
     * forbid views, a toast is shown instead.
     */
    fun addForbidOrWall(forbidInfo: RobotMapForbidInfoBean?, wallInfo: RobotMapWallInfoBean?) {
        MethodTrace.traceBegin(62049)
        mapManageView?.apply {
            forbidInfo?.let {
                if (robotMapForbidViewList.size < viewModel.controlCapability.maxMapForbidNum) {
                    addForbid(it, true, true)
                } else {
                    showToast(getString(RobotStrings.forbid_max_tips))
                }
            }
            wallInfo?.let {
                if (robotMapWallViewList.size < viewModel.controlCapability.maxMapWallNum) {
                    addWall(it, true, true)
                } else {
                    showToast(getString(RobotStrings.wall_max_tips))
                }
            }
        }
        MethodTrace.traceEnd(62049)
    }

    /**
     * The checks run in order, and the first match shows its toast. The block receives the current
     * forbid and wall lists only when the robot and the charger are both outside every forbid zone
     * and wall. Nothing runs without the manage view.
     */
    fun checkMapEditable(block: (forbidList: ArrayList<RobotMapForbidInfoBean>, wallList: ArrayList<RobotMapWallInfoBean>) -> Unit) {
        MethodTrace.traceBegin(62037)
        mapManageView?.apply {
            when {
                isRobotInForbid() -> {
                    showToast(getString(RobotStrings.robot_forbid_editing_tips))
                }
                isRobotInWall() -> {
                    showToast(getString(RobotStrings.robot_wall_editing_tips))
                }
                isChargeInForbid() -> {
                    showToast(getString(RobotStrings.map_forbid_editing))
                }
                isChargeInWall() -> {
                    showToast(getString(RobotStrings.map_wall_editing))
                }
                else -> {
                    block(mapForbidInfoBeanList, mapWallInfoBeanList)
                }
            }
        }
        MethodTrace.traceEnd(62037)
    }

    fun setDestinationPoint(point: FloatArray?): Unit? {
        MethodTrace.traceBegin(61985)
        return mapManageView?.setDestinationPoint(point).also { MethodTrace.traceEnd(61985) }
    }

    fun setMapBitmap(bitmap: Bitmap?): Unit? {
        MethodTrace.traceBegin(62019)
        return mapManageView?.setMaskBitmap(bitmap).also { MethodTrace.traceEnd(62019) }
    }

    fun setHeatMapBitmap(bitmap: Bitmap): Unit? {
        MethodTrace.traceBegin(62017)
        return mapManageView?.setHeatMapBitmap(bitmap).also { MethodTrace.traceEnd(62017) }
    }

    /**
     * Empties the view's order list in place, then redraws with 0.
     */
    fun clearCleanOrder() {
        MethodTrace.traceBegin(62055)
        mapManageView?.apply {
            robotAreaCleanOrder.clear()
            refreshCleanOrder(0)
            selectAllAreas()
        }
        MethodTrace.traceEnd(62055)
    }

    fun clearForbidAndWall() {
        MethodTrace.traceBegin(62026)
        mapManageView?.apply {
            clearForbidViews()
            clearWallViews()
        }
        MethodTrace.traceEnd(62026)
    }

    fun setForbidRemoveListener(listener: RobotMapManageView.ForbidAndWallRemoveListener) {
        MethodTrace.traceBegin(62023)
        mapManageView?.setForbidAndWallRemoveListener(listener)
        MethodTrace.traceEnd(62023)
    }

    /**
     * The default arguments are read from the view model at call time. A non-null index loads area
     * info for that index and ignores areaInfo. The manage view receives the areas only later,
     * through the loadFlags observer, which uses the multi value stored here.
     */
    fun setAreaInfo(
        areaInfo: ArrayList<RobotMapAreaInfoBean> = viewModel.areaInfos,
        multi: Boolean = false,
        isSelectMode: Boolean = true,
        index: Int? = null
    ) {
        MethodTrace.traceBegin(62253)
        mapManageView?.setForbidTagVisible(isSelectMode)
        multiSelect = multi
        if (index != null) {
            viewModel.loadAreaInfo(index)
        } else {
            viewModel.setAreaInfo(areaInfo)
        }
        MethodTrace.traceEnd(62253)
    }

    /**
     * visible takes effect when the playFlags observer next rebuilds the forbid views. A non-null
     * index loads by index and ignores forbidInfo.
     */
    fun applyForbidInfo(
        forbidInfo: ArrayList<RobotMapForbidInfoBean> = viewModel.forbidInfos,
        visible: Boolean = false,
        index: Int? = null
    ) {
        MethodTrace.traceBegin(62288)
        forbidVisible = visible
        if (index != null) {
            viewModel.loadForbidInfo(index)
        } else {
            viewModel.setForbidInfo(forbidInfo)
        }
        MethodTrace.traceEnd(62288)
    }

    /**
     * visible takes effect when the deviceFlags observer next rebuilds the wall views.
     */
    fun applyWallInfo(
        wallInfo: ArrayList<RobotMapWallInfoBean> = viewModel.wallInfos,
        visible: Boolean = false,
        index: Int? = null
    ) {
        MethodTrace.traceBegin(62309)
        wallVisible = visible
        if (index != null) {
            viewModel.loadWallInfo(index)
        } else {
            viewModel.setWallInfo(wallInfo)
        }
        MethodTrace.traceEnd(62309)
    }

    /**
     * Barriers loaded after this call are drawn hidden, because barrierDisplayed is false. The
     * configFlags observer draws them once that flag reaches 7.
     */
    fun applyBarrierInfo(barrierInfo: ArrayList<RobotMapBarrierInfoBean> = ArrayList(), index: Int? = null) {
        MethodTrace.traceBegin(62270)
        barrierDisplayed = false
        if (index != null) {
            viewModel.loadBarrierInfo(index)
        } else {
            viewModel.setBarrierInfo(barrierInfo)
        }
        viewModel.updateConfigFlags(4)
        MethodTrace.traceEnd(62270)
    }

    /**
     * When the manage view does not exist yet, only the point and canEdit are stored, and initView
     * calls this again. With a view, it locks the map into point-to-go mode and hides the marquee.
     * A non-null point becomes the destination.
     */
    fun setPendingPointToGo(point: FloatArray?, canEdit: Boolean) {
        MethodTrace.traceBegin(62123)
        mapManageView?.apply {
            setOverlayVisible(canEdit)
            setAllMapAreaViewCanSelect(canEdit)
            setRobotPathMode(canEdit)
            isEnabled = canEdit
            setAllMapAreaViewCanSelect(false)
            setAreaCleanEnabled(false)
            robotMapMarqueeView?.visibility = View.GONE
            barrierDisplayed = false
            layerEnabled = canEdit
            setPointToGoMode(true)
            point?.let {
                setPointToGoDst(it)
            }
        } ?: run {
            pendingPointToGo = Pair(point, canEdit)
        }
        MethodTrace.traceEnd(62123)
    }

    fun setWifiHeatMapListener(listener: RobotMapManageView.WifiHeatMapPointListener) {
        MethodTrace.traceBegin(62134)
        mapManageView?.setWifiHeatMapPointListener(listener)
        MethodTrace.traceEnd(62134)
    }

    fun setAreaSelectListener(listener: RobotMapManageView.SelectListener?) {
        MethodTrace.traceBegin(62131)
        mapManageView?.setSelectListener(listener)
        MethodTrace.traceEnd(62131)
    }

    /**
     * The initial cleaning info is kept only when none is pending. The loadFlags observer applies
     * it through setCleaningInfo after the areas installed by setAreaInfo finish loading.
     */
    fun enterCustomCleanInfoMode(
        listener: RobotMapAreaView.CustomListener,
        initAreaCleaningInfoBean: ArrayList<RobotMapAreaCleaningInfoBean>,
        areaInfo: ArrayList<RobotMapAreaInfoBean>,
    ) {
        MethodTrace.traceBegin(62063)
        if (pendingSelectedIds == null) {
            pendingSelectedIds = initAreaCleaningInfoBean
        }
        setAreaInfo(areaInfo, true)
        mapManageView?.apply {
            clearSelection()
            setAllMapAreaCustomListener(listener)
            setSelectMode(RobotMapManageView.SelectMode.DEFAULT)
        }
        MethodTrace.traceEnd(62063)
    }

    /**
     * The original clean order is stored before setAreaInfo triggers the area load. The loadFlags
     * observer can then restore that order with setMapAreaViewLocation once the areas exist.
     */
    fun enterCustomCleanOrder(
        listener: RobotMapManageView.SelectListener,
        areaInfo: ArrayList<RobotMapAreaInfoBean>,
        originCleanOrder: ArrayList<Int>,
    ) {
        MethodTrace.traceBegin(62084)
        if (pendingAreaLocation == null) {
            pendingAreaLocation = originCleanOrder
        }
        mapManageView?.apply {
            clearSelection(true)
            setAreaSelectListener(listener)
            setSelectCustomCleanOrder(true)
            setCleanOrderEnabled(true)
            setAreaMode(1)
            setSelectMode(RobotMapManageView.SelectMode.MULTI)
        }
        setAreaInfo(areaInfo, true)
        MethodTrace.traceEnd(62084)
    }

    /**
     * An empty selectedList makes the loadFlags observer clear the selection after the areas load,
     * instead of locating areas.
     */
    fun showAreaSelectList(
        areaInfo: ArrayList<RobotMapAreaInfoBean>,
        selectedList: ArrayList<Int>,
        listener: RobotMapManageView.SelectListener,
    ) {
        MethodTrace.traceBegin(62111)
        if (pendingSelectedAreaIds == null) {
            pendingSelectedAreaIds = selectedList
        }
        setAreaInfo(areaInfo, false)
        mapManageView?.apply {
            setAllMapAreaViewCanSelect(true)
            clearSelection(true)
            setAreaSelectListener(listener)
            multiSelect = true
            setSelectMode(RobotMapManageView.SelectMode.MULTI)
        }
        MethodTrace.traceEnd(62111)
    }

    /**
     * When the manage view has no map view and the fragment is attached to an activity, a new
     * RobotMapView is created and handed to the view model. The frame is then applied. zip turns
     * dragging and scaling on or off together.
     */
    fun drawMapFrame(
        mapFrame: MapFrameBean?,
        zip: Boolean,
        draw: Boolean = false,
        recycle: Boolean = true,
        clear: Boolean = true,
        pathFrame: PathFrameBean? = null
    ) {
        MethodTrace.traceBegin(62003)
        mapManageView?.apply {
            if (robotMapView == null) {
                activity?.let {
                    val mapView = RobotMapView(it)
                    viewModel.bindMapView(mapView)
                }
            }
            updateMapFrame(mapFrame, pathFrame, draw, clear, recycle)
            setCanDrag(zip)
            setCanScale(zip)
        }
        MethodTrace.traceEnd(62003)
    }

    /**
     * Needed after the map view is released or recreated. Otherwise size and reset callbacks would
     * stop reaching this fragment.
     */
    fun restoreMapSizeReadyListener() {
        MethodTrace.traceBegin(61914)
        mapSizeReadyListener?.let { listener ->
            mapManageView?.robotMapView?.setMapSizeReadyListener(listener)
        }
        MethodTrace.traceEnd(61914)
    }

    /**
     * Always hides the loading state. A false argument also clears the drawn map, and the argument
     * is stored as mapLoaded.
     */
    private fun refreshMapView(showTips: Boolean) {
        MethodTrace.traceBegin(61932)
        mapManageView?.apply {
            viewModel.listener?.setLoading(false)
            if (!showTips) {
                robotMapView?.clearMap()
            }
        }
        viewModel.mapLoaded = showTips
        MethodTrace.traceEnd(61932)
    }

    /**
     * Does nothing while the device is offline. It reports LOADING, reloads everything and resets
     * mapReady through loadMap(false), then subscribes to map updates.
     */
    fun reloadMap() {
        MethodTrace.traceBegin(61919)
        if (!viewModel.isDeviceOnline()) {
            TPLog.d(TAG, "reloadMap reject cause offline.")
            MethodTrace.traceEnd(61919)
            return
        }
        viewModel.notifyMapStateChange(MapEvent.LOADING)
        viewModel.reloadAll(true)
        loadMap(false)
        viewModel.subscribeMap()
        MethodTrace.traceEnd(61919)
    }

    /**
     * Does nothing while the device is offline. Resetting both map beans means the next
     * currentMapData value is compared with an empty bean, so a real map always counts as a
     * change. keepMapReady = true, used by onResume, skips the reset of mapReady, so the size
     * listener does not reapply the cleaning mode.
     */
    fun loadMap(keepMapReady: Boolean) {
        MethodTrace.traceBegin(61906)
        if (!viewModel.isDeviceOnline()) {
            TPLog.d(TAG, "loadMap reject cause offline.")
            MethodTrace.traceEnd(61906)
            return
        }
        viewModel.tryLoadMap()
        if (!keepMapReady) {
            viewModel.mapReady = false
        }
        previousMap = RobotCurrentMapBean()
        currentMap = RobotCurrentMapBean()
        restoreMapSizeReadyListener()
        mapManageView?.robotMapView?.clearMap()
        viewModel.updateConfigFlags(4)
        viewModel.refreshCurrentMap()
        MethodTrace.traceEnd(61906)
    }

    /**
     * This callback and the other device callbacks below act only in a fragment of type 1.
     */
    override fun onCurrentMapChanged(devID: String) {
        MethodTrace.traceBegin(61804)
        if (fragmentType == 1) {
            viewModel.refreshCurrentMap()
        }
        MethodTrace.traceEnd(61804)
    }

    override fun onCleaningModeChanged(devID: String) {
        MethodTrace.traceBegin(61828)
        if (fragmentType == 1) {
            viewModel.refreshCleaningMode()
        }
        MethodTrace.traceEnd(61828)
    }

    override fun onCleanParamChanged(devID: String) {
        MethodTrace.traceBegin(61835)
        if (fragmentType == 1) {
            viewModel.refreshDeviceState()
            // Passes only the device state, so the clean-order setting is updated and the cleaning
            // mode is left alone.
            applyCleaningMode(null, viewModel.deviceState)
        }
        MethodTrace.traceEnd(61835)
    }

    /**
     * Reapplies the cleaning mode only when isCleanFinish changes from true to false, and only
     * when the mode has data to show: area ids for mode 1, or both marquee points for mode 2.
     */
    override fun onBasicStateChanged(devID: String) {
        MethodTrace.traceBegin(61824)
        if (fragmentType == 1) {
            val wasCleanFinished = viewModel.basicState.isCleanFinish
            viewModel.refreshBasicState(devID)
            if (wasCleanFinished != viewModel.basicState.isCleanFinish && wasCleanFinished) {
                val mode = viewModel.cleaningMode
                if ((mode.areaIDList.isNotEmpty() && mode.mode == 1) ||
                    (mode.marqueePointOne.isNotEmpty() && mode.marqueePointTwo.isNotEmpty() && mode.mode == 2)
                ) {
                    applyCleaningMode(mode)
                }
            }
        }
        MethodTrace.traceEnd(61824)
    }

    /**
     * The defaults apply to missing keys: "" for the device id, -1 for the channel and list type,
     * and 0 for the type. The loading and map listener comes from the host activity when it is a
     * BarrierView, or else from the parent fragment. Otherwise it stays unset.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(61882)
        arguments?.let { args ->
            viewModel.devId = args.getString("extra_device_id", "")
            viewModel.channelId = args.getInt("extra_channel_id", -1)
            viewModel.listType = args.getInt("extra_list_type", -1)
            fragmentType = args.getInt("extra_robot_map_fragment_type", 0)
            viewModel.needCheckConnection = args.getBoolean("extra_robot_map_need_check_connection", false)
        }
        val activityListener = context is BarrierView
        if (activityListener) {
            viewModel.listener = context as? BarrierView
        } else if (parentFragment is BarrierView) {
            viewModel.listener = parentFragment as? BarrierView
        }
        MethodTrace.traceEnd(61882)
    }

    /**
     * Records nothing beyond the trace calls.
     */
    override fun recordShowEventWithParams(params: HashMap<String, String>) {
        MethodTrace.traceBegin(61862)
        MethodTrace.traceEnd(61862)
    }

    override fun startObserve() {
        MethodTrace.traceBegin(61945)
        super.startObserve()
        viewModel.modeFlags.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62435)
            // When the mode flags reach 7, the view model reports the configuration as ready. Mode
            // 1 is left to the loadFlags observer.
            if (state == 7) {
                viewModel.notifyMapStateChange(MapEvent.CONFIG_READY)
                if (viewModel.mapReady && viewModel.cleaningMode.mode != 1) {
                    applyCleaningMode(viewModel.cleaningMode)
                }
            }
            MethodTrace.traceEnd(62435)
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            MethodTrace.traceBegin(62442)
            // When loading ends, the map is refreshed only if a map view has arrived. A loading
            // start is shown only while the map is not ready yet.
            if (!loading) {
                if (viewModel.mapViewData.value != null) {
                    refreshMapView(true)
                }
            } else if (!viewModel.mapReady) {
                viewModel.listener?.setLoading(true)
            }
            MethodTrace.traceEnd(62442)
        }
        // Each emission creates a new listener with its own lastMatrix, so the first callback
        // after a new map view always counts as a change unless it reports the identity matrix.
        viewModel.mapViewData.observe(viewLifecycleOwner) { view ->
            MethodTrace.traceBegin(62459)
            mapManageView?.apply {
                // last applied map matrix, to detect size changes
                val lastMatrix = Matrix()
                val listener = object : RobotMapView.MapSizeReadyListener {
                    override fun onMapMatrix(matrix: Matrix) {
                        MethodTrace.traceBegin(61759)
                        // Size callbacks are ignored while the player is starting (before its map
                        // view comes), so the reports of a view on its way out reset nothing.
                        if (viewModel.loading.value == true) {
                            MethodTrace.traceEnd(61759)
                            return
                        }
                        // Matrix equality compares values. A new scale updates the view and resets
                        // the states. An unchanged matrix still resets them while the map is not
                        // ready.
                        if (lastMatrix != matrix) {
                            updateMapScale(matrix)
                            resetMapStates()
                            lastMatrix.set(matrix)
                        } else if (!viewModel.mapReady) {
                            resetMapStates()
                        }
                        MethodTrace.traceEnd(61759)
                    }

                    override fun onMapReset() {
                        MethodTrace.traceBegin(61760)
                        refreshMapView(false)
                        MethodTrace.traceEnd(61760)
                    }
                }
                mapSizeReadyListener = listener
                view?.setMapSizeReadyListener(listener)
                setMapView(view)
                // Posted so that the width and height of the manage view are read on a later pass
                // of the main thread.
                post {
                    MethodTrace.traceBegin(62446)
                    view?.updateSelectedArea(width, height)
                    MethodTrace.traceEnd(62446)
                }
            }
            MethodTrace.traceEnd(62459)
        }
        viewModel.currentMapData.observe(viewLifecycleOwner) { map ->
            MethodTrace.traceBegin(62480)
            // Beans are compared with equals, and a null value counts as an empty bean. Only a
            // change notifies the listener and triggers reloads.
            previousMap = currentMap
            currentMap = map ?: RobotCurrentMapBean()
            if (map != previousMap) {
                viewModel.listener?.setLoading(false)
                viewModel.listener?.onMapUpdated(previousMap, currentMap)
                // mapID -2 resets and clears the map. Any value of -1 or more loads forbids, walls
                // and barriers, but areas only for 0 or more. For example, -1 loads no areas, and
                // values below -2 do nothing.
                if (currentMap.mapID == -2) {
                    mapManageView?.apply {
                        resetMap(false)
                        robotMapView?.clearMap()
                    }
                } else if (currentMap.mapID >= -1) {
                    if (currentMap.mapID >= 0) {
                        viewModel.loadAreaInfo(currentMap.mapID)
                    }
                    viewModel.loadForbidInfo(currentMap.mapID)
                    viewModel.loadWallInfo(currentMap.mapID)
                    viewModel.loadBarrierInfo(currentMap.mapID)
                }
            }
            MethodTrace.traceEnd(62480)
        }
        viewModel.loadFlags.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62528)
            // When the load flags reach 3, non-empty areas are installed and the host is told. The
            // flags are then updated with (1, true).
            if (state == 3) {
                if (viewModel.areaList.isNotEmpty()) {
                    mapManageView?.setMapAreas(viewModel.areaList, multiSelect)
                    viewModel.listener?.onMapLoaded()
                }
                viewModel.updateLoadFlags(1, true)
                if (fragmentType == 1) {
                    if (viewModel.cleaningMode.mode == 1) {
                        applyCleaningMode(viewModel.cleaningMode)
                    }
                    // When no map value exists, -3 is passed as the map id.
                    viewModel.loadCleaningAreas(viewModel.currentMapData.value?.mapID ?: -3)
                    viewModel.loadCleaningIds(viewModel.currentMapData.value?.mapID ?: -3)
                } else {
                    // Each pending selection is applied once and then cleared, so a later area
                    // reload does not repeat it.
                    pendingAreaLocation?.let {
                        mapManageView?.setMapAreaViewLocation(it)
                        pendingAreaLocation = null
                    }
                    pendingSelectedIds?.let {
                        mapManageView?.setCleaningInfo(it.toCollection(CopyOnWriteArrayList()), true)
                        pendingSelectedIds = null
                    }
                    pendingSelectedAreaIds?.let { ids ->
                        if (ids.isNotEmpty()) {
                            mapManageView?.setMapAreaViewLocation(ids)
                        } else {
                            clearAreaSelection()
                        }
                        pendingSelectedAreaIds = null
                    }
                }
            }
            MethodTrace.traceEnd(62528)
        }
        viewModel.playFlags.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62547)
            // When the flags reach 3, the forbid views are rebuilt from scratch, so removed
            // forbids disappear. forbidVisible sets how they are shown.
            if (state == 3) {
                mapManageView?.apply {
                    clearForbidViews()
                    viewModel.forbidList.forEach { addForbid(it, forbidVisible) }
                }
                viewModel.updatePlayFlags(1, true)
            }
            MethodTrace.traceEnd(62547)
        }
        viewModel.deviceFlags.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62566)
            // When the flags reach 3, the wall views are rebuilt the same way, using wallVisible.
            if (state == 3) {
                mapManageView?.apply {
                    clearWallViews()
                    viewModel.wallList.forEach { addWall(it, wallVisible) }
                }
                viewModel.updateDeviceFlags(1, true)
            }
            MethodTrace.traceEnd(62566)
        }
        viewModel.configFlags.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62576)
            if (state == 7) {
                mapManageView?.setMapBarriers(viewModel.barrierList, barrierDisplayed)
                viewModel.updateConfigFlags(1, true)
            }
            MethodTrace.traceEnd(62576)
        }
        viewModel.progressValue.observe(viewLifecycleOwner) { state ->
            MethodTrace.traceBegin(62584)
            // A value of 1 shows the bubble with mapLabel. Any other value shows it without one.
            // Nothing happens until a barrier has been clicked.
            if (state == 1) {
                barrierView?.updateBubbleImage(true, viewModel.mapLabel)
            } else {
                barrierView?.updateBubbleImage(false)
            }
            MethodTrace.traceEnd(62584)
        }
        viewModel.mapFlags.observe(viewLifecycleOwner) { mode ->
            MethodTrace.traceBegin(62591)
            // Mode 1 applies the cleaning info and shows loading. Mode 2 applies the custom order
            // and hides loading. Each mode then writes its own value back with true.
            if (mode == 1) {
                mapManageView?.setCleaningInfo(viewModel.areaCleaningList)
                viewModel.listener?.setLoading(true)
                viewModel.updateMapFlags(1, true)
            } else if (mode == 2) {
                mapManageView?.setMapAreaViewCustomOrder(viewModel.cleaningIds)
                viewModel.listener?.setLoading(false)
                viewModel.updateMapFlags(2, true)
            }
            MethodTrace.traceEnd(62591)
        }
        MethodTrace.traceEnd(61945)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(61894)
        // Everything that uses mapManageView depends on this lookup finding the view.
        mapManageView = requireView().findViewById(RobotViewIds.giv_other_map)
        mapManageView?.apply {
            setRobotCapability(viewModel.controlCapability)
            if (fragmentType == 1) {
                setAllMapAreaViewCanSelect(true)
                setOverlayVisible(true)
                setForbidTagVisible(true)
                // the device-connected map takes the robot's live map frames (its map view fetches them)
                setMapLocked(true)
            }
            // Calls setPendingPointToGo again now that the view exists, and drops the stored
            // request.
            pendingPointToGo?.let {
                setPendingPointToGo(it.first, it.second)
                pendingPointToGo = null
            }
            // Runs after the type-1 block, so areaTagVisible sets the final tag visibility in both
            // types.
            setForbidTagVisible(areaTagVisible)
        }
        initBarrierBubble()
        initBarrierClick()
        initChargeClick()
        viewModel.notifyMapStateChange(MapEvent.LOADING)
        MethodTrace.traceEnd(61894)
    }

    fun initBarrierBubble() {
        MethodTrace.traceBegin(61956)
        mapManageView?.setBarrierBubbleListener(object : RobotMapManageView.BarrierBubbleListener {
            override fun onBubbleClick(index: Int) {
                MethodTrace.traceBegin(61722)
                // A copy of the barrier list is passed, so the detail screen does not share the
                // view model's list.
                val barrierList = arrayListOf<RobotMapBarrierInfoBean>().apply {
                    clear()
                    addAll(viewModel.barrierList)
                }
                activity?.let {
                    RobotMapBarrierDetailActivity.start(it, currentMap.mapID, index, barrierList, viewModel.listType)
                }
                MethodTrace.traceEnd(61722)
            }
        })
        MethodTrace.traceEnd(61956)
    }

    fun initBarrierClick() {
        MethodTrace.traceBegin(61958)
        mapManageView?.setBarrierClickListener(object : RobotMapManageView.BarrierClickListener {
            override fun onBarrierClick(view: RobotMapBarrierView) {
                MethodTrace.traceBegin(61733)
                barrierView = view
                // An image is requested only when the barrier has a file id and the map has
                // finished loading. Otherwise the bubble is shown without an image at once.
                if (view.robotMapBarrierInfoBean.fileID.isNotEmpty() && viewModel.mapLoaded) {
                    viewModel.requestBarrierImage(view.robotMapBarrierInfoBean.fileID)
                } else {
                    barrierView?.updateBubbleImage(false)
                }
                MethodTrace.traceEnd(61733)
            }
        })
        MethodTrace.traceEnd(61958)
    }

    fun initChargeClick() {
        MethodTrace.traceBegin(61960)
        mapManageView?.setChargeClickListener(object : RobotMapManageView.ChargeClickListener {
            override fun isChargeEnabled(): Boolean {
                MethodTrace.traceBegin(61738)
                // Enabled only when the host activity is a RobotMapHomeActivity.
                return (activity is RobotMapHomeActivity).also { MethodTrace.traceEnd(61738) }
            }

            override fun onChargeClicked() {
                MethodTrace.traceBegin(61744)
                activity?.let {
                    RobotBaseStationActivity.start(
                        it,
                        viewModel.devId,
                        viewModel.channelId,
                        viewModel.listType,
                    )
                }
                MethodTrace.traceEnd(61744)
            }
        })
        MethodTrace.traceEnd(61960)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MapManageBinding {
        MethodTrace.traceBegin(61863)
        // Inflated without attaching to the container.
        return MapManageBinding.inflate(inflater, container, false).also {
            MethodTrace.traceEnd(61863)
        }
    }

    override fun initVM(): RobotMapViewModel {
        MethodTrace.traceBegin(61866)
        // Scoped to this fragment, so each fragment instance gets its own view model.
        return ViewModelProvider(this)[RobotMapViewModel::class.java].also {
            MethodTrace.traceEnd(61866)
        }
    }

    override fun onResume() {
        MethodTrace.traceBegin(61843)
        super.onResume()
        if (fragmentType == 1) {
            // Passes the map view's hash code, or null when there is no map view.
            viewModel.notifyMode(mapManageView?.robotMapView?.hashCode())
            loadMap(true)
            // Shows loading unless the loading value is exactly false, so a value that is not set
            // yet counts as loading.
            if (viewModel.loading.value != false) {
                viewModel.listener?.setLoading(true)
            }
        }
        MethodTrace.traceEnd(61843)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(61839)
        super.onViewCreated(view, savedInstanceState)
        // Only the device-connected map asks for a refresh here, and only when no map is loaded
        // yet.
        if (fragmentType == 1 && viewModel.mapLoaded.not()) {
            requestMapRefresh()
        }
        MethodTrace.traceEnd(61839)
    }

    override fun onPause() {
        MethodTrace.traceBegin(61855)
        if (fragmentType == 1) {
            // Runs before super.onPause. It hides loading, hands the size listener to
            // setMapGestureListener and releases the map view.
            mapManageView?.apply {
                viewModel.listener?.setLoading(false)
                setMapGestureListener(mapSizeReadyListener)
                robotMapView?.release()
            }
        }
        super.onPause()
        MethodTrace.traceEnd(61855)
    }

    override fun onDestroy() {
        MethodTrace.traceBegin(61859)
        // Only the device-connected map subscribes to map updates in reloadMap, so only that type
        // unsubscribes here.
        if (fragmentType == 1) {
            viewModel.unsubscribeMap()
        }
        super.onDestroy()
        MethodTrace.traceEnd(61859)
    }
}
