/*
 * Hosts a live camera preview under editable detection overlays, letting the user draw, select and
 * delete rectangular regions or crossing lines that are kept in step with the view model's region
 * and line lists. The player view model supplies the render view, channel status and password
 * results, and the display-area callback rebuilds one shared matrix that maps stored coordinates
 * onto the preview cell, after which every overlay refreshes its position. Overlays are shown and
 * the edit buttons enabled only once the channel is ready and the matrix is known. initData must
 * run before initViews and observeViewModel, since both read the view model's detect type and the
 * player view model it creates.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import devicecallback.DeviceOperationCallback
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.launch
import app.devicehelper.UiHelper
import app.dialog.PlayerForSettingViewModel
import res.AnimRes
import app.res.ColorRes
import app.res.StringRes
import app.devicesetting.viewmodel.RegionSettingViewModel

/**
 * 可配置区域详情基类
 */
abstract class BaseSettingDetectionRegionActivity<VM : RegionSettingViewModel, VB : ViewBinding> :
    DeviceWakeUpActivity<VM, VB>(), FlexibleBaseView.AreaListener,
    DetectionFlexibleLineView.OnLineLengthListener, TorbeTixView.CellViewCallback, DeviceOperationCallback {

    /**
     * Preview cell placed at index 0 of the container, so the overlay views added later draw above
     * it; recreated on every initViews call.
     */
    var cellView: TorbeTixView? = null
    private var renderView: TPTextureGLRenderView? = null
    var playerViewModel: PlayerForSettingViewModel? = null
    /**
     * Overlay views in the same order as the view model's region list; deletion finds the list
     * entry by this list's index, so the two must stay in step.
     */
    var areaViews = ArrayList<DetectionFlexibleAreaView>()
    var lineViews = ArrayList<DetectionFlexibleLineView>()
    /**
     * Overlay currently in edit state; setSelectedArea and setSelectedLine turn the previous one
     * off before replacing it.
     */
    var currentArea: DetectionFlexibleAreaView? = null
    var currentLine: DetectionFlexibleLineView? = null
    var container: FrameLayout? = null
    var addAreaIcon: ImageView? = null
    var addAreaText: TextView? = null
    var addLineIcon: ImageView? = null
    var addLineText: TextView? = null
    var clearIcon: ImageView? = null
    var clearText: TextView? = null
    var bottomLayout: LinearLayout? = null
    /**
     * Channel index from the last onAuth call, kept so that a failed password result reports the
     * error for the same channel.
     */
    private var authChannelId = 0
    /**
     * True only between a channel status of 2 and the next other status; gates overlay visibility
     * and every edit button.
     */
    var isChannelReady = false
    var originX = 0
    var originY = 0
    var isPeopleEnhanceEnabled = false
    var isVehicleEnhanceEnabled = false
    var isNonVehicleEnhanceEnabled = false
    /**
     * One matrix shared by reference with every overlay view; the display-area callback resets and
     * rebuilds it in place, so existing views pick up the new mapping through refreshPosition
     * without being recreated.
     */
    val matrix: Matrix = Matrix()
    /**
     * Set false when the cell is attached and true once the matrix has been built, so overlays
     * stay hidden until their positions can be computed.
     */
    var isDetectionVisible = false
    var orientationListener: TPScreenUtils.OrientationListener? = null
    /**
     * Set by onConfigurationChanged just before it calls initViews, and cleared inside initViews
     * after use.
     */
    private var isConfigChanging = false

    companion object {
        /**
         * Total cell margin in pixels; the cell gets half of it on each side, and the matrix adds
         * the same half as its final offset.
         */
        val cellMarginPx = TPScreenUtils.dp2px(32, BaseApplication.instance)
        private val simpleClassName = this::class.java.simpleName
        /**
         * Fixed fragment tag, which lets the fragment manager find the empty-area dialog by name.
         */
        private val emptyAreaTipsDialogTag = "${simpleClassName}_emptyAreaTipsDialog"
    }

    /** 在 [initViews] 开始时调用，由子类初始化视图 */
    abstract fun prepareViews()

    /** 保存区域信息 */
    abstract fun saveRegions()

    /** 创建区域信息，isFull 为 true 时覆盖整个画面 */
    open fun createRegionInfo(isFull: Boolean): RegionInfo {
        // The full area spans 0 to 10000 on both axes; the matrix's first step scales by 0.0001,
        // so it maps to 0..1 before the display-area offset and scale are applied.
        val areaInfo = if (isFull) {
            RegionInfo.AreaInfo(0f, 0f, 10000f, 10000f, viewModel.isRectOnly())
        } else {
            RegionInfo.AreaInfo(0f, 0f, 0f, 0f, viewModel.isRectOnly())
        }
        // Region id, threshold and the three enhance flags come from the view model and intent
        // extras; the three empty strings are passed as given.
        return RegionInfo(
            viewModel.findFreeRegionId(), areaInfo, "", "", "",
            isPeopleEnhanceEnabled, isVehicleEnhanceEnabled, isNonVehicleEnhanceEnabled,
            SettingUtil.getDefaultThreshold(viewModel.detectType).toString()
        )
    }

    /** 创建默认画线信息 */
    open fun createDefaultLine(): LineCrossingDetectRegionInfo {
        // Both end points share the y from getLineSpacing, so a new line is horizontal between x
        // 1666 and 8333, and each new line sits at a different height.
        return LineCrossingDetectRegionInfo(
            viewModel.findFreeLineId().toString(),
            1666, getLineSpacing(), 8333, getLineSpacing(), 50,
            DetectionFlexibleLineView.ArrowDirection.DIRECTION_BOTH.ordinal,
            "", "", "",
            isPeopleEnhanceEnabled, isVehicleEnhanceEnabled, isNonVehicleEnhanceEnabled
        )
    }

    /** viewModel 中区域列表更新后的回调 */
    open fun onAreasUpdated(areaInfoList: List<RegionInfo>) {}

    /** viewModel 中画线列表更新后的回调 */
    open fun onLinesUpdated(lineInfoList: List<LineCrossingDetectRegionInfo>) {}

    /** 通道状态变化（就绪 / 不可用）回调 */
    open fun onChannelStatusChanged() {}

    /** 设置区域可见性 */
    open fun setAreaVisibility(visible: Boolean) {
        // The overlays only show if the caller asks and the matrix is ready; hidden overlays use
        // INVISIBLE, so they keep their layout.
        val actualVisible = visible && isDetectionVisible
        val targetViews = if (viewModel.isLineCrossingMode()) lineViews else areaViews
        targetViews.forEach { TPViewUtils.setVisibility(if (actualVisible) View.VISIBLE else View.INVISIBLE, it) }
        // Hidden overlays pass true here, which disables every edit button.
        updateEditButtons(!actualVisible)
    }

    /** 空区域提示弹窗标题 */
    open fun getEmptyAreaTipsTitle(): String = getString(StringRes.setting_empty_area_tips_title)

    /** 往容器中动态添加新区域 */
    open fun addNewArea() {
        // The region count caps the list; at the cap the call does nothing, and canAddArea keeps
        // the add button disabled in the same case.
        if (viewModel.regionInfos.size >= viewModel.getRegionCount()) {
            return
        }
        val regionInfo = createRegionInfo(isFull = false)
        // The region starts with a zero-size area, so nothing is visible until the user drags it
        // out.
        val areaView = DetectionFlexibleAreaView(this, matrix, regionInfo)
        areaView.setCanEdit(true)
        areaView.setAreaListener(this)
        // The view model entry and the view are appended together to keep their indices aligned
        // for onAreaDeleted.
        viewModel.addRegionInfo(regionInfo)
        areaViews.add(areaView)
        container?.addView(areaView)
        setSelectedArea(areaView)
        updateEditButtons()
    }

    /** 往容器中动态添加新线 */
    open fun addNewLine() {
        // Lines share the region count as their cap.
        if (viewModel.lineInfos.size >= viewModel.getRegionCount()) { return }
        // Built before lineViews.add, so getLineSpacing sees the number of existing lines: the
        // first line gets y 5000, the second 6666.
        val lineInfo = createDefaultLine()
        val lineView = DetectionFlexibleLineView(this, matrix, lineInfo)
        lineView.setCanEdit(true)
        lineView.setAreaListener(this)
        viewModel.addLineInfo(lineInfo)
        lineViews.add(lineView)
        container?.addView(lineView)
        setSelectedLine(lineView)
        updateEditButtons()
    }

    /** 刷新编辑按钮的可用状态 */
    fun updateEditButtons(hideWhenDetectionHidden: Boolean = false) {
        // Example: channel ready and not hidden, 2 of 4 regions used, so add and the second button
        // pair are enabled; any not-ready channel disables all of them.
        val isEnabled = !hideWhenDetectionHidden && isChannelReady
        val canAdd = canAddArea() && isEnabled
        setButtonEnabled(addAreaIcon, addAreaText, canAdd)
        val hasRegions = hasRegionsConfigured() && isEnabled
        setButtonEnabled(addLineIcon, addLineText, hasRegions)
        // The clear pair is updated only for detect type 4, where initViews makes it visible;
        // other types leave it untouched.
        if (viewModel.detectType == 4) {
            setButtonEnabled(clearIcon, clearText, hasRegions)
        }
    }

    /**
     * 从区域信息列表中删除指定位置的区域
     *
     * @param index 需删除的区域在列表中的位置
     */
    open fun removeRegionInfo(index: Int) {
        val list = viewModel.regionInfos
        // Out-of-range indexes are ignored, including the -1 that indexOf returns for a view that
        // is not in the list.
        if (index in list.indices) {
            list.removeAt(index)
        }
    }

    /**
     * 从画线信息列表中删除指定位置的画线
     *
     * @param lineInfoIndex 当前移除画线的位置
     */
    open fun removeLineInfo(lineInfoIndex: Int) {
        val list = viewModel.lineInfos
        if (lineInfoIndex in list.indices) {
            list.removeAt(lineInfoIndex)
        }
    }

    override fun fitsSystemWindows(): Boolean = true

    override fun initData(bundle: Bundle?) {
        // Missing extras fall back to an empty device id, -1 for channel and list type, and 0 for
        // detect type.
        val devId = intent.getStringExtra("extra_device_id") ?: ""
        val channelId = intent.getIntExtra("extra_channel_id", -1)
        val listType = intent.getIntExtra("extra_list_type", -1)
        viewModel.init(devId, channelId, listType)
        // The device id is replaced with the one read from the setting the view model loaded.
        viewModel.devId = viewModel.getSetting().getDeviceID()
        viewModel.detectType = intent.getIntExtra("setting_detection_type", 0)
        isPeopleEnhanceEnabled = intent.getBooleanExtra("setting_detection_people_enhance_enabled", false)
        isVehicleEnhanceEnabled = intent.getBooleanExtra("setting_detection_vehicle_enhance_enabled", false)
        isNonVehicleEnhanceEnabled = intent.getBooleanExtra("setting_detection_nonvehicle_enhance_enabled", false)
        // Cleared so that the first ready status from the player counts as a change and shows the
        // overlays.
        isChannelReady = false
        // The player view model is scoped to this activity and is released in onDestroy.
        playerViewModel = ViewModelProvider(this).get(PlayerForSettingViewModel::class.java).also {
            it.initPlayer(this, viewModel.getSetting(), viewModel.subIndex, viewModel.channelIndex, true)
        }
        viewModel.refreshDisplayRegions()
        // Enabled here and disabled in onDestroy.
        orientationListener = TPScreenUtils.OrientationListener(this)
        orientationListener?.enable()
        viewModel.onWakeUpStateChanged(true)
    }

    fun createMarginParams(margin: Int): FrameLayout.LayoutParams {
        // -1 is the framework's match-parent value, so the params fill the container less the
        // given margin on every side.
        val params = FrameLayout.LayoutParams(-1, -1)
        params.setMargins(margin, margin, margin, margin)
        return params
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Also runs again from onConfigurationChanged, so subclasses must be able to set up their
        // views more than once.
        prepareViews()
        cellView = TorbeTixView(this, true, 0, this).also {
            it.layoutParams = FrameLayout.LayoutParams(-1, -1)
        }
        attachCellView()
        // Passes false only when the rebuild comes from a configuration change.
        viewModel.updateDisplayRegionInfoList(!isConfigChanging)
        isConfigChanging = false
        if (viewModel.detectType == 4) {
            // Detect type 4 shows the line and clear controls and relabels the add button for
            // lines.
            TPViewUtils.setVisibility(View.VISIBLE, addLineIcon, addLineText, clearIcon, clearText, bottomLayout)
            TPViewUtils.setText(addAreaText, getString(StringRes.setting_add_line))
        }
        updateEditButtons()
    }

    fun attachCellView() {
        onPrepareCellView()
        cellView?.apply {
            // Hides the overlays until the next display-area callback rebuilds the matrix for the
            // new cell.
            isDetectionVisible = false
            (parent as? ViewGroup)?.removeView(this)
            // Any earlier parent is detached first, since a view with a parent cannot be added
            // again.
            container?.addView(this, 0, createMarginParams(cellMarginPx / 2))
        }
    }

    /** attachCellView 之前调用，子类可配置 cellView 参数 */
    open fun onPrepareCellView() {}

    /** 重设当前画线 */
    fun resetCurrentLine() {
        currentLine?.resetLine()
    }

    override fun onAreaSelected(view: FlexibleBaseView) {
        // Only line views react to selection here; areas are selected through addNewArea,
        // addAreaViews and onAreaDeleted.
        if (view is DetectionFlexibleLineView) setSelectedLine(view)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        playerViewModel?.let { pvm ->
            pvm.getVideoViewLiveData().observe(this) { renderView ->
                cellView?.apply {
                    this@BaseSettingDetectionRegionActivity.renderView = renderView
                    setIsCellViewHasMargin(false)
                    setVideoView(renderView)
                    renderView.setDisplayAreaChangeListener { left, right, top, bottom ->
                        val viewWidth = right - left
                        val viewHeight = bottom - top
                        // A zero width or height would make the scale divide by zero, so such
                        // callbacks are dropped.
                        if (viewWidth == 0f || viewHeight == 0f) return@setDisplayAreaChangeListener
                        // The matrix work runs in a coroutine so it can read the cell's measured
                        // size.
                        getCoroutineScope().launch {
                            val cell = cellView ?: return@launch
                            // A stored point x becomes ((x * 0.0001 - left) * cell.width / (right
                            // - left)) + cellMarginPx / 2; for example x 5000 with left 0, right
                            // 1, cell width 1000 and a margin of 64 gives 532.
                            this@BaseSettingDetectionRegionActivity.matrix.reset()
                            this@BaseSettingDetectionRegionActivity.matrix.postScale(0.0001f, 0.0001f)
                            this@BaseSettingDetectionRegionActivity.matrix.postTranslate(-left, -top)
                            val scaleX = cell.width / viewWidth
                            val scaleY = cell.height / viewHeight
                            this@BaseSettingDetectionRegionActivity.matrix.postScale(scaleX, scaleY)
                            this@BaseSettingDetectionRegionActivity.matrix.postTranslate(cellMarginPx / 2f, cellMarginPx / 2f)
                            isDetectionVisible = true
                            (areaViews + lineViews).forEach { it.refreshPosition() }
                            setAreaVisibility(isChannelReady)
                        }
                    }
                }
            }
            pvm.getStatusLiveData().observe(this) { status ->
                cellView?.updateStatus(false, true, status)
                val channelStatus = status.channelStatus
                // Only changes matter: a repeated ready status, or a repeated not-ready one, does
                // nothing.
                if (channelStatus == 2) {
                    if (!isChannelReady) {
                        isChannelReady = true
                        setAreaVisibility(true)
                        // setAreaVisibility runs after the flag changes, and so sees the new
                        // value in updateEditButtons. The buttons then follow through the
                        // channel-status callback and later refreshes.
                        onChannelStatusChanged()
                    }
                } else if (isChannelReady) {
                    // The overlays are hidden while the flag is still true; the buttons are
                    // disabled by the hide either way.
                    setAreaVisibility(false)
                    isChannelReady = false
                    onChannelStatusChanged()
                }
            }
            pvm.getPasswordResultLiveData().observe(this) { isAuthSucceed ->
                if (isAuthSucceed) {
                    // A correct password restarts preview; a wrong one shows the error for the
                    // channel stored by onAuth.
                    pvm.restartPlayIfStopped()
                } else {
                    showPasswordErrorDialog(this@BaseSettingDetectionRegionActivity, viewModel.getSetting(), viewModel.channelIndex, authChannelId)
                }
            }
        }
        // Each list update rebuilds every overlay from scratch and then applies the current
        // visibility.
        viewModel.regionInfoLiveData.observe(this) {
            addAreaViews(it)
            setAreaVisibility(isChannelReady)
        }
        viewModel.lineInfoLiveData.observe(this) {
            addLineViews(it)
            setAreaVisibility(isChannelReady)
        }
        viewModel.saveResult.observe(this) {
            // Only a successful save closes the page; a false result leaves it open.
            if (it) finishWithRefresh()
        }
    }

    override fun reqData() {
        playerViewModel?.restartPlayIfStopped()
    }

    override fun onDeviceWakeUpResult(result: Int?) {
        super.onDeviceWakeUpResult(result)
        // A failed wake-up shows the cell's wake-up failure (the cover opens the wake-up help)
        if (result != 0) cellView?.showWakeUpFailed()
    }

    fun addAreaViews(areaInfoList: List<RegionInfo>) {
        // Old views leave the container before the list is cleared; clearing first would strand
        // them on screen.
        removeAreaViews()
        areaViews.clear()
        areaInfoList.forEachIndexed { index, regionInfo ->
            val areaView = DetectionFlexibleAreaView(this, matrix, regionInfo)
            areaView.setCanEdit(true)
            areaView.setAreaListener(this)
            areaViews.add(areaView)
            container?.addView(areaView)
            // The last view in the list ends up selected.
            if (index == areaInfoList.size - 1) setSelectedArea(areaView)
        }
        onAreasUpdated(areaInfoList)
    }

    override fun onAreaDeleted(view: FlexibleBaseView) {
        // Lines are deleted through deleteCurrentLine, so other view types are ignored.
        val areaView = view as? DetectionFlexibleAreaView ?: return
        container?.removeView(areaView)
        // The index must be read before the view leaves areaViews, or indexOf would return -1 and
        // the view model entry would stay.
        removeRegionInfo(areaViews.indexOf(areaView))
        areaViews.remove(areaView)
        if (areaViews.isEmpty()) {
            currentArea = null
        } else {
            // After a delete, the last remaining area becomes the selected one.
            setSelectedArea(areaViews.last())
        }
        updateEditButtons()
    }

    fun addLineViews(lineInfoList: List<LineCrossingDetectRegionInfo>) {
        removeLineViews()
        lineViews.clear()
        lineInfoList.forEachIndexed { index, lineInfo ->
            val lineView = DetectionFlexibleLineView(this, matrix, lineInfo)
            lineView.setCanEdit(true)
            lineView.setAreaListener(this)
            lineViews.add(lineView)
            container?.addView(lineView)
            if (index == lineInfoList.size - 1) setSelectedLine(lineView)
        }
        onLinesUpdated(lineInfoList)
    }

    /** 删除当前选中的画线 */
    open fun deleteCurrentLine() {
        if (lineViews.isNotEmpty()) {
            currentLine?.let { line ->
                container?.removeView(line)
                // The same order as onAreaDeleted: take the index before removing the view from
                // lineViews.
                removeLineInfo(lineViews.indexOf(currentLine))
                lineViews.remove(currentLine)
                if (lineViews.isEmpty()) {
                    currentLine = null
                } else {
                    setSelectedLine(lineViews.last())
                }
                updateEditButtons()
            }
        }
    }

    /**
     * 将画线视图的端点与方向写入画线信息
     * @param line 当前画线视图
     * @param lineInfo 对应画线信息
     */
    open fun fillLineInfo(line: DetectionFlexibleLineView, lineInfo: LineCrossingDetectRegionInfo) {
        val points = line.getLinePoints()
        // The line info is written only when the view reports exactly two points; otherwise it
        // keeps its old values.
        if (points.size == 2) {
            lineInfo.setPt1X(points[0].x)
            lineInfo.setPt1Y(points[0].y)
            lineInfo.setPt2X(points[1].x)
            lineInfo.setPt2Y(points[1].y)
            lineInfo.setDirection(line.getArrowDirection().ordinal)
        }
    }

    /** 用区域视图的当前区域和云台位置生成新的区域信息，无云台信息时沿用原值 */
    open fun getCurRegionInfo(areaView: DetectionFlexibleAreaView, originRegionInfo: RegionInfo): RegionInfo {
        val curAreaInfo = areaView.curAreaInfo
        // Each pan, tilt and zoom value falls back to the original one on its own when the PTZ
        // status or that field is null.
        return originRegionInfo.copy(
            areaInfo = curAreaInfo,
            positionPan = SettingManagerContext.ptzStatusInfo?.positionPan ?: originRegionInfo.positionPan,
            positionTilt = SettingManagerContext.ptzStatusInfo?.positionTilt ?: originRegionInfo.positionTilt,
            positionZoom = SettingManagerContext.ptzStatusInfo?.positionZoom ?: originRegionInfo.positionZoom
        )
    }

    fun removeAreaViews() {
        areaViews.forEach { container?.removeView(it) }
    }

    fun removeLineViews() {
        lineViews.forEach { container?.removeView(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Makes initViews pass false to the view model, then initViews clears the flag.
        isConfigChanging = true
        // Releases the video view from the old cell so the same render view can be handed to the
        // new cell that initViews creates.
        cellView?.releaseVideoView()
        initViews(null)
        cellView?.apply {
            setIsCellViewHasMargin(false)
            renderView?.let { setVideoView(it) }
            // The new cell shows the last known player status at once, without waiting for the
            // next status update.
            playerViewModel?.getPlayerStatus()?.let { updateStatus(false, true, it) }
        }
        setFullScreen(isLandscape2())
    }

    override fun isLightStatusBar(): Boolean = !isLandscape2()

    override fun getStatusBarColor(): Int = if (!isLandscape2()) ColorRes.status_bar_portrait else super.getStatusBarColor()

    override fun setFullScreen(fullScreen: Boolean) {
        super.setFullScreen(fullScreen)
        if (!isLandscape2()) {
            // The soft input mode is set only in portrait.
            window.setSoftInputMode(48)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(isLandscape2())
    }

    override fun onPause() {
        super.onPause()
        playerViewModel?.apply {
            // Preview stops only if it is still playing; onResume restarts it if stopped.
            if (!isPlayerStopped()) stopPreview()
            setInBackground(true)
        }
    }

    override fun onResume() {
        super.onResume()
        playerViewModel?.apply {
            restartPlayIfStopped()
            setInBackground(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playerViewModel?.releasePlayer()
        orientationListener?.disable()
    }

    override fun onBackPressed() {
        // In landscape, back requests a different orientation instead of leaving the page.
        if (isLandscape2()) {
            requestedOrientation = 1
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including finishWithRefresh.
        overridePendingTransition(AnimRes.close_enter, AnimRes.close_exit)
    }

    fun setSelectedArea(areaView: DetectionFlexibleAreaView) {
        // On the first selection currentArea is null and only the new view enters edit state.
        currentArea?.setEditStatus(false)
        areaView.setEditStatus(true)
        currentArea = areaView
    }

    open fun setSelectedLine(line: DetectionFlexibleLineView) {
        currentLine?.setEditStatus(false)
        line.setEditStatus(true)
        currentLine = line
    }

    fun getDisplayRatio(): Float {
        // A circular fisheye picture uses a ratio of 1; everything else uses the player's
        // height-to-width ratio.
        return if (viewModel.getSetting().isSupportFishEye && viewModel.getSetting().isFishEyeCircle()) {
            1f
        } else {
            viewModel.getSetting().playerHeightWidthRatio
        }
    }

    open fun finishWithRefresh() {
        val intent = Intent()
        // Returns result code 1 with a refresh flag so the page that opened this one can reload.
        intent.putExtra("setting_need_refresh", true)
        setResult(1, intent)
        finish()
    }

    fun getLineSpacing(): Int {
        // Truncation gives 5000, 6666 and 3333 for 0, 1 and 2 existing lines, and 8333 for more.
        return when (lineViews.size) {
            0 -> 5000.0
            1 -> 6666.666666666667
            2 -> 3333.3333333333335
            else -> 8333.333333333334
        }.toInt()
    }

    /** 是否可添加区域/线 */
    open fun canAddArea(): Boolean {
        return if (viewModel.detectType == 4) {
            // Detect type 4 counts lines and other types count regions, both against the same
            // region count.
            viewModel.lineInfos.size < viewModel.getRegionCount()
        } else {
            viewModel.regionInfos.size < viewModel.getRegionCount()
        }
    }

    open fun hasRegionsConfigured(): Boolean {
        return if (viewModel.detectType == 4) {
            viewModel.lineInfos.isNotEmpty()
        } else {
            viewModel.regionInfos.isNotEmpty()
        }
    }

    fun setButtonEnabled(imageView: ImageView?, textView: TextView?, isEnabled: Boolean) {
        imageView?.setEnabled(isEnabled)
        textView?.setEnabled(isEnabled)
        // Text color follows the enabled state only in portrait; landscape changes just the
        // enabled flag.
        if (!isLandscape2() && textView != null) {
            textView.setTextColor(ContextCompat.getColor(this, if (isEnabled) ColorRes.text_enabled else ColorRes.text_disabled))
        }
    }

    // ── PlayerOperationCallback（播放器交互回调） ──────────────────────────────

    override fun devReqAuthenticatePwd(password: String) {
        // The result comes back through the password result observer.
        playerViewModel?.authenticatePassword(password)
    }

    override fun gotoSetPassword() {}
    override fun gotoEnableCloudStorage() {}
    override fun gotoBuyFlow() {}
    override fun gotoLensMaskSchedule() {}
    override fun isLineShortest(isShortest: Boolean) {
        // A too-short line only shows a toast; nothing in this class changes the line.
        if (isShortest) showToast(getString(StringRes.setting_line_too_short))
    }
    /**
     * 95 elapsed seconds still shows the loading text; from 96 on it shows the almost-done text.
     */
    override fun getCustomProgressText(elapsedSeconds: Int): String =
        getString(if (elapsedSeconds < 96) StringRes.custom_progress_loading else StringRes.custom_progress_almost_done)
    override fun getInfoPosition(): Int = 0

    // ── CellViewCallback（TorbeTixView 回调） ───────────────────────────────

    override fun onRetryClicked(torbeTixView: TorbeTixView?) {
        // Retry starts preview again without rebuilding the cell.
        playerViewModel?.startPreview()
    }
    override fun gotoDoorbellHostOfflineHelp() {}
    override fun gotoOfflineHelp() {}
    override fun gotoFlowCardRecharge(referrer: String?) {}
    override fun buySdcard() {}
    override fun goSdcardStatus() {}
    override fun onClick(torbeTixView: TorbeTixView?, e: MotionEvent) {}
    override fun onClickAddVideo(torbeTixView: TorbeTixView?) {}
    override fun onClickPlay(torbeTixView: TorbeTixView?) {}
    override fun onLongClickUp(torbeTixView: TorbeTixView?) {}
    override fun onDown(torbeTixView: TorbeTixView?) {}
    override fun onDoubleClick(torbeTixView: TorbeTixView?, x: Int, y: Int) {}
    override fun onFocusChange(torbeTixView: TorbeTixView?, hasFocus: Boolean) {}
    override fun onGetVideoVerticalOffset(torbeTixView: TorbeTixView?): Int = 0

    override fun onGetCoverMarginTop(torbeTixView: TorbeTixView?): Int = 0

    override fun onGetIfAlwaysSendActionDown(torbeTixView: TorbeTixView?): Boolean = false

    override fun onGetIsForeground(torbeTixView: TorbeTixView?): Boolean = true

    override fun onGetNoStreamResource(torbeTixView: TorbeTixView?): Int = 0

    override fun onDrag(torbeTixView: TorbeTixView?, event: DragEvent?): Boolean = false

    override fun onLongClick(torbeTixView: TorbeTixView?) {}
    override fun onWakeUpClick(torbeTixView: TorbeTixView?) {}
    override fun onShowLocator(torbeTixView: TorbeTixView?, distance: Float, distanceMax: Float, azimuth: Float, height: Float) {}
    override fun onLocatorTouchUp(torbeTixView: TorbeTixView?, locator: DragableLocator?, x: Float, y: Float) {}
    override fun onLocatorTouchDown(torbeTixView: TorbeTixView?, locator: DragableLocator?, x: Float, y: Float) {}
    override fun updateLensMaskInfo(torbeTixView: TorbeTixView?) {}
    override fun shouldShowRecordTime(torbeTixView: TorbeTixView?): Boolean = false
    override fun shouldShowMute(): Boolean = false
    override fun onShowBlueTooth(torbeTixView: TorbeTixView?) {}

    override fun onAuth(torbeTixView: TorbeTixView?, channelIndex: Int) {
        // Kept so the password error dialog can report the same channel later.
        authChannelId = channelIndex
        showInputPwdDialog(this, viewModel.getSetting(), viewModel.channelIndex, authChannelId)
    }

    override fun onDeviceOffline(torbeTixView: TorbeTixView?, errorCode: Int) {
        // The first flag is true only when the channel index is 1.
        torbeTixView?.showLoadFailed(viewModel.channelIndex == 1, viewModel.getSetting().isNVR)
    }

    override fun onWakeUpFail() {}

    override fun onGetCoverRatio(torbeTixView: TorbeTixView?): String? = null
    override fun onAttachCoverBitmap(torbeTixView: TorbeTixView?): Bitmap? = null
    override fun onGetVideoDisplayRatio(torbeTixView: TorbeTixView?): Float {
        val setting: DeviceForCover = viewModel.getSetting()
        // Corridor devices are checked first and always get 0.5625, even in landscape; other
        // devices get 0 in landscape or with fisheye.
        return when {
            setting.isSupportCorridor -> 0.5625f
            isLandscape2() || setting.isSupportFishEye -> 0f
            else -> setting.playerHeightWidthRatio
        }
    }

    override fun onGetScaleMode(torbeTixView: TorbeTixView?): Int {
        val setting: DeviceForSetting = viewModel.getSetting()
        if (setting.isSupportCorridor) {
            // For corridor devices, scale mode 0 needs both a corridor mode other than 0 or 1 and
            // either landscape or fisheye; with mode 2 in portrait without fisheye the result is
            // still 1.
            val corridorMode = UiHelper.getCorridorMode(setting.getImageSwitchFlipType(), setting.getImageSwitchRotateType())
            if (corridorMode != 0 && corridorMode != 1 && (isLandscape2() || setting.isSupportFishEye)) {
                return 0
            }
        } else if (isLandscape2() || setting.isSupportFishEye || setting.isGunBallDevice()) {
            return 0
        }
        return 1
    }

    override fun onGetPreviewMainRatio(torbeTixView: TorbeTixView?): Float = viewModel.getSetting().playerHeightWidthRatio
    override fun onSingleTouch(torbeTixView: TorbeTixView?, fingerId: Int, x: Int, y: Int) {}
    override fun onPlayByCellular(torbeTixView: TorbeTixView?) { playerViewModel?.enableCellularPlay() }
    override fun onGetIfShowAddWhenNotOccupy(): Boolean = false
    override fun onDoubleTouch(torbeTixView: TorbeTixView?, action: Int, firstX: Int, firstY: Int, secondX: Int, secondY: Int) {}

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    override fun onShowWakeUpHelp() {}

    override fun onShowNoSdcardLayout(torbeTixView: TorbeTixView?) {}
    override fun onShowOsd(torbeTixView: TorbeTixView?) {
        // The time text is set only for fisheye devices that have a positive play time.
        if (viewModel.getSetting().isSupportFishEye) {
            val status = playerViewModel?.getPlayerStatus()
            if (status != null && status.playTime > 0L) {
                val osdTime = TPTimeUtils.getTimeStringWithTimeZone(getString(StringRes.osd_time_format), status.playTime)
                torbeTixView?.setTimeText(
                    osdTime.replace(
                        resources.getString(StringRes.common_week),
                        resources.getString(StringRes.common_week_alias)
                    )
                )
            }
        }
    }

    fun showEmptyAreaTipsDialog() {
        // The title comes from getEmptyAreaTipsTitle, so subclasses can change the message.
        TipsDialog.newInstance(getEmptyAreaTipsTitle(), "", false, false)
            .addButton(1, getString(StringRes.common_cancel), ColorRes.text_enabled)
            .addButton(2, getString(StringRes.common_confirm), ColorRes.theme_highlight)
            .setOnClickListener { dialogId, dialog ->
                if (dialogId == 2) {
                    // Confirming replaces every region with one full-picture region and saves it.
                    viewModel.setRegionInfos(ArrayList<RegionInfo>().also {
                        it.add(createRegionInfo(isFull = true))
                    })
                    saveRegions()
                }
                // Any button closes the dialog, and the full-screen state is set again for the
                // current orientation.
                dialog.dismiss()
                setFullScreen(isLandscape2())
            }.show(supportFragmentManager, emptyAreaTipsDialogTag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This request code and result close the dialog with that tag and return without calling
        // super.
        if (requestCode == 407 && resultCode == 1) {
            (supportFragmentManager.findFragmentByTag("media_encrypt_dialog") as? CommonWithPicEditTextDialog)?.dismiss()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
