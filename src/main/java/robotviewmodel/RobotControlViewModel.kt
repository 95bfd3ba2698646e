/*
 * The view model keeps screen flags and a table of push messages, and it turns RobotControlManager
 * answers into LiveData events. Every robot request is wrapped by request(), which runs its answer
 * inside viewModelScope.launch, so the LiveData values are set on the scope's main dispatcher.
 * setListType must be called first, because it loads the robot that later reads of
 * RobotControlManager use. startStateListening polls reqRobotStatus every five seconds until
 * stopStateListening is called or the scope is cleared.
 */
package robotviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager
import app.robot.RobotStatus
import app.robot.barrier.BaseRobotViewModel
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotBreakpointCleanBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleaningStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotDamageMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The robot map home's view model (RobotMapHomeActivity): the robot's state read from the device
 * store (RobotManager/RobotStatus) and its requests sent through RobotControlManager; answers come
 * back on the LiveData the screen observes.
 */
class RobotControlViewModel : BaseRobotViewModel() {
    /**
     * -1 means no list type has been set yet, so needRobotConnection stays false until
     * setListType(1) is called.
     */
    private var listType = -1
    private var cleanSettingTab = 0
    /**
     * Gates deviceAccessEvent: reqGetDeviceList posts only when this is true.
     */
    private var enterForPreview = false
    private var needStartBaseStationAction = false
    /**
     * True from the moment reqRobotStatus sends until a status answer arrives. Overlapping polls
     * share this one flag.
     */
    private var waitingStateUpdate = false
    /**
     * Null until updateMultiMapSetting runs. Callers see null as "not yet known".
     */
    private var multiMapEnabled: Boolean? = null
    /**
     * Holds a default bean until updateCleaningMode runs or applyCleaningMode succeeds.
     */
    private var cleaningMode = RobotCleaningModeBean()
    /**
     * The polling loop started by startStateListening. It is null when no loop has been started or
     * after a stop.
     */
    private var stateJob: Job? = null
    /**
     * Insertion order fixes the order of the banner list. Putting a known id again replaces the
     * message but keeps its original position.
     */
    private val pushMsgs = LinkedHashMap<Int, RobotPushMsgBean>()

    /**
     * Posts 0 when a map load succeeds and 1 on any error, from both reqMapInfo and reqReloadMap.
     */
    private val mapLoadEvent = MutableLiveData<Int>()
    private val cleanConfigData = MutableLiveData<RobotGlobalCleaningConfigBean>()
    private val cleaningStateData = MutableLiveData<RobotCleaningStateBean>()
    private val showPreviousCleanLog = MutableLiveData<Boolean>()
    private val breakpointCleanEvent = MutableLiveData<Boolean>()
    private val baseStationActionResult = MutableLiveData<Int>()
    /**
     * Only ever posted as 0.
     */
    private val deviceAccessEvent = MutableLiveData<Int>()
    /**
     * Read by isRobotConnected. It stays null, which counts as disconnected, until reqConnectRobot
     * gets an answer.
     */
    private val robotConnectState = MutableLiveData<Boolean>()
    private val connectResult = MutableLiveData<Boolean>()
    private val alarmMsgList = MutableLiveData<ArrayList<RobotPushMsgBean>>()
    private val notifyMsg = MutableLiveData<RobotPushMsgBean>()
    private val dialogMsg = MutableLiveData<RobotPushMsgBean>()
    private val damagedMapEvent = MutableLiveData<Boolean>()

    /**
     * The getters expose read-only LiveData, so only this class posts values.
     */
    fun getMapLoadEvent(): LiveData<Int> = mapLoadEvent
    fun getCleanConfigData(): LiveData<RobotGlobalCleaningConfigBean> = cleanConfigData
    fun getCleaningStateData(): LiveData<RobotCleaningStateBean> = cleaningStateData
    fun getShowPreviousCleanLog(): LiveData<Boolean> = showPreviousCleanLog
    fun getBreakpointCleanEvent(): LiveData<Boolean> = breakpointCleanEvent
    fun getBaseStationActionResult(): LiveData<Int> = baseStationActionResult
    fun getDeviceAccessEvent(): LiveData<Int> = deviceAccessEvent
    fun getRobotConnectState(): LiveData<Boolean> = robotConnectState
    fun getConnectResult(): LiveData<Boolean> = connectResult
    fun getAlarmMsgList(): LiveData<ArrayList<RobotPushMsgBean>> = alarmMsgList
    fun getNotifyMsg(): LiveData<RobotPushMsgBean> = notifyMsg
    fun getDialogMsg(): LiveData<RobotPushMsgBean> = dialogMsg
    fun getDamagedMapEvent(): LiveData<Boolean> = damagedMapEvent

    fun getListType(): Int = listType

    /** The screen's start: the robot is loaded into the device store under the given list type. */
    fun setListType(type: Int) {
        // Stores the list type before loading the robot, so the connection checks that rely on it
        // are ready for the load.
        listType = type
        RobotControlManager.loadRobot(deviceId, devType, type)
    }

    fun getDeviceForRobot(): DeviceForRobot? = RobotControlManager.getCurrentRobot()

    fun getCleanSettingTab(): Int = cleanSettingTab

    fun setCleanSettingTab(tab: Int) {
        cleanSettingTab = tab
    }

    fun setEnterForPreview(enter: Boolean) {
        enterForPreview = enter
    }

    /** A robot on the local list (1) is reached by a connection of its own; guess, from the screen's connect on list type 1. */
    fun needRobotConnection(): Boolean = listType == 1

    /**
     * Compares the value with true, so a null value before the first connect answer reads as not
     * connected.
     */
    fun isRobotConnected(): Boolean = robotConnectState.value == true

    /**
     * True only for list type 1 after a successful reqConnectRobot.
     */
    fun isLocalConnected(): Boolean = needRobotConnection() && isRobotConnected()

    /**
     * With list type 0, preview is always allowed. With list type 1, it is allowed only once
     * connected.
     */
    fun isCanUsePreview(): Boolean = !needRobotConnection() || isRobotConnected()

    fun isWaitingStateUpdate(): Boolean = waitingStateUpdate

    fun isMultiMapEnabled(): Boolean? = multiMapEnabled

    fun needStartBaseStationAction(): Boolean = needStartBaseStationAction

    fun setNeedStartBaseStationAction(need: Boolean) {
        needStartBaseStationAction = need
    }

    fun getCurrentRobotCleaningState(): RobotBasicStateBean = RobotControlManager.getBasicStateFor(deviceId)

    fun getCurrentControlCapability(): RobotControlCapability = RobotStatus.instance.controlCapability

    fun getCleaningMode(): RobotCleaningModeBean = cleaningMode

    fun getAreaCleaningInfoList(): ArrayList<RobotMapAreaCleaningInfoBean> = RobotStatus.instance.areaCleaningInfos

    fun getCustomCleanOrderList(): ArrayList<Int> = RobotControlManager.getCleanOrderList()

    /**
     * Falls back to a new empty bean when the store holds none, so callers never get null.
     */
    fun getDamageMap(): RobotDamageMapBean = RobotStatus.instance.damageMap ?: RobotDamageMapBean()

    fun getBreakpointCleanInfo(): RobotBreakpointCleanBean = RobotStatus.instance.breakpointClean

    fun getLatestCleanLog(): RobotCleanLogDetailBean =
        RobotStatus.instance.cleanLogDetails.firstOrNull() ?: RobotCleanLogDetailBean()

    /**
     * Returns the second log. With fewer than two logs it falls back to the latest, and with none
     * it falls back to an empty bean. For example, a list of size 1 returns element 0.
     */
    fun getPreviousCleanLog(): RobotCleanLogDetailBean =
        RobotStatus.instance.cleanLogDetails.getOrNull(1) ?: getLatestCleanLog()

    /**
     * Returns the result of copy() on the kept message, or null when the id was never kept or the
     * table has since been cleared.
     */
    fun getPushMsg(id: Int): RobotPushMsgBean? = pushMsgs[id]?.copy()

    /** A message with no id (-1) clears the kept ones; any other is kept and shown. */
    fun updatePushMsg(msg: RobotPushMsgBean) {
        // Clearing posts nothing. The banner keeps its old list until updateBannerInfo runs again.
        if (msg.msgID == -1) {
            pushMsgs.clear()
        } else {
            // A second message with the same id replaces the first, and that message is then
            // posted to notifyMsg.
            pushMsgs[msg.msgID] = msg
            notifyMsg.value = msg
        }
    }

    fun updateBannerInfo() {
        // The ArrayList copy gives observers a list that later changes to pushMsgs do not reach.
        alarmMsgList.value = ArrayList(pushMsgs.values)
    }

    fun updateBasicState(devId: String) {
        cleaningStateData.value = RobotStatus.instance.cleaningState
    }

    fun updateCleaningMode() {
        cleaningMode = RobotControlManager.getCleaningMode()
    }

    fun updateCleanConfig() {
        cleanConfigData.value = RobotStatus.instance.globalCleaningConfig
    }

    /**
     * Writes the store first and then posts, so the store and the observers hold the same config.
     */
    fun setCurrentCleanConfig(config: RobotGlobalCleaningConfigBean) {
        RobotStatus.instance.globalCleaningConfig = config
        cleanConfigData.value = config
    }

    fun updateDeviceSetting() {
        // Posts true only when a damage map exists and its allMapName is non-empty. A null at
        // either step gives false.
        damagedMapEvent.value = RobotStatus.instance.damageMap?.allMapName?.isNotEmpty() == true
    }

    fun updateMultiMapSetting() {
        // For example, maxMapNum 1 gives false and maxMapNum 3 gives true.
        multiMapEnabled = getCurrentControlCapability().maxMapNum > 1
    }

    fun updateCurrentMapInfo() {
        // Saves only when the store holds a current map; otherwise it does nothing.
        RobotStatus.instance.currentMap?.let { RobotControlManager.saveCurrentMap(deviceId, it) }
    }

    /**
     * Read fresh at each call, so the room, area, plan and clear requests use whichever map is
     * current when they are sent.
     */
    private fun currentMapId(): Int = RobotControlManager.getCurrentMap().mapID

    /**
     * Adapts an answer lambda to RobotControlCallback. onRequest is ignored. onFinish relaunches
     * in viewModelScope, so onAnswer runs in the scope and is dropped once the scope is cleared.
     * The default answer does nothing.
     */
    private fun request(onAnswer: (Int) -> Unit = {}) = object : RobotControlCallback {
        override fun onRequest() {}
        override fun onFinish(err: Int) {
            viewModelScope.launch { onAnswer(err) }
        }
    }

    /** The cleaning mode chosen on the map home goes to the robot as its cleaning-mode request; kept once the robot takes it. */
    fun applyCleaningMode(mode: RobotCleaningModeBean) {
        // Loading is shown before sending and hidden on any answer, success or error.
        setLoading(true)
        RobotControlManager.setCleaningMode(viewModelScope, mode, request { err ->
            setLoading(false)
            // Only error 0 keeps the new mode and saves it for the device. On any other answer,
            // the previous mode stays.
            if (err == 0) {
                cleaningMode = mode
                RobotControlManager.saveCleaningMode(deviceId, mode)
            }
        })
    }

    fun reqRecharge(value: Int) {
        viewModelScope.launch { RobotControlManager.RechargeCoroutine(value, request()) }
    }

    /** The robot's access: once it answers, the screen opens its video (event 0) where it was entered for that (guess). */
    fun reqGetDeviceList() {
        // Posts only when err is 0, online is exactly true and the screen was entered for preview.
        // In every other case nothing is posted.
        RobotControlManager.requestOnlineStatus(viewModelScope) { err, online ->
            if (err == 0 && online == true && enterForPreview) deviceAccessEvent.value = 0
        }
    }

    fun reqConnectRobot() {
        RobotControlManager.requestOnlineStatus(viewModelScope) { err, online ->
            val connected = err == 0 && online == true
            // Both LiveData get the same value. connectResult is the answer event, and
            // robotConnectState is the lasting state that the connection checks read.
            robotConnectState.value = connected
            connectResult.value = connected
        }
    }

    fun startStateListening() {
        // Prevents a second loop when start is called while one is already running.
        if (stateJob?.isActive == true) return
        stateJob = viewModelScope.launch {
            while (isActive) {
                // Polls right away and then every 5000 ms: at 0, 5 and 10 seconds, and so on. The
                // loop does not wait for answers, so slow answers can overlap.
                reqRobotStatus()
                delay(5000)
            }
        }
    }

    fun stopStateListening() {
        // Cancels the loop and clears the reference, so the next start builds a new loop.
        stateJob?.cancel()
        stateJob = null
    }

    /** The robot's state as the screen polls it: its basic state and its cleaning mode (the map's mode is set from both). */
    fun reqRobotStatus() {
        waitingStateUpdate = true
        RobotControlManager.requestRobotStatus(viewModelScope, request {
            // Clears the wait flag and refreshes the posted cleaning state, whatever the error
            // code.
            waitingStateUpdate = false
            updateBasicState(deviceId)
        })
        // Sent alongside the status request, not after its answer.
        RobotControlManager.applyModeSettings(viewModelScope, deviceId, devType, request())
    }

    fun reqPreviewStatus() {
        RobotControlManager.fetchConnectionType(viewModelScope, request())
    }

    fun reqMapInfo() {
        // Any non-zero error maps to 1.
        RobotControlManager.fetchAllMapInfo(viewModelScope, request { mapLoadEvent.value = if (it == 0) 0 else 1 })
    }

    fun reqReloadMap() {
        RobotControlManager.requestCurrentMap(viewModelScope, request { mapLoadEvent.value = if (it == 0) 0 else 1 })
    }

    fun reqSwitchMap(mapId: Int) {
        RobotControlManager.switchMap(viewModelScope, mapId, request())
    }

    fun reqSelectMapItem(index: Int) {
        // Passes the list index straight on as the map id.
        reqSwitchMap(index)
    }

    fun reqRoomInfo() {
        RobotControlManager.fetchAreaInfo(viewModelScope, currentMapId(), request())
    }

    fun reqMapAreas() {
        RobotControlManager.fetchCleaningAreas(viewModelScope, currentMapId(), request())
    }

    fun reqCleaningPlanDetail() {
        RobotControlManager.fetchCleaningIds(viewModelScope, currentMapId(), request())
    }

    fun reqClearExtraMaps() {
        RobotControlManager.reqMapControl(viewModelScope, currentMapId(), request())
    }

    fun reqHandleDamagedMap() {
        // Only local: it clears the store's damage map and posts false, with no request to the
        // robot.
        RobotStatus.instance.damageMap = null
        damagedMapEvent.value = false
    }

    fun reqBreakpointClean(reqForBattery: Boolean) {
        // Posts the caller's reqForBattery flag only on success; errors post nothing.
        RobotControlManager.reqGetBreakpointClean(viewModelScope, request { if (it == 0) breakpointCleanEvent.value = reqForBattery })
    }

    /** The base station's wash: 0 when done, 2 to retry once, 1 when the retry fails too. */
    fun reqBaseStationAction() {
        // Turns the base station action on, passing null for the four other settings. A failure
        // reports 2 so the screen can call the retry.
        RobotControlManager.updateBaseStationSettings(viewModelScope, true, null, null, null, null,
            request { baseStationActionResult.value = if (it == 0) 0 else 2 })
    }

    fun reqBaseStationActionRetry() {
        // The same request as the first try, but a failure here reports 1.
        RobotControlManager.updateBaseStationSettings(viewModelScope, true, null, null, null, null,
            request { baseStationActionResult.value = if (it == 0) 0 else 1 })
    }
}
