/*
 * A process-wide singleton owns at most one IPCMediaPlayer at a time, which streams a robot's map,
 * and relays player and robot events to the active map listener and a connection view model.
 * Screens register through notifyCreateNewRobotImplementer, which creates the coroutine scope and
 * tries to connect. tryInit binds a view model and starts the player. tryUnInit, releaseAll and
 * notifyDestoryRobotImplementer tear it down. When a view model asks to connect while another is
 * bound, its request is parked in waitingConnection and replayed once the map view is removed.
 * When playback ends, the online state is checked, and the player either retries startGetMap a
 * limited number of times or releases everything.
 */
package app.robot

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.resid.ServiceRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The object keeps a RobotMapView and view models in static fields, and this annotation silences
 * the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object RobotMapManager : IPCMediaPlayer.OnVideoChangeListener, IPCMediaPlayer.OnRobotChangeListener {
    private val TAG: String = RobotMapManager::class.java.simpleName
    private var player: IPCMediaPlayer? = null
    /**
     * Holds the hashCode of the current player so asynchronous callbacks can tell whether the
     * player was replaced or released while they were pending.
     */
    private var playerId: Int? = null
    private var devId = ""
    private var devType = -1
    private var listType = -1
    private var mapView: RobotMapView? = null
    private var mapListener: RobotMapListener? = null
    private var viewModel: BaseUiViewModel? = null
    private var connectionViewModel: ConnectionViewModel? = null
    /**
     * Holds a view model and its (devID, channelId, listType) that asked to connect while a
     * different view model was bound; onVideoViewRemove feeds it back into tryInit.
     */
    private var waitingConnection: Pair<BaseUiViewModel, Triple<String, Int, Int>>? = null
    private var scope: CoroutineScope? = null
    /**
     * Compared with viewRemoveTime by isViewRemovedAfterStart.
     */
    private var playerStartTime: Long = 0
    private var isPlaying: Boolean = false
    private var viewRemoveTime: Long = 0
    /**
     * Incremented by notifyCreateNewRobotImplementer and decremented by
     * notifyDestoryRobotImplementer; the scope exists only while this is positive.
     */
    var implementerCount: Int = 0

    // 在线检测回调返回前不再重复发起检测
    private var onlineCheckEnabled = true
    private val listeners: MutableSet<RobotMapListener> = mutableSetOf()
    /**
     * When this equals devId at the -27001 finish, the unshare dialog is not requested; it is
     * cleared afterwards either way.
     */
    var unbindDeviceId: String? = null
    private const val MAX_RECONNECT_TIMES = 3
    /**
     * -1 means reset; initPlayer raises it to 0 only from -1, so a release without reset keeps the
     * retry count across a new player.
     */
    private var reconnectTimes = -1
    /**
     * A no-op callback for requests whose results are read back from RobotControlManager rather
     * than handled here.
     */
    val emptyCallback = object : RobotControlCallback {
        override fun onRequest() {
        }

        override fun onFinish(ec: Int) {
        }
    }
    /**
     * After a successful status request, the fresh basic state is pushed to PushMessageManager.
     */
    private val controlCallback = object : RobotControlCallback {
        override fun onRequest() {

        }

        override fun onFinish(ec: Int) {
            if (ec == 0) {// 同步机器人基础状态
                PushMessageManager.onBasicStateChanged(RobotControlManager.getBasicState())
            }
        }

    }

    /**
     * The observer is never removed, which fits the object living for the whole process; on a null
     * or non-zero event it reconnects only if the map view went away after the last player start
     * and some implementer still exists.
     */
    init {
        BaseApplication.instance.eventLiveData.observeForever {
            if (it == null || it != 0) {
                if (isViewRemovedAfterStart() && hasImplementer()) {
                    tryConnectToRobot()
                }
            }
        }
    }

    /**
     * 获取播放器状态
     */
    override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        playerAllStatus.run {
            TPLog.d(TAG, "updateStatus channelStatus $channelStatus")
            // Any status other than 5 or 2 clears isPlaying, so isPlaying stays true only while
            // status 2 holds.
            when (channelStatus) {
                5 -> {
                    isPlaying = false
                    // -27001 时返回首页并断开连接
                    if (channelFinishCode == -27001) {
                        ServiceRegistry.deviceListService?.reqUpdateDeviceList(false, null)
                        // The flags bring an existing MainActivity to the top instead of stacking
                        // a new one, and NEW_TASK is needed because the application context is
                        // used to navigate.
                        val navigation = ARouter.getInstance().build("/ModuleMain/MainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withInt("tab_index", 0)
                        if (unbindDeviceId != devId) {
                            navigation.withBoolean("show_unshare_robot_dialog", true).withString(
                                "setting_deviceName",
                                RobotControlManager.getCurrentRobot()?.deviceName ?: ""
                            )
                        }
                        unbindDeviceId = null
                        navigation.navigation(BaseApplication.instance)
                        // Full reset: the retry counter goes back to -1 and any waiting connection
                        // and connection view model are dropped.
                        releaseAll(true)
                        return
                    }
                    // Skipped while an earlier online check is still pending, so repeated status 5
                    // events do not start overlapping checks.
                    if (onlineCheckEnabled) {
                        checkRobotOnline()
                    }
                }

                2 -> {
                    // Playback counts as live only at full loading progress, and reaching it
                    // restores the full retry budget by setting reconnectTimes to 0.
                    if (loadingProgress == 100f) {
                        isPlaying = true
                        reconnectTimes = 0
                    }
                }

                else -> isPlaying = false
            }
        }
    }

    override fun onConfigChange(configType: Int, mapId: Int) {
        TPLog.d(TAG, "Robot onConfigChange configType = $configType mapId = $mapId")
        // Codes 5, 6, 8, 10, 12 and 13 each trigger one targeted refresh in requestConfigByType;
        // any other code is forwarded unchanged to the active listener.
        when (configType) {
            5 -> {
                requestConfigByType(5)
            }
            6 -> {
                requestConfigByType(6)
            }
            8 -> {
                requestConfigByType(8)
            }
            10 -> {
                requestConfigByType(10)
            }
            12 -> {
                requestConfigByType(12)
            }
            13 -> {
                requestConfigByType(13)
            }
            else -> mapListener?.onConfigChange2(configType, mapId)
        }
    }

    override fun onAlarmNotify(alarmType: Int) {
        PushMessageManager.handlePushRank(alarmType)
    }

    override fun onVideoViewAdd(view: TPTextureGLRenderView, player: IPCMediaPlayer) {}

    override fun onMapViewAdd(view: RobotMapView, player: IPCMediaPlayer) {
        // Uses a new main-thread coroutine not tied to scope, so the view is stored and delivered
        // even when no implementer is registered.
        CoroutineScope(Dispatchers.Main).launch {
            this@RobotMapManager.mapView = view
            TPLog.d(TAG, "onMapViewAdd")
            mapListener?.onMapViewAdded(view)
        }
    }

    override fun onDataReceived() {

    }

    override fun onVideoProgressUpdate(currentPosition: Long) {

    }

    override fun onRecording(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {

    }

    override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {

    }

    override fun onRestartPlay() {
        startGetMap()
    }

    override fun onVideoViewRemove() {
        TPLog.d(TAG, "onVideoViewRemove")
        // The removed view is stopped and released here, so no listener may keep using it
        // afterwards.
        mapView?.run {
            stop()
            release()
        }
        // A removal time later than playerStartTime lets the eventLiveData observer in init
        // reconnect.
        viewRemoveTime = System.currentTimeMillis()
        mapView = null
        isPlaying = false
        var isHandled = false
        waitingConnection?.run {
            waitingConnection = null
            // An active viewModelScope means the parked view model has not been cleared, so its
            // connection request is still wanted; otherwise the connection view model is told
            // about the disconnect.
            if (first.viewModelScope.isActive) {
                TPLog.d(TAG, "onVideoViewRemove has waitingReqConnectionPair, tryInit")
                tryInit(first, second.first, second.second, second.third)
                isHandled = true
            } else {
                connectionViewModel?.run {
                    TPLog.d(TAG, "notify onDisConnect")
                    onDisconnect()
                    isHandled = true
                }
            }
            if (isHandled) {
                return
            }
        }
        connectionViewModel?.run {
            TPLog.d(TAG, "notify onDisConnect")
            onDisconnect()
        }
    }

    /**
     * 开始获取地图
     */
    fun startGetMap() {
        TPLog.d(TAG, "startGetMap")
        // Requires a current map in RobotControlManager; when no player exists, nothing is
        // requested.
        val mapId = RobotControlManager.getCurrentMap().mapID
        player?.startGetMap(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mapId)
    }

    /**
     * 停止获取地图
     */
    fun stopGetMap() {
        TPLog.d(TAG, "stopGetMap")
        // 已处于停止状态时不再重复调用
        player?.run {
            if (isInStopStatus().not()) {
                stopGetMap()
            }
        }
    }

    /**
     * 检测机器人在线状态是否改变
     */
    private fun checkRobotOnline() {
        TPLog.d(TAG, "checkRobotOnline listType $listType")
        // With no scope (no implementers), the check is skipped and the gate is left as it was.
        scope?.run {
            if (isPlaying) {
                TPLog.d(TAG, "checkRobotOnline reject cause isPlaying")
                return
            }
            // The hash is taken before the request so the callback can compare it with playerId;
            // releasePlayer sets playerId to null, so any later answer is rejected.
            val playerId = player?.hashCode()
            onlineCheckEnabled = false
            RobotControlManager.requestOnlineStatus(this) { ec, isOnline ->
                TPLog.d(TAG, "reqGetRobotOnlineStatus ec $ec isOnline $isOnline isPlaying $isPlaying")
                if (playerId == this@RobotMapManager.playerId) {
                    when {
                        // For listType 1, either of these error codes releases the connection
                        // without a reset.
                        listType == 1 && (ec == -600806 || ec == -40404) -> {
                            TPLog.d(TAG, "reqGetRobotOnlineStatus robot auth failed")
                            releaseAll(false)
                        }

                        ec == 0 && isOnline == false -> {
                            if (!isPlaying) {
                                TPLog.d(TAG, "reqGetRobotOnlineStatus robot is offline")
                                releaseAll(false)
                            }
                        }

                        else -> {
                            // Example: reconnectTimes is 0 after initPlayer, and three failed
                            // checks restart the map at counts 0, 1 and 2, leaving it at 3; the
                            // fourth check releases. A successful load in between resets the count
                            // to 0.
                            if (reconnectTimes < MAX_RECONNECT_TIMES) {
                                TPLog.d(TAG, "reConnectTimes $reconnectTimes pass, try reconnect")
                                reconnectTimes++
                                startGetMap()
                            } else {
                                TPLog.d(TAG, "reConnectTimes is max, disconnect")
                                releaseAll(false)
                            }
                        }
                    }
                } else {
                    TPLog.d(TAG, "reqGetRobotOnlineStatus reject, cause connection player changed.")
                }
                // Re-enabled even when the answer was rejected or caused a release; if the
                // callback never arrives, only notifyDestoryRobotImplementer resets the gate.
                onlineCheckEnabled = true
            }
        }
    }

    /**
     * 检测用户授权
     * @param callback 成功回调
     */
    private fun checkUserInfo(callback: () -> Unit) {
        // devId is captured so that a reply arriving after the robot changed is ignored instead of
        // running the callback for the wrong device.
        val checkDevId = devId
        scope?.let {
            RobotControlManager.requestUserInfo(it, checkDevId, listType) { ec ->
                if (checkDevId != devId) {
                    TPLog.d(TAG, "checkUserInfo failed, robot changed")
                    return@requestUserInfo
                }
                if (ec == 0) {
                    callback()
                } else {
                    TPLog.d(TAG, "checkUserInfo failed")
                }
            }
        }
    }

    fun requestAllGlobalConfig() {
        scope?.let {
            TPLog.d(TAG, "reqAllGlobalConfig")
            RobotControlManager.requestRobotStatus(it, controlCallback)// 机器人状态同步
            // The map data request is chained after the current-map request because it reads the
            // mapID that request stores.
            RobotControlManager.requestCurrentMap(it, object : RobotControlCallback {
                override fun onRequest() {

                }

                override fun onFinish(ec: Int) {
                    if (ec == 0) {// 根据mapID同步地图
                        val mapID = RobotControlManager.getCurrentMap().mapID
                        RobotControlManager.requestMapData(it, mapID, emptyCallback)
                    }
                }
            })// 地图信息刷新
            RobotControlManager.requestCleaningState(it, emptyCallback) // 清扫状态刷新
            RobotControlManager.requestDndModes(it, emptyCallback) // 勿扰模式刷新
            RobotControlManager.requestGlobalCleaningConfig(it, emptyCallback) // 机器人选项刷新
        }

    }

    /**
     * Unlike requestAllGlobalConfig, type 6 refreshes only the current map and does not chain the
     * map data request; unknown types do nothing.
     */
    private fun requestConfigByType(configType: Int) {
        scope?.let {
            when (configType) {
                5 -> {
                    RobotControlManager.requestRobotStatus(it, controlCallback)
                }
                6 -> {
                    RobotControlManager.requestCurrentMap(it, emptyCallback)
                }
                8 -> {
                    RobotControlManager.requestCleaningState(it, emptyCallback)
                }
                10 -> {
                    RobotControlManager.requestDndModes(it, emptyCallback)
                }
                12 -> {
                    RobotControlManager.requestGlobalCleaningConfig(it, emptyCallback)
                }
                13 -> {
                    val mapID = RobotControlManager.getCurrentMap().mapID
                    RobotControlManager.requestMapData(it, mapID, emptyCallback)
                }
            }
        }
    }

    /**
     * When a different view model is bound, the request is parked, replacing any earlier parked
     * request. The same view model falls through unchanged, and with none bound this one is bound
     * and, if it is a ConnectionViewModel, told onConnect. When a player already exists, the
     * passed device arguments are ignored.
     */
    fun tryInit(
        viewModel: BaseUiViewModel,
        devID: String,
        channelId: Int,
        robotListType: Int
    ) {
        TPLog.d(TAG, "tryInit")
        this@RobotMapManager.viewModel?.run {
            TPLog.d(TAG, "has reqConnectionViewModel")
            if (this !== viewModel) {
                TPLog.d(TAG, "different viewModel, wait")
                waitingConnection = viewModel to Triple(devID, channelId, robotListType)
                return
            }
        } ?: run {
            this@RobotMapManager.viewModel = viewModel
            if (viewModel is ConnectionViewModel) {
                connectionViewModel = viewModel
                connectionViewModel?.onConnect()
            }
        }
        if (player != null) {
            TPLog.d(TAG, "already exist player")
        } else {
            TPLog.d(TAG, "init player")
            devId = devID
            devType = channelId
            this@RobotMapManager.listType = robotListType
            initPlayer()
            startGetMap()
        }

    }

    /**
     * Releases the player only for the bound view model; with shouldReset false, the connection
     * view model and the retry count survive.
     */
    fun tryUnInit(viewModel: BaseUiViewModel, shouldReset: Boolean = true) {
        if (this@RobotMapManager.viewModel === viewModel) {
            TPLog.d(TAG, "tryUnInit")
            stopGetMap()
            releasePlayer(shouldReset)
        }
        if (waitingConnection?.first === viewModel) {
            waitingConnection = null
        }
        if (shouldReset) {
            if (connectionViewModel === viewModel) {
                connectionViewModel = null
            }
        }
    }

    /**
     * mapId is the hashCode of the view the listener last saw; if that is not the current view,
     * the listener is re-initialised and receives the current view.
     */
    fun updateMapListener(listener: RobotMapListener, mapId: Int?) {
        TPLog.d(TAG, "updateMapListener")
        this@RobotMapManager.listeners.add(listener)
        if (mapId == null || mapView == null || mapId != mapView.hashCode()) {
            initRobotListener(listener)
            return
        }
        if (mapListener !== listener) {
            mapListener = listener
        }
    }

    fun removeMapListener(listener: RobotMapListener) {
        if (mapListener === listener) {
            mapListener = null
        }
        listeners.remove(listener)
    }

    /**
     * listeners is a set, so adding a listener twice has no effect; a listener registered after
     * the view was added still receives it at once.
     */
    fun initRobotListener(listener: RobotMapListener) {
        TPLog.d(TAG, "initRobotListener")
        listeners.add(listener)
        mapListener = listener
        mapView?.run {
            TPLog.d(TAG, "initRobotListener has mapView, invoke onMapViewAdd")
            listener.onMapViewAdded(this)
        }
    }

    fun isViewModelOf(clazz: Class<out ConnectionViewModel>): Boolean {
        return clazz.isInstance(viewModel)
    }

    /**
     * Does not bind a view model; it falls back to RobotControlManager's device fields when
     * releasePlayer has cleared devId.
     */
    fun tryConnectToRobot() {
        TPLog.d(TAG, "tryConnectToRobot")
        if (player == null) {
            TPLog.d(TAG, "init player")
            if (devId.isEmpty()) {
                if (RobotControlManager.getDevID().isNotEmpty()) {
                    devId = RobotControlManager.getDevID()
                    devType = RobotControlManager.getDevType()
                    listType = RobotControlManager.getListType()
                }
            }
            if (devId.isEmpty()) {
                TPLog.d(TAG, "can not init player: empty devID")
                return
            }
            initPlayer()
            startGetMap()
        }
    }

    fun disconnectRobot() {
        tryDisconnectToRobot()
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer(shouldReset: Boolean) {
        TPLog.d(TAG, "releasePlayer, shouldReset $shouldReset")
        if (shouldReset) {
            reconnectTimes = -1
        }
        viewModel = null
        devId = ""
        devType = -1
        listType = -1
        player?.let {
            player = null
            playerId = null
            it.release()
        }
    }

    private fun hasViewModel(): Boolean {
        return viewModel != null
    }

    fun hasImplementer(): Boolean {
        return implementerCount > 0
    }

    /**
     * 释放所有
     */
    fun releaseAll(shouldReset: Boolean) {
        viewModel?.run {
            tryUnInit(this, shouldReset)
        } ?: this@RobotMapManager.run { tryDisconnectToRobot(shouldReset) }
        if (shouldReset) {
            waitingConnection = null
            connectionViewModel = null
        }
    }
    /**
     * Registers this object for both video and robot events and records the start time for
     * isViewRemovedAfterStart. listType 0 requests configuration at once; any other type waits for
     * checkUserInfo to succeed.
     */
    private fun initPlayer() {
        TPLog.d(TAG, "initPlayer")
        player = IPCMediaPlayer(
            BaseApplication.instance,
            devId,
            devType,
            false,
            listType
        ).apply {
            setVideoFrameType(1)
            videoViewChangeListener = this@RobotMapManager
            robotChangeListener = this@RobotMapManager
            playerId = hashCode()
        }
        if (reconnectTimes == -1) {
            reconnectTimes = 0
        }
        playerStartTime = System.currentTimeMillis()
        PushMessageManager.reset()
        listeners.forEach {
            it.onPlayerInit()
        }
        if (this@RobotMapManager.listType == 0) {
            requestAllGlobalConfig()
        } else {// 用户授权检测通过后再请求配置
            checkUserInfo {
                requestAllGlobalConfig()
            }
        }

    }

    /**
     * Only the first implementer creates the scope and connects; SupervisorJob keeps one failed
     * request from cancelling the others.
     */
    fun notifyCreateNewRobotImplementer() {
        TPLog.d(TAG, "notifyCreateNewRobotImplementer")
        implementerCount++
        if (scope == null) {
            TPLog.d(TAG, "notifyCreateNewRobotImplementer: first implementer, create scope and try connect")
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            tryConnectToRobot()
        }
    }

    /**
     * When the count drops to zero or below, the player is disconnected only if no view model is
     * bound. The scope is cancelled and the online-check gate is reopened for the next session.
     */
    fun notifyDestoryRobotImplementer() {
        TPLog.d(TAG, "notifyDestoryRobotImplementer")
        implementerCount--
        if (implementerCount <= 0) {
            TPLog.d(TAG, "notifyDestoryRobotImplementer: none implementer")
            if (hasViewModel().not()) {
                TPLog.d(TAG, "none viewModel, try disconnect")
                tryDisconnectToRobot()
            }
            scope?.cancel()
            scope = null
            onlineCheckEnabled = true
        }
    }

    /**
     * Drops any parked request, stops the map if it is not already stopped, and releases the
     * player.
     */
    private fun tryDisconnectToRobot(shouldReset: Boolean = true) {
        TPLog.d(TAG, "tryDisconnectToRobot")
        waitingConnection = null
        stopGetMap()
        releasePlayer(shouldReset)
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * Example: a start at 1000 and a removal at 1500 give true; a new initPlayer at 2000 gives
     * false until the next removal.
     */
    fun isViewRemovedAfterStart(): Boolean {
        return viewRemoveTime > playerStartTime
    }

    /**
     * Only the active listener gets onConfigChange2 and onMapViewAdded through the player
     * callbacks, while every registered listener gets onPlayerInit.
     */
    interface RobotMapListener {
        fun onConfigChange2(configType: Int, mapId: Int)
        fun onPlayerInit()
        fun onMapViewAdded(robotMapView: RobotMapView)
    }

    /**
     * onConnect runs when tryInit binds this view model, and onDisconnect runs when the map view
     * is removed.
     */
    interface ConnectionViewModel {
        fun onConnect() {}
        fun onDisconnect()
    }


}
