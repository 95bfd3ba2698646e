/*
 * Exposes a React Native view, registered as TRNDevicePlayerView, that plays a live preview of one
 * device channel inside a TorbeTixView. The mac, listType and channelID props each call
 * updatePlayer, which looks up the device's settings, creates or reuses a single IPCMediaPlayer,
 * and starts a muted preview. The player and the view call back into this manager. A status change
 * is sent to JS as an onStatusChange event, and status 1 starts an alarm-state check that can stop
 * playback or lead to a password dialog. State is kept for only the most recent view:
 * createViewInstance releases the old player and resets every field, and JS commands for any other
 * view are ignored.
 */
package com.jaltatia.tppluginmanagerimplmodule.rnpackage.viewmanager

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.async.RequestExecutor
import app.devicehelper.UiHelper
import devicecallback.DeviceOperationCallback
import app.zenvolio.ReactNativeSetup
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPDisplayInfoFishEye
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.uifoundation.dialog.LoadingDialog
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.toast.ToastManager
import com.jaltatia.uifoundation.view.DragableLocator
import devicesetting.DeviceSettingManagerImpl
import k2.a_2

/**
 * Acts as the view manager, the cell view's callback and the player's video-view listener at once,
 * so every callback reads the same device, player and view fields.
 */
class TRNDevicePlayerViewManager(
    private val callerContext: ReactApplicationContext
): SimpleViewManager<TorbeTixView>(), TorbeTixView.CellViewCallback,
    IPCMediaPlayer.OnVideoChangeListener, DeviceOperationCallback {

    /**
     * Stays -1 until the channelID prop arrives; it is passed as-is to the settings lookup and to
     * the player.
     */
    private var channelId: Int = -1

    /**
     * While this is empty, updatePlayer returns at once, so no player exists until the mac prop
     * has been set.
     */
    private var deviceId: String = ""
    /**
     * Last status sent to JS; an event is emitted only when the code changes. For example,
     * statuses 0, 1, 1, 2 produce events for 1 and 2 only, since initData starts this at 0.
     */
    private var channelStatus: Int = 0

    /**
     * Re-fetched on every updatePlayer call. Most ratio and mode callbacks fall back to 0 or a
     * default while it is null.
     */
    private var device: DeviceForSetting? = null

    /**
     * -1 means the prop has not arrived yet, and updatePlayer needs a real value.
     */
    private var listType: Int = -1

    /**
     * The only view this manager drives; receiveCommand matches commands against it by identity.
     */
    private var torbeTixView: TorbeTixView? = null

    /**
     * Created lazily by updatePlayer and reused across prop changes; release() is the only place
     * it is released.
     */
    private var ipcPlayer: IPCMediaPlayer? = null
    /**
     * Allows at most one alarm-state check at a time. devCheckUserInfo clears it when the request
     * starts and sets it back only when the check ends by stopping playback. After a successful
     * check it stays false, so no further checks run until initData.
     */
    private var needAuth = true
    /**
     * Reason from the latest onAuth; a later password-error dialog reuses it.
     */
    private var authFinishReason = 0

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): TorbeTixView {
        // The old player must be released before initData clears the reference, because initData
        // sets ipcPlayer to null without releasing it.
        release()
        initData()
        return TorbeTixView(callerContext, true, 0, this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            torbeTixView = this
        }
    }

    /**
     * React delivers props one at a time, so updatePlayer can run several times. Early calls
     * return until deviceId and listType are both set, and a later change restarts preview with
     * the new value.
     */
    @ReactProp(name = PROP_MAC)
    fun setMac(cellView: TorbeTixView, mac: String) {
        this.deviceId = mac
        updatePlayer()
    }

    @ReactProp(name = PROP_LIST_TYPE)
    fun setListType(cellView: TorbeTixView, listType: Int) {
        this.listType = listType
        updatePlayer()
    }

    @ReactProp(name = PROP_CHANNEL_ID)
    fun setChannelId(cellView: TorbeTixView, channelId: Int) {
        this.channelId = channelId
        updatePlayer()
    }

    /**
     * Registers onStatusChange as a bubbling event so the JS component can receive it through a
     * prop of the same name.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>().put(PROP_ON_STATUS_CHANGE, MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", PROP_ON_STATUS_CHANGE))).build()
    }

    override fun onAttachCoverBitmap(torbeTixView: TorbeTixView?): Bitmap? {
        return null
    }

    override fun onGetPreviewMainRatio(torbeTixView: TorbeTixView?): Float {
        // 0f is returned while no device settings have been loaded.
        return device?.playerHeightWidthRatio ?: 0f
    }

    override fun shouldShowRecordTime(torbeTixView: TorbeTixView?): Boolean {
        return false
    }

    override fun onShowNoSdcardLayout(torbeTixView: TorbeTixView?) {

    }

    override fun getInfoPosition(): Int {
        return 0
    }

    override fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        val statusCode = status.channelStatus
        if (statusCode != channelStatus) {
            torbeTixView?.let { cellView ->
                Arguments.createMap().let { map ->
                    map.putInt("status", statusCode)
                    // The event targets the view's React tag. If there is no current React
                    // context, the event is dropped silently.
                    currentReactContext?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(cellView.id, PROP_ON_STATUS_CHANGE, map)
                }
            }
            channelStatus = statusCode
        }
        // Runs on every status-1 update, but devCheckUserInfo does nothing while needAuth is
        // false.
        if (statusCode == 1) {
            ipcPlayer?.let { devCheckUserInfo(it) }
        }
        torbeTixView?.let { cellView ->
            cellView.updateStatus(false, true, status)
            // Forces a measure and layout at the view's current size so its children show the new
            // status without waiting for a layout pass.
            refreshViewChildrenLayout(cellView)
        }
    }

    override fun onWakeUpClick(torbeTixView: TorbeTixView?) {

    }

    override fun shouldShowMute(): Boolean {
        return false
    }

    override fun onClick(torbeTixView: TorbeTixView?, event: MotionEvent) {

    }

    override fun onSingleTouch(torbeTixView: TorbeTixView?, maskOffset: Int, maskWidth: Int, maskHeight: Int) {

    }

    override fun onDown(torbeTixView: TorbeTixView?) {

    }

    override fun onLongClick(torbeTixView: TorbeTixView?) {

    }

    override fun onLongClickUp(torbeTixView: TorbeTixView?) {

    }

    override fun onDoubleTouch(torbeTixView: TorbeTixView?, maskOffset: Int, newScale: Int, width: Int, height: Int, maskWidth: Int) {

    }

    override fun onDoubleClick(torbeTixView: TorbeTixView?, maskOffset: Int, maskWidth: Int) {

    }

    override fun onVideoViewAdd(videoView: TPTextureGLRenderView, player: IPCMediaPlayer) {
        // Fish-eye geometry is taken from the device settings and set on the render view before
        // the view is attached below. Nothing is set while device is null.
        device?.let { device ->
            if (device.isSupportFishEye) {
                videoView.setDisplayInfo(TPDisplayInfoFishEye(device.isFishEyeCircle,
                    device.isFishEyeCenterCalibration, device.fishEyeInvalidPixelRatio,
                    device.fishEyeCirlceCenterX, device.fishEyeCircleCenterY,
                    device.fishEyeRadius))
                videoView.setDisplayMode(8)
            }
        }

        // The video view is attached on the UI thread, and the relayout below runs there too,
        // after the view is attached.
        torbeTixView?.run {
            UiThreadUtil.runOnUiThread {
                setIsCellViewHasMargin(false)
                setVideoView(videoView)
                refreshViewChildrenLayout(this)
            }
        }

    }

    override fun onVideoViewRemove() {

    }


    override fun onLocatorTouchDown(torbeTixView: TorbeTixView?, locator: DragableLocator?, locatorCenterX: Float, locatorCenterY: Float) {

    }

    override fun onLocatorTouchUp(torbeTixView: TorbeTixView?, locator: DragableLocator?, locatorCenterX: Float, locatorCenterY: Float) {

    }

    override fun onDrag(torbeTixView: TorbeTixView?, event: DragEvent?): Boolean {
        return false
    }

    override fun getCustomProgressText(progress: Int): String? {
        return null
    }

    override fun onClickPlay(torbeTixView: TorbeTixView?) {

    }

    override fun onRetryClicked(torbeTixView: TorbeTixView?) {
        // Retries with the existing player; this does nothing if the player was released.
        startPreview()
    }

    override fun onPlayByCellular(torbeTixView: TorbeTixView?) {
        ipcPlayer?.allowCellularPlay()
    }

    override fun onRecording(status: IPCAppBaseConstants.PlayerAllStatus) {

    }

    override fun onVolumeChange(status: IPCAppBaseConstants.PlayerAllStatus) {

    }

    override fun onGetVideoDisplayRatio(torbeTixView: TorbeTixView?): Float {
        // 0.5625 is 9:16, 0.28125 is half of it for dual stitched streams
        return if (device?.isSupportCorridor == true) {
            0.5625f
        } else {
            device?.let {
                return@let if (it.isSupportFishEye) {
                    0f
                } else {
                    if (it.isSupportDualStitch) 0.28125f else 0.5625f
                }
            } ?: 0f
        }
    }

    override fun onGetCoverRatio(torbeTixView: TorbeTixView?): String? {
        return null
    }

    override fun onGetCoverMarginTop(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onGetScaleMode(torbeTixView: TorbeTixView?): Int {
        // Corridor devices whose flip/rotate mapping is 0 or 1 always get 1. Otherwise a fish-eye
        // device gets 0 and a non-fish-eye device gets 1; with no device loaded the result is 0.
        return if (device?.isSupportCorridor == true) {
            val playMode = device?.let {
                UiHelper.mapStatusCode(it.imageSwitchFlipType, it.imageSwitchRotateType)
            }
            if (playMode == 1 || playMode == 0) 1
            else device?.isSupportFishEye?.let { isSupportFishEye -> if (isSupportFishEye) 0 else 1 }
                ?: 0
        } else {
            device?.isSupportFishEye?.let { isSupportFishEye -> if (isSupportFishEye) 0 else 1 }
                ?: 0
        }
    }

    override fun onFocusChange(torbeTixView: TorbeTixView?, hasFocus: Boolean) {

    }

    override fun onDeviceOffline(torbeTixView: TorbeTixView?, statusCode: Int) {

    }

    override fun onDataReceived() {

    }

    override fun onGetVideoVerticalOffset(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onGetIsForeground(torbeTixView: TorbeTixView?): Boolean {
        return true
    }

    override fun onGetIfAlwaysSendActionDown(torbeTixView: TorbeTixView?): Boolean {
        return false
    }

    override fun updateLensMaskInfo(torbeTixView: TorbeTixView?) {

    }

    override fun onShowLocator(torbeTixView: TorbeTixView?, locatorLeft: Float, locatorTop: Float, locatorWidth: Float, locatorHeight: Float) {

    }

    override fun onGetIfShowAddWhenNotOccupy(): Boolean {
        return false
    }

    override fun onShowBlueTooth(torbeTixView: TorbeTixView?) {

    }

    override fun onClickAddVideo(torbeTixView: TorbeTixView?) {

    }

    override fun onAuth(torbeTixView: TorbeTixView?, reason: Int) {
        // Does nothing until device settings are loaded. The reason is stored first so that a
        // wrong-password retry shows the same reason.
        device?.let { device ->
            authFinishReason = reason
            showInputPwdDialog(currentReactContext?.currentActivity, device, listType, authFinishReason)
        }
    }

    override fun onGetNoStreamResource(torbeTixView: TorbeTixView?): Int {
        return 0
    }

    override fun onVideoProgressUpdate(progress: Long) {

    }

    override fun onMapViewAdd(mMapView: RobotMapView, player: IPCMediaPlayer) {

    }

    override fun onRestartPlay() {
        // Starts preview only if the player reports it is stopped or no player exists.
        restartPreview()
    }

    override fun gotoLensMaskSchedule() {

    }

    override fun onWakeUpFail() {

    }

    override fun onShowWakeUpHelp() {

    }

    override fun goSdcardStatus() {

    }

    override fun buySdcard() {

    }

    override fun gotoSetPassword() {

    }

    override fun gotoEnableCloudStorage() {

    }

    override fun gotoFlowCardRecharge(url: String?) {

    }

    override fun gotoOfflineHelp() {

    }

    override fun gotoDoorbellHostOfflineHelp() {

    }

    override fun gotoBuyFlow() {

    }

    override fun onShowOsd(torbeTixView: TorbeTixView?) {

    }

    /**
     * Authenticates with the typed password for the loaded device. On 0 it enables the device and
     * restarts preview. Otherwise it disables the device and either reopens the password dialog or
     * shows a 2-second toast with the network error message.
     */
    override fun devReqAuthenticatePwd(password: String) {
        device?.let {
            val deviceId = it.devID
            val channelId = it.channelID
            RequestExecutor.executeRequest(
                request = {
                    SettingManagerContext.requestAuthenticate(deviceId, channelId, listType, password, false)
                },
                callback = { res ->
                    dismissLoading()
                    if (res == 0) {
                        DeviceSettingManagerImpl.setDeviceEnabled(true, deviceId)
                        restartPreview()
                    } else {
                        DeviceSettingManagerImpl.setDeviceEnabled(false, deviceId)
                        // -40401: wrong password
                        if (res == -40401) {
                            showPasswordErrorDialog(getCurrentActivity(), it, listType, authFinishReason)
                        } else {
                            ToastManager.showToast(
                                TPNetworkContext.getErrorMessage(res),
                                2000,
                                callerContext.currentActivity,
                                (callerContext.currentActivity as AppCompatActivity).supportFragmentManager
                            )
                        }
                    }
                })
            // The loading dialog covers the request; the callback dismisses it on every outcome.
            showLoading("")
        }
    }

    override fun receiveCommand(root: TorbeTixView, commandId: Int, args: ReadableArray?) {
        // Unknown command ids fall through the when below and do nothing.
        super.receiveCommand(root, commandId, args)
        // Commands are addressed to a specific view, but this manager keeps state for only the
        // most recent instance, so commands for any other TorbeTixView are ignored.
        if (root !== torbeTixView) {
            return
        }
        when (commandId) {
            COMMAND_SNAPSHOT_FOR_PRESET -> snapshotForPreset()
            COMMAND_STOP_PREVIEW -> stopPreview()
            COMMAND_RESTART_PREVIEW -> restartPreview()
            COMMAND_PAUSE_PREVIEW -> pausePreview()
            COMMAND_RESUME_PREVIEW -> resumePreview()
        }
    }

    private fun getCurrentActivity() : Activity? {
        // Prefers the activity of the context this manager was built with and falls back to the
        // current React context's activity.
        return callerContext.currentActivity ?: currentReactContext?.currentActivity
    }

    /**
     * Checks the device's alarm state before letting the player show video, and ends playback with
     * a status code when the check fails.
     */
    private fun devCheckUserInfo(targetPlayer: IPCMediaPlayer) {
        device?.let {
            val devId = it.devID
            val chanId = it.channelID
            if (!needAuth) {
                return
            }
            // Playback is blocked until the alarm-state result arrives; only a result of 0
            // unblocks it.
            targetPlayer.setAllowPlay(false)
            needAuth = false
            RequestExecutor.executeRequest(
                request = { getPlayService().getAlarmState(devId, listType) },
                callback = { alarmState ->
                if (targetPlayer === ipcPlayer) {
                    // Any nonzero state stops preview with that code unless a case below remaps
                    // it. For example, -40401 for a device with an empty password stops preview
                    // with -600812.
                    var stopStatus = alarmState
                    when (alarmState) {
                        0 -> {
                            targetPlayer.setAllowPlay(true)
                            getSettingService().setDeviceGroupFlag(true, devId)
                            return@executeRequest
                        }
                        // Not authenticated: report missing or wrong password
                        -40401 -> {
                            stopStatus = if (TextUtils.isEmpty(it.password)) {
                                -600812
                            } else {
                                -600806
                            }
                            getSettingService().setDeviceGroupFlag(false, devId)
                        }
                        // Share of this channel is no longer valid
                        -20506 -> if (it.isSharedDevice(chanId)) {
                            stopStatus = -27001
                        }
                    }
                    targetPlayer.stopPreview(stopStatus)
                    // Re-arms the check so the next status-1 update runs it again.
                    needAuth = true
                }
            })
        }
    }

    /**
     * Reuses a visible LoadingDialog found by tag and only updates its text and image. Otherwise
     * it shows a new one and tells showByManager whether a hidden dialog with that tag already
     * exists.
     */
    private fun showLoading(loadingText: String, loadingImage: Int = 0) {
        callerContext.currentActivity?.let { activity ->
            val dialog = findDialog(activity, (activity as AppCompatActivity).supportFragmentManager, "LoadingDialog")
            if (dialog is LoadingDialog && dialog.isShowing) {
                dialog.setLoadingTv(loadingText)
                dialog.setLoadingIv(loadingImage)
            } else {
                LoadingDialog.newInstance(null).apply {
                    setLoadingTv(loadingText)
                    setLoadingIv(loadingImage)
                }.run {
                    showByManager(this, activity, activity.supportFragmentManager, "LoadingDialog", dialog != null && !dialog.isShowing)
                }
            }
        }

    }

    private fun dismissLoading() {
        // Does nothing when the caller context has no current activity.
        callerContext.currentActivity?.let {
            dismissDialog(it, (it as AppCompatActivity).supportFragmentManager, "LoadingDialog")
        }
    }

    /**
     * Rebuilds playback from the current props. It needs deviceId and listType, and it skips
     * everything if no settings exist for that device and channel.
     */
    private fun updatePlayer() {
        if (deviceId.isEmpty() || listType == -1) {
            return
        }
        device = getSettingService().devGetDeviceForSetting(deviceId, channelId, listType)
        if (device != null) {
            val player = ipcPlayer
            // The first call creates the player and registers this manager as its listener. Later
            // calls stop the same player and point it at the new device instead of creating
            // another one.
            if (player == null) {
                ipcPlayer = IPCMediaPlayer(callerContext, deviceId, channelId, false, listType).apply {
                    setVideoViewChangeListener(this@TRNDevicePlayerViewManager)
                }
            } else {
                player.stopPreview()
                ipcPlayer?.updateDeviceInfo(deviceId, channelId, listType)
            }
            startPreview()
        }
    }

    private fun startPreview() {
        // Quality defaults to 1 when no device settings are loaded. Volume is set to 0 on every
        // start, so preview is always muted.
        ipcPlayer?.startPreview(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), device?.defaultQuality ?: 1)
        ipcPlayer?.setVolume(VOLUME_OFF)
    }

    private fun pausePreview() {
        ipcPlayer?.playPause()
    }

    private fun resumePreview() {
        ipcPlayer?.playResume()
    }

    private fun restartPreview() {
        if (isInStopStatus()) {
            startPreview()
        }
    }

    private fun stopPreview() {
        // After release the player is null, so restartPreview and retry do nothing until a prop
        // change runs updatePlayer again.
        ipcPlayer?.stopPreview()
        UiThreadUtil.runOnUiThread {
            release()
        }
    }

    private fun snapshotForPreset() {
        ipcPlayer?.snapShot(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), 3)
    }

    /**
     * A missing player counts as stopped.
     */
    private fun isInStopStatus(): Boolean = ipcPlayer?.isInStopStatus ?: true

    private fun refreshViewChildrenLayout(view: View) {
        // Uses the view's existing measured size as exact specs, so the size does not change while
        // its children are laid out again.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
    }

    private fun release() {
        ipcPlayer?.release()
        ipcPlayer = null
    }

    private fun initData() {
        // Resets state only; it does not release the player, so release() must run first.
        device = null
        needAuth = true
        authFinishReason = 0
        channelId = -1
        deviceId = ""
        listType = -1
        torbeTixView = null
        ipcPlayer = null
        channelStatus = 0
    }

    /**
     * Looked up by route path on every call and cast to the service type.
     */
    private fun getSettingService() = a_2.d().b("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService

    private fun getPlayService() = a_2.d().b("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay

    /**
     * Read fresh on each access from the React Native host; it is null when no React instance is
     * running.
     */
    private val currentReactContext: ReactContext?
        @SuppressLint("VisibleForTests")
        get() {
            return ReactNativeSetup.reactNativeHost.reactInstanceManager.currentReactContext
        }

    override fun getCommandsMap(): MutableMap<String, Int> {
        // Maps the command names used by JS to the ids handled in receiveCommand.
        return MapBuilder.builder<String, Int>()
            .put("snapShotPreset", COMMAND_SNAPSHOT_FOR_PRESET)
            .put("stopPreview", COMMAND_STOP_PREVIEW)
            .put("restartPreview", COMMAND_RESTART_PREVIEW)
            .put("pausePreview", COMMAND_PAUSE_PREVIEW)
            .put("resumePreview", COMMAND_RESUME_PREVIEW)
            .build()
    }

    companion object {
        /**
         * Component name that JS uses for this view.
         */
        const val REACT_CLASS = "TRNDevicePlayerView"
        const val PROP_MAC = "mac"
        const val PROP_CHANNEL_ID = "channelID"
        const val PROP_LIST_TYPE = "listType"
        const val PROP_ON_STATUS_CHANGE = "onStatusChange"

        const val PROP_ON_STATUS_CHANGE_PARAM_CHANNEL_STATUS = "status"

        const val COMMAND_SNAPSHOT_FOR_PRESET = 1
        const val COMMAND_STOP_PREVIEW = 2
        const val COMMAND_RESTART_PREVIEW = 3
        const val COMMAND_PAUSE_PREVIEW = 4
        const val COMMAND_RESUME_PREVIEW = 5


        /**
         * Applied after every startPreview, so preview always starts muted.
         */
        const val VOLUME_OFF = 0f
    }


}
