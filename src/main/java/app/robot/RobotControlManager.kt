/*
 * Turns the robot screens' requests into robot_control requests to the device store, and hands
 * each answer back to a RobotControlCallback. Most public methods go through launchRequest. There
 * the callback hears onRequest on the caller's thread, and the request coroutine runs on
 * Dispatchers.IO. The coroutine parses the answer into RobotStatus, RobotManagerImpl state or the
 * switches map, then calls onFinish (or onGetMaintainFinish) on the main thread. A few reads reset
 * their state when they fail (breakpoint clean, barrier recognition, the load-setting batch); the
 * others keep what an earlier success left. Downloads instead return the download manager's task
 * id and report through adapter callbacks.
 */
package app.robot

import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMergeMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotRenameMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CarpetAvoidBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MaintainBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapAreaCleaningBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RechargeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RenameMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetCleanSinkBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetManualOperationBean
import app.res.text.RobotPushMessages
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.manager.BarrierImageDownloadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 机器人控制协议请求：构造请求、发送到设备，并在主线程把结果交给回调。
 */
object RobotControlManager : RobotManager() {

    // Passes the download's result code on to the robot control callback.
    private class DownloadCallbackAdapter(private val callback: RobotControlCallback) : DownloadCallback {
        /**
         * Every call of onCallback, whatever its state, reaches onFinish with the errorCode alone.
         * The state, length and path are dropped, so the wrapped callback can't tell progress from
         * the end.
         */
        override fun onCallback(state: Int, errorCode: Int, length: Long, currentPath: String) {
            MethodTrace.begin(37296)
            callback.onFinish(errorCode)
            MethodTrace.end(37296)
        }
    }

    /**
     * Fetches the do-not-disturb info through getDndModeInfo, then hands only its error code to
     * onFinish on the main thread. No onRequest is sent from here, so a caller that wants it must
     * send it before.
     */
    suspend fun dndModeInfoCoroutine(callback: RobotControlCallback) {
        MethodTrace.begin(40867)
        val dndModeInfoRsp = getDndModeInfo()
        withContext(Dispatchers.Main) {
            MethodTrace.begin(40824)
            callback.onFinish(dndModeInfoRsp.error)
            MethodTrace.end(40824)
        }
        MethodTrace.end(40867)
    }

    /** Reads breakpoint_clean into the robot status; a failed read resets it to its defaults. */
    suspend fun requestBreakpointClean(): DevResponse {
        // No dispatcher is chosen here, so the request runs in whatever context the caller's
        // coroutine has. The DevResponse goes back unchanged for the caller to check.
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType,
            RobotControlGet(CommonGetBean(listOf("breakpoint_clean"))))
        // The bean is null when the error is non-zero, when the data doesn't parse, or when the
        // answer has no robot_control part. All three count as a failed read.
        val bean = if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl else null
        // Exactly one branch runs, so after each call the breakpoint-clean state is either the
        // robot's answer or the reset defaults, never an older answer.
        if (bean != null) RobotManagerImpl.applyBreakpointClean(bean) else RobotManagerImpl.clearBreakpointClean()
        return res
    }

    /** Reads barrier_recognition into the robot status; a failed read turns it off. */
    suspend fun getBarrierRecognition(): DevResponse {
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType,
            RobotControlGet(CommonGetBean(listOf("barrier_recognition"))))
        // Same rule as requestBreakpointClean: a non-zero error or an answer without robot_control
        // clears barrier recognition instead of keeping the last value.
        val bean = if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl else null
        if (bean != null) RobotManagerImpl.applyBarrierRecognition(bean) else RobotManagerImpl.clearBarrierRecognition()
        return res
    }

    /** Sends the wifi-enhance switch; the callback hears onRequest first, then the error code. */
    fun setWifiEnhance(scope: CoroutineScope, bean: RobotWifiEnhanceBean, callback: RobotControlCallback) {
        // onRequest runs at once on the calling thread, before the coroutine is launched, so the
        // caller hears it even when the IO work starts later.
        callback.onRequest()
        scope.launch(Dispatchers.IO) { SetWifiEnhanceAction(bean, callback)() }
    }

    /**
     * Sends the base station's switches (mop wash, mop dry, dust collection, water pumping, the
     * cleaning tank light); a null switch is left out. The callback hears onRequest first, then the
     * error code.
     */
    fun updateBaseStationSettings(scope: CoroutineScope, washMop: Boolean?, autoDry: Boolean?, collectDust: Boolean?,
                                  pumpWater: Boolean?, light: Boolean?, callback: RobotControlCallback) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) { SetChargeBaseStateCoroutine(washMop, autoDry, collectDust, pumpWater, light, callback) }
    }

    /** Reads the breakpoint-clean switch; the callback hears onRequest first, then the error code. */
    fun reqGetBreakpointClean(scope: CoroutineScope, callback: RobotControlCallback) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) { getBreakpointClean(callback) }
    }

    /** Sends the breakpoint-clean switch; the callback hears onRequest first, then the error code. */
    fun reqSetBreakpointClean(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) { setBreakpointCleanContinuation(enabled, callback) }
    }

    /** Sends the COD mode; the callback hears onRequest first, then the error code. */
    fun reqSetCodMode(scope: CoroutineScope, codMode: RobotCodModeBean, callback: RobotControlCallback) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) { SetCodModeCoroutine(codMode, callback).run() }
    }

    // The view models' requests: each tells the callback it started, then runs its request
    // coroutine off the main thread (the coroutine hands the result back on the main thread).
    private fun launchRequest(scope: CoroutineScope, callback: RobotControlCallback, request: suspend () -> Unit) {
        // onRequest always comes before the launch and on the caller's thread. The matching
        // onFinish comes only from the request block, so a block that returns without finishing
        // leaves the callback waiting.
        callback.onRequest()
        // If the scope is cancelled before or during the block, the block doesn't run to its end
        // and onFinish never comes. Each request lives only as long as the caller's scope.
        scope.launch(Dispatchers.IO) { request() }
    }

    /**
     * Each one-line request from here on only picks the coroutine. The protocol section, the
     * parsing and the main-thread onFinish all sit inside that coroutine, so a protocol change
     * belongs there.
     */
    fun saveTimingUpgrade(scope: CoroutineScope, bean: RobotTimingUpgradeBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { SetTimingUpgradeCoroutine(bean, callback) }

    fun fetchConnectionType(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetConnectionTypeCoroutine(callback) }

    /**
     * fetchMapAreas and loadAreaInfos both call this, so all three send the same request and a
     * change here reaches them all.
     */
    fun fetchAreaInfo(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getMapAreaInfoFlow(mapId, callback) }

    fun fetchMapAreas(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = fetchAreaInfo(scope, mapId, callback)

    fun fetchAttributeCleaning(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { reqMapAttributeCleaningCoroutine(mapId, callback) }

    /**
     * setMapAttributeCleaningCoroutine takes the list before the map id, the reverse of this
     * method's parameters; keep that order when editing the call.
     */
    fun saveAttributeCleaning(scope: CoroutineScope, mapId: Int, list: ArrayList<RobotMapAttributeCleaningBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMapAttributeCleaningCoroutine(list, mapId, callback) }

    /**
     * Goes to setMapAreaCleaningCoroutine, which turns each bean into its protocol form and sends
     * them all in one request under the map's area_cleaning key.
     */
    fun saveAreaCleaning(scope: CoroutineScope, mapId: Int, list: ArrayList<RobotMapAreaCleaningInfoBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMapAreaCleaningCoroutine(list, mapId, callback) }

    /** The area order of the map, as the last "clean_order" read (mapCleanOrder) left it. */
    fun getCleanOrderList(): ArrayList<Int> = RobotStatus.instance.selectedAreaIds

    fun requestSetRewashEnabled(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { rewashSettingJob(enabled, callback) }

    fun requestSetHotWaterEnabled(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { SetHotWaterWashModeCoroutine(enabled, callback) }

    /**
     * The answer reaches callback.onGetMaintainFinish, not onFinish, together with
     * RobotStatus.maintain; see getMaintainCoroutine.
     */
    fun requestMaintainInfo(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getMaintainCoroutine(callback) }

    /**
     * Sends every maintenance field of the bean in one set request. setMaintainCoroutine turns
     * dustBoxNeedClean into "1" or "0".
     */
    fun requestSetMaintainInfo(scope: CoroutineScope, bean: RobotMaintainBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMaintainCoroutine(bean, callback) }

    fun reqSetDndModes(scope: CoroutineScope, dndModes: ArrayList<RobotDndModeBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setDndModeTask(dndModes, callback) }

    /**
     * On success the read replaces RobotStatus.appointments; GetAppointmentInfoCoroutine drops
     * entries whose id is 0.
     */
    fun fetchAppointments(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetAppointmentInfoCoroutine(callback).run() }

    fun loadAreaInfos(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = fetchAreaInfo(scope, mapId, callback)

    /**
     * On success the map's entry in RobotStatus.forbidZones is replaced or removed;
     * fetchForbidInfo sends this same request.
     */
    fun loadForbidInfos(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetMapForbidInfoCoroutine(mapId, callback).run() }

    fun fetchForbidInfo(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = loadForbidInfos(scope, mapId, callback)

    /**
     * A new RobotManagerImpl is created for each such call (here, and in saveWallInfos,
     * reqDeleteCleanLog and setCarpetMopRaise). Whatever that instance keeps lives only for this
     * one request.
     */
    fun fetchBarrierInfo(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RobotManagerImpl().devReqGetMapBarrierInfo(mapId, callback) }

    /**
     * startAreaCleaning is this same read.
     */
    fun fetchCleaningAreas(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getMapAreaCleaningInfoCoroutine(mapId, callback) }

    fun saveForbidInfos(scope: CoroutineScope, mapId: Int, mapForbidInfoBeanList: ArrayList<RobotMapForbidInfoBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMapForbidInfo(mapForbidInfoBeanList, mapId, callback) }

    fun saveWallInfos(scope: CoroutineScope, mapId: Int, mapWallInfoBeanList: ArrayList<RobotMapWallInfoBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RobotManagerImpl().devReqSetMapWallInfo(mapWallInfoBeanList, mapId, callback) }

    fun saveAppointments(scope: CoroutineScope, appointments: ArrayList<RobotAppointmentBean>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setAppointmentInfo(appointments, callback) }

    fun fetchTimingUpgrade(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getTimingUpgrade(callback) }

    /** The barrier card's ignore: the barrier [barrierId] of map [mapId] goes out as barrier_ignore. */
    fun updateBarrierStatus(scope: CoroutineScope, mapId: Int, barrierId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqIgnoreBarrier(barrierId, mapId, callback) }

    fun saveCleanOrder(scope: CoroutineScope, mapId: Int, areaOrder: ArrayList<Int>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMapCleanOrderFlow(areaOrder, mapId, callback) }

    /** The map's area order ("clean_order"), kept as the selected area ids (getCleanOrderList). */
    fun fetchCleaningIds(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { mapCleanOrder(mapId, callback) }

    /**
     * fetchWallInfo is this same read.
     */
    fun loadWallInfos(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getMapWallInfoCoroutine(mapId, callback) }

    fun fetchWallInfo(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = loadWallInfos(scope, mapId, callback)

    fun reqGetCleanLog(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetCleanLogCoroutine(callback).run() }

    fun fetchCleanStatus(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqGetCleaningState(callback) }

    /** The robot's maps as current_map lists them (getCurrentMap reads them after). */
    fun fetchAllMapInfo(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetCurrentMapCoroutine(devID, devType, listType, callback) }

    /**
     * Sends reboot_robot through rebootCoroutine; onFinish carries only the send's error code.
     */
    fun restartRobot(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { rebootCoroutine(callback) }

    fun reqRenameMap(scope: CoroutineScope, mapId: Int, name: String, callback: RobotControlCallback) =
        launchRequest(scope, callback) { renameMapCoroutine(mapId, name, callback) }

    /** The password screen's check of [pwd] on the robot's channel ([listType] as the device store's tag). */
    fun verifyDevicePassword(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, pwd: String,
                             isConsumable: Boolean, callback: RobotControlCallback) = launchRequest(scope, callback) {
        // listType here is the method's own parameter, which shadows the manager's listType.
        // deviceId and channelId are also the caller's, not the current robot's, and only the
        // store's int error comes back.
        val error = TPDeviceInfoStorageContext.reqAuthenticate(deviceId, channelId, listType, pwd, isConsumable)
        withContext(Dispatchers.Main) { callback.onFinish(error) }
    }

    fun changeDevicePassword(scope: CoroutineScope, deviceId: String, channelId: Int, oldPwd: String, newPwd: String,
                             callback: RobotControlCallback) = launchRequest(scope, callback) {
        // The old and new passwords go to the store as given; resetDevicePassword calls this with
        // both empty.
        val error = TPDeviceInfoStorageContext.changePassword(deviceId, channelId, oldPwd, newPwd)
        withContext(Dispatchers.Main) { callback.onFinish(error) }
    }

    // The map edit screen's area requests.
    fun renameMap(scope: CoroutineScope, mapId: Int, renameMapAreaBean: RobotRenameMapAreaBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqRenameMapArea(mapId, renameMapAreaBean, callback) }

    fun mergeMap(scope: CoroutineScope, mapId: Int, mergeMapAreaBean: RobotMergeMapAreaBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqMergeMapArea(mapId, mergeMapAreaBean, callback) }

    /**
     * reqCutMapAreaCoroutine formats the cut's two points with RobotManagerImpl.formatPointArray
     * before sending.
     */
    fun cutMap(scope: CoroutineScope, mapId: Int, cutMapAreaBean: RobotCutMapAreaBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { reqCutMapAreaCoroutine(mapId, cutMapAreaBean, callback) }

    /**
     * The caller's scope is also the receiver of getMapCutMergeStateContinuation, so anything that
     * function starts on its receiver shares the caller's lifetime.
     */
    fun checkCutMerge(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { scope.getMapCutMergeStateContinuation(callback) }

    fun reqDeleteCleanLog(scope: CoroutineScope, logId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RobotManagerImpl().devReqDeleteCleanLogDetail(logId, callback) }

    /**
     * startCleaning, reqSetCleaningMode and reqSetRobotMode all end here, so the mode set is the
     * one request those screens use to start a cleaning.
     */
    fun setCleaningMode(scope: CoroutineScope, mode: RobotCleaningModeBean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { SetCleaningModeAction(mode, callback)() }

    fun reqSetCleaningMode(scope: CoroutineScope, mode: RobotCleaningModeBean, callback: RobotControlCallback) = setCleaningMode(scope, mode, callback)

    /** The map manage screen's map request: the map is deleted (startMapControl sends the same request). */
    fun reqMapControl(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { deleteMap(mapId, callback) }

    fun reqGetCodMode(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqGetCodMode(callback) }

    /** Starts a cleaning of the given mode (the mode set is what starts it). */
    fun startCleaning(scope: CoroutineScope, mode: RobotCleaningModeBean, callback: RobotControlCallback) =
        setCleaningMode(scope, mode, callback)

    /** The custom clean screen's load of the map's area cleaning infos (RobotStatus.areaCleaningInfos). */
    fun startAreaCleaning(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        fetchCleaningAreas(scope, mapId, callback)

    /** Sets the map's clean parameter (set_map_clean_param: map_id, clean_param). */
    fun sendCleanCommand(scope: CoroutineScope, mapId: Int, cleanParam: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setCleanParam(mapId, cleanParam, callback) }

    /** Makes mapId the robot's current map (load_map). */
    fun switchMap(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqLoadMap(mapId, callback) }

    fun reqSwitchMap(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = switchMap(scope, mapId, callback)

    /** Reads the appointments that a merge or cut of areas is checked against (RobotStatus.appointments). */
    fun mergeAndCut(scope: CoroutineScope, callback: RobotControlCallback) = fetchAppointments(scope, callback)

    /** The quiet-mode switch of the preference screen, and its read. */
    fun setDndFlag(scope: CoroutineScope, quiet: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setQuietModeCoroutine(quiet, callback) }

    /**
     * GetQuietModeAction is built and invoked at once; setDndFlag sends the switch through
     * setQuietModeCoroutine instead.
     */
    fun requestDndFlag(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { GetQuietModeAction(callback)() }

    /** Reads the carpet switches (avoid, pressurize, mop raise): answers the error code and the robot's answer. */
    fun requestCarpetSettings(scope: CoroutineScope, callback: (Int, RobotControlBean?) -> Unit) = scope.launch {
        // This path doesn't use launchRequest, so no onRequest is sent. Only the request itself
        // runs on Dispatchers.IO. The callback runs on the scope's own dispatcher, which need not
        // be the main thread.
        val res = withContext(Dispatchers.IO) {
            TPDeviceInfoStorageContext.sendRequest(devID, devType, listType,
                RobotControlGet(CommonGetBean(listOf("carpet_avoid", "carpet_pressurize", "carpet_mop_raise"))))
        }
        // The bean is null on any non-zero error, and also when the data has no robot_control
        // part. A null with error 0 therefore means the robot answered without those sections.
        callback(res.error, if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl else null)
    }

    fun setCarpetAvoid(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { SetCarpetAvoidCoroutine(enabled, callback).run() }

    fun setCarpetPressurize(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqSetCarpetPressurize(enabled, callback) }

    fun setCarpetMopRaise(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RobotManagerImpl().carpetMopRaiseSetCoroutine(enabled, callback) }

    /** Stops the base station's sink cleaning (set_clean_sink "stop", the stop word of the base station's switches). */
    fun stopCleanSink(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) {
            val res = TPDeviceInfoStorageContext.sendRequest(getDevID(), getDevType(), getListType(),
                RobotControlDo(RobotControlBean(setCleanSink = SetCleanSinkBean("stop"))))
            withContext(Dispatchers.Main) { callback.onFinish(res.error) }
        }

    /**
     * Downloads the map mapId of the current robot; the map's uuid from current_map lets the
     * downloader keep a cached copy unless force is set. Answers the download task's id.
     */
    fun downloadCurrentMap(scope: CoroutineScope, mapId: Int, force: Boolean, callback: RobotMapDownloadCallback): Long {
        // onRequest comes before the download is queued. The return value is the download
        // manager's task id, and the result reaches the callback through RobotMapDownloadAdapter.
        callback.onRequest()
        // A map id missing from allMapUUID sends an empty uuid. !force is the cache flag, so force
        // = true turns the cached copy off, while force = false with a known uuid lets the
        // downloader reuse its copy.
        return TPDownloadManager.requestRobotMap(devID, -1, mapId, getCurrentMap().allMapUUID[mapId] ?: "", !force,
            RobotMapDownloadAdapter(callback))
    }

    /** Downloads the current robot's Wi-Fi heat map of the given type. Answers the download task's id. */
    fun downloadMapByType(scope: CoroutineScope, mapType: Int, callback: RobotMapDownloadCallback): Long {
        callback.onRequest()
        // Unlike downloadCurrentMap, there is no uuid and no cache flag here; each call asks for
        // the heat map of mapType again.
        return TPDownloadManager.requestRobotWifiHeatMap(devID, -1, mapType, RobotHeatMapDownloadAdapter(callback))
    }

    // ---- The setting screens' requests (what their view models call). Settings with no bean in the
    // tree go out as plain robot_control sections; the keys are named after the screens' switches.

    private suspend fun sendControl(method: String, body: Map<String, Any>): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, mapOf("method" to method, "robot_control" to body))

    /**
     * Every raw request below ends here, so its callback hears onFinish on the main thread with
     * the raw DevResponse error. sendControl above wraps a body as {"method": method,
     * "robot_control": body}.
     */
    private suspend fun finish(callback: RobotControlCallback, error: Int) = withContext(Dispatchers.Main) { callback.onFinish(error) }

    /** The on/off settings as the robot last answered them or a set left them (section key -> enabled). */
    private val switches = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    /** Reads the sections [keys] and keeps each one's "enabled" ("on"/"off") in [switches]. */
    private fun readSwitches(scope: CoroutineScope, keys: List<String>, callback: RobotControlCallback) = launchRequest(scope, callback) {
        // For keys ["mop_raise"] the request is {"method": "get", "robot_control": {"name":
        // ["mop_raise"]}}.
        val res = sendControl("get", mapOf("name" to keys))
        if (res.error == 0) {
            // The answer is parsed as a plain Map rather than a bean, so any section key works.
            // as? yields null when robot_control isn't an object, and then no switch is touched.
            val control = TPGson.fromJson(res.data, Map::class.java)?.get("robot_control") as? Map<*, *>
            // Only an "enabled" of exactly "on" stores true; "off" or any other value stores
            // false, and a section absent from the answer keeps its earlier value. Example:
            // {"carpet_avoid": {"enabled": "on"}} sets carpet_avoid to true and leaves the other
            // keys as they were.
            keys.forEach { key -> (control?.get(key) as? Map<*, *>)?.get("enabled")?.let { switches[key] = it == "on" } }
        }
        // On a failed read no switch changes, yet the callback still gets the error, and the is…
        // getters keep answering the last known values.
        finish(callback, res.error)
    }

    /** A robot command with its parameters ("do"). */
    private fun command(scope: CoroutineScope, command: String, params: Map<String, Any>, callback: RobotControlCallback) =
        launchRequest(scope, callback) { finish(callback, sendControl("do", mapOf(command to params)).error) }

    // The function screen (the intelligent-clean rows): its six switches are the intelligent-clean settings, in the
    // order the screen lists them (sweep = corner detail clean, hepa = intelligent resweep, auto recharge = dust
    // detect, mop = carpet avoid, dust box alert = carpet pressurize, carpet boost = carpet mop raise).
    fun requestFunctionSettings(scope: CoroutineScope, callback: RobotControlCallback) = readSwitches(scope, listOf("corner_detail_clean",
        "intelligent_resweep", "dust_detect_mode", "carpet_avoid", "carpet_pressurize", "carpet_mop_raise"), callback)
    /**
     * The setter gets a rememberSwitch wrapper instead of the caller's callback. The switches map
     * then takes the new value only when the robot answers 0, and does so before the caller hears
     * onFinish.
     */
    fun requestSetSweepEnabled(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setCornerDetailClean(enabled, rememberSwitch("corner_detail_clean", enabled, callback)) }
    fun requestSetHepaEnabled(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqSetIntelligentResweep(enabled, rememberSwitch("intelligent_resweep", enabled, callback)) }
    fun requestSetAutoRecharge(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqSetDustDetectMode(enabled, rememberSwitch("dust_detect_mode", enabled, callback)) }
    fun requestSetMopEnabled(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { SetCarpetAvoidCoroutine(enabled, rememberSwitch("carpet_avoid", enabled, callback)).run() }
    fun requestSetDustBoxAlert(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqSetCarpetPressurize(enabled, rememberSwitch("carpet_pressurize", enabled, callback)) }
    fun requestSetCarpetBoost(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RobotManagerImpl().carpetMopRaiseSetCoroutine(enabled, rememberSwitch("carpet_mop_raise", enabled, callback)) }
    /**
     * These six getters read the switches kept under the intelligent-clean keys, paired as the
     * comment above the function screen lists them. A key never read or set answers false.
     */
    fun isWifiEnhanced() = switches["corner_detail_clean"] == true
    fun isBaseSelfCleanEnabled() = switches["intelligent_resweep"] == true
    fun isAutoRecharge() = switches["dust_detect_mode"] == true
    fun isSpotCleanEnabled() = switches["carpet_avoid"] == true
    fun isSmartModeEnabled() = switches["carpet_pressurize"] == true
    fun isAutoModeEnabled() = switches["carpet_mop_raise"] == true

    // The load jobs' reads (LoadIntelligentCleanSettingJob, LoadDryAndWashSettingFlow): a batch answer's sections are
    // applied where the screens read them; when the batch read fails, each supported section is read on its own.
    fun applyCornerDetailClean(bean: RobotControlBean) = keepSwitch("corner_detail_clean", bean.cornerDetailClean?.enabled)
    /**
     * Each apply keeps only a section that the answer carries. A missing section or a null enabled
     * leaves the switch as it was.
     */
    fun applyIntelligentResweep(bean: RobotControlBean) = keepSwitch("intelligent_resweep", bean.intelligentResweep?.enabled)
    fun applyDustDetectMode(bean: RobotControlBean) = keepSwitch("dust_detect_mode", bean.dustDetectMode?.enabled)
    fun applyCarpetAvoid(bean: RobotControlBean) = keepSwitch("carpet_avoid", bean.carpetAvoid?.enabled)
    fun applyCarpetPressurize(bean: RobotControlBean) = keepSwitch("carpet_pressurize", bean.carpetPressurize?.enabled)
    fun applyCarpetMopRaise(bean: RobotControlBean) = keepSwitch("carpet_mop_raise", bean.carpetMopRaise?.enabled)
    /**
     * The switches map is a ConcurrentHashMap, which can't hold null values, so the null check
     * also keeps the put from failing. IO coroutines write the map and the is… getters read it.
     */
    private fun keepSwitch(key: String, enabled: String?) { enabled?.let { switches[key] = it == "on" } }

    /** Reads the one section [key] (blocking: the jobs run off the main thread) and applies an answered one. */
    private fun readSection(key: String, apply: (RobotControlBean) -> Unit): DevResponse {
        // This read is not a suspend function and has no callback. Its caller gets the DevResponse
        // and must run it off the main thread.
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, RobotControlGet(CommonGetBean(listOf(key))))
        // apply runs only on error 0 with a parsed robot_control part. Otherwise the kept state
        // stays as it was, and the error is left to the caller.
        if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl?.let(apply)
        return res
    }
    /**
     * Each of these reads one section and returns the response, so loadWithFallback can run them
     * as a list. Every read in that list runs, even after one fails, and the first non-zero error
     * is answered. Example: errors 0, -1, -2 give -1, and an empty list gives 0.
     */
    fun devReqGetCornerDetailCleanFunc() = readSection("corner_detail_clean", ::applyCornerDetailClean)
    fun devReqGetIntelligentResweepFunc() = readSection("intelligent_resweep", ::applyIntelligentResweep)
    fun devReqGetDustDetectModeFunc() = readSection("dust_detect_mode", ::applyDustDetectMode)
    fun devReqGetCarpetAvoidFunc() = readSection("carpet_avoid", ::applyCarpetAvoid)
    fun devReqGetCarpetPressurizeFunc() = readSection("carpet_pressurize", ::applyCarpetPressurize)
    fun devReqGetCarpetMopRaiseFunc() = readSection("carpet_mop_raise", ::applyCarpetMopRaise)
    /**
     * The wash reads write through RobotManagerImpl's apply functions, the same ones
     * requestWashSettings calls, so both paths keep the wash state in one place.
     */
    fun devReqGetDryMopModeFunc() = readSection("dry_mop") { RobotManagerImpl.applyDryMop(it) }
    fun devReqGetIntelligentRewashFunc() = readSection("intelligent_rewash") { RobotManagerImpl.applyIntelligentRewash(it) }
    fun devReqGetHotWaterWashModeFunc() = readSection("hot_water_wash_mode") { RobotManagerImpl.applyHotWaterWashMode(it) }

    /** Runs every read; answers the first failure's error (0 when all were read). */
    fun loadWithFallback(reads: List<() -> DevResponse>): Int = reads.map { it().error }.firstOrNull { it != 0 } ?: 0

    /** Hands the answer on, keeping [enabled] as the switch's state when the set succeeded. */
    private fun rememberSwitch(key: String, enabled: Boolean, callback: RobotControlCallback) = object : RobotControlCallback {
        // onRequest is only passed through. launchRequest has already sent onRequest to the
        // caller's own callback, so a setter that also calls it on this wrapper makes the caller
        // hear it twice.
        override fun onRequest() = callback.onRequest()
        override fun onFinish(code: Int) {
            // The switch is stored before the caller hears the answer, so an is… getter called
            // from onFinish already sees the new state. A non-zero code leaves the old state.
            if (code == 0) switches[key] = enabled
            callback.onFinish(code)
        }
    }

    // The mop-raise screen (its "control state") and the readers of the mop-raise switch.
    fun requestControlState(scope: CoroutineScope, callback: RobotControlCallback) = readSwitches(scope, listOf("mop_raise"), callback)
    /**
     * Same pattern as the intelligent-clean setters: setMopRaise reports through rememberSwitch,
     * which keeps mop_raise only on success.
     */
    fun setControlState(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMopRaise(enabled, rememberSwitch("mop_raise", enabled, callback)) }
    /**
     * False until a mop_raise read or a successful set has stored true.
     */
    fun isEnabledFlag() = switches["mop_raise"] == true

    /** The wash screen: the dry-mop mode, intelligent rewash and hot-water wash, kept where their setters keep them. */
    fun requestWashSettings(scope: CoroutineScope, callback: RobotControlCallback) = launchRequest(scope, callback) {
        // One get for three sections. The answer's sections go to RobotManagerImpl, not to the
        // switches map.
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType,
            RobotControlGet(CommonGetBean(listOf("dry_mop", "intelligent_rewash", "hot_water_wash_mode"))))
        val bean = if (res.error == 0) TPGson.fromJson(res.data, RobotControlResBean::class.java)?.robotControl else null
        // Nothing is reset on a failed read, so the kept wash state stays as the last success left
        // it while the callback still hears the error.
        bean?.let {
            RobotManagerImpl.applyDryMop(it)
            RobotManagerImpl.applyIntelligentRewash(it)
            RobotManagerImpl.applyHotWaterWashMode(it)
        }
        finish(callback, res.error)
    }
    /**
     * The mode is an int passed straight to setDryMopModeCoroutine, which decides how it becomes
     * the protocol's dry_mop value.
     */
    fun requestSetWashMode(scope: CoroutineScope, mode: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setDryMopModeCoroutine(mode, callback) }
    fun getWifiStateFlag(): Int = RobotStatus.instance.mapVersion
    fun isSilentModeEnabled(): Boolean = RobotStatus.instance.docked
    fun isCarpetModeEnabled(): Boolean = RobotStatus.instance.charging

    // The preference screen: the fan speed is the global cleaning config's suction; the quiet flag as GetQuietModeAction keeps it.
    fun requestSpeedMode(scope: CoroutineScope, callback: RobotControlCallback) = launchRequest(scope, callback) { GlobalCleaningConfigGetCoroutine(callback) }
    /**
     * The suction level goes out on a copy of the kept config. Every other field is sent as
     * RobotStatus last read it. Example: a kept config with suction 1 and water yield 2, with
     * setSpeedMode(3), sends suction 3 and water yield 2.
     */
    fun setSpeedMode(scope: CoroutineScope, level: Int, callback: RobotControlCallback) = launchRequest(scope, callback) {
        setGlobalCleaningConfig(RobotStatus.instance.globalCleaningConfig.copy(suction = level), callback)
    }
    /**
     * Answers the suction as GlobalCleaningConfigGetCoroutine last stored it, already turned into
     * an int by suctionLevelToInt.
     */
    fun getSpeedMode(): Int = RobotStatus.instance.globalCleaningConfig.suction
    fun isDndFlagEnabled(): Boolean = RobotStatus.instance.selfCleaning

    // The state screen.
    fun refreshBasicState(scope: CoroutineScope, callback: RobotControlCallback) = launchRequest(scope, callback) {
        GetBasicStateCoroutine(devID, devType, listType, callback)
    }
    fun setBasicMode(scope: CoroutineScope, enabled: Boolean, callback: RobotControlCallback) =
        launchRequest(scope, callback) { setMultiFloorsEnabled(enabled, callback) }

    /**
     * true sends {"set_multi_floor_config": {"enabled": "on"}} in a set request, and false sends
     * "off".
     */
    private suspend fun setMultiFloorsEnabled(enabled: Boolean, callback: RobotControlCallback) =
        finish(callback, sendControl("set", mapOf("set_multi_floor_config" to mapOf("enabled" to if (enabled) "on" else "off"))).error)

    // Tasks and commands of the map and steer screens.
    /** Sends the task ([taskType]: the standby command's task_type). */
    fun requestTask(scope: CoroutineScope, taskType: String, callback: RobotControlCallback) =
        launchRequest(scope, callback) { StandbyCoroutine(taskType, callback).run() }
    fun startPointClean(scope: CoroutineScope, isStrict: Boolean, pointArray: FloatArray, callback: RobotControlCallback) =
        launchRequest(scope, callback) { devReqAssignLocation(pointArray, isStrict, callback) }
    fun reqStartSteerCleaning(scope: CoroutineScope, deviceId: String, devType: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { ManualOperationCoroutine(true, callback) }
    fun reqSteerControl(scope: CoroutineScope, enter: Boolean, vector: FloatArray, callback: RobotControlCallback) =
        launchRequest(scope, callback) { ManualOperationCoroutine(enter, callback) }
    fun reqSteerDirection(scope: CoroutineScope, direction: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { moveControlJob(direction, callback) }
    /**
     * Sent as a set request with the raw size. Example: size 2 sends {"part_clean_size": {"size":
     * 2}}.
     */
    fun reqSetCleanSize(scope: CoroutineScope, size: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { finish(callback, sendControl("set", mapOf("part_clean_size" to mapOf("size" to size))).error) }
    /**
     * command wraps the parameters as a do request. Example: routine 5 sends {"method": "do",
     * "robot_control": {"start_appointment": {"id": 5}}}.
     */
    fun reqStartRoutine(scope: CoroutineScope, routineId: Int, callback: RobotControlCallback) =
        command(scope, "start_appointment", mapOf("id" to routineId), callback)
    /**
     * loadRobot runs before the basic-state read. Both use the caller's deviceId and devType with
     * the manager's own listType.
     */
    fun reqStartRobot(scope: CoroutineScope, deviceId: String, devType: Int, callback: RobotControlCallback) = launchRequest(scope, callback) {
        loadRobot(deviceId, devType, listType)
        GetBasicStateCoroutine(deviceId, devType, listType, callback)
    }
    fun getWorkModeValue(): Int = getCleaningMode().mode
    /**
     * Changes the mode on the bean getCleaningMode returns before the request goes out. If the
     * robot answers with an error, the old mode is put back on the same bean.
     */
    fun reqSetRobotMode(scope: CoroutineScope, mode: Int, callback: RobotControlCallback) {
        val bean = getCleaningMode()
        // The old mode is saved first, because apply below changes the bean in place. Example:
        // mode 1, request 3, answer -1. The bean holds 3 while the request is out, then 1 again,
        // and the caller hears -1.
        val previousMode = bean.mode
        setCleaningMode(scope, bean.apply { this.mode = mode }, object : RobotControlCallback {
            override fun onRequest() = callback.onRequest()
            override fun onFinish(err: Int) {
                if (err != 0) bean.mode = previousMode
                callback.onFinish(err)
            }
        })
    }
    /**
     * RechargeCoroutine reads 0 as start and any other value as stop.
     */
    fun reqSendRobotCommand(scope: CoroutineScope, command: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { RechargeCoroutine(command, callback) }
    /** The Wi-Fi screen's cascade row: reads wifi_enhance into RobotStatus.wifiEnhance (the row shows its state). */
    fun setCascade(scope: CoroutineScope, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getWifiEnhanceCoroutine(callback) }
    /** The Wi-Fi enhance condition, as the last wifi_enhance read left it. */
    fun getWifiModeValue(): Int = RobotStatus.instance.wifiEnhance.enhanceCondition

    // The base station.
    /** The base station's work progress for [workType] (polled until the work ends); [tellRequest]: onRequest first. */
    fun requestBaseStationWork(scope: CoroutineScope, workType: Int, callback: RobotControlCallback, tellRequest: Boolean = false) {
        // Unlike launchRequest, onRequest is sent only when tellRequest is true. The default is
        // false, so callers that want onRequest must pass true.
        if (tellRequest) callback.onRequest()
        // Cancelling the scope cancels this launched coroutine; the same scope is also handed to
        // the polling function.
        scope.launch(Dispatchers.IO) { reqGetBaseStationWorkProgressPolling(scope, workType, callback) }
    }
    /**
     * The self-clean state is part of the basic state, so this is the same read as
     * refreshBasicState, and getBaseSelfCleanValue reads its washMopState afterwards.
     */
    fun requestBaseSelfClean(scope: CoroutineScope, callback: RobotControlCallback) = refreshBasicState(scope, callback)
    /** The base station's self-clean pattern from the last basic state (0 when it is off). */
    fun getBaseSelfCleanValue(): Int = getBasicState().washMopState
    /**
     * Sent as {"reset_charge_base": {}} in a do request; the empty map is the command's parameter
     * set.
     */
    fun requestReset(scope: CoroutineScope, callback: RobotControlCallback) =
        command(scope, "reset_charge_base", emptyMap(), callback)
    /** A base-station work command ([mode]), answered on the manager's own scope. */
    fun cancelCallback(mode: Int, callback: RobotControlCallback) =
        command(CoroutineScope(Dispatchers.IO), "charge_base_work", mapOf("work_type" to mode), callback)
    fun cancelBaseStationCallback(callback: RobotControlCallback) = Unit
    fun updateMaintainBean(scope: CoroutineScope, bean: RobotMaintainBean, callback: RobotControlCallback) = requestSetMaintainInfo(scope, bean, callback)
    fun requestSyncMaintenance(scope: CoroutineScope, callback: RobotControlCallback) = requestMaintainInfo(scope, callback)

    // Clean logs, pushes and downloads.
    fun getPushMsg(msgId: Int): RobotPushMsgBean = RobotPushMessages.messageBeans[msgId] ?: RobotPushMsgBean()
    /** The newest of the clean log details, with the walls, forbidden areas and barriers of them all. */
    fun mergeCleanLogs(details: List<RobotCleanLogDetailBean>): RobotCleanLogDetailBean {
        // An empty list answers a new RobotCleanLogDetailBean. Otherwise the detail with the
        // largest startTime wins, and on a tie the first one wins.
        val newest = details.maxByOrNull { it.startTime } ?: return RobotCleanLogDetailBean()
        // The three lists are joined in input order, not newest first, and duplicates are kept.
        // Example: startTimes 10 and 20 with 2 and 1 walls give a copy of the time-20 detail that
        // holds all 3 walls.
        return newest.copy(virtualWallInfoList = details.flatMapTo(ArrayList()) { it.virtualWallInfoList },
            forbidAreaInfoList = details.flatMapTo(ArrayList()) { it.forbidAreaInfoList },
            barrierInfoList = details.flatMapTo(ArrayList()) { it.barrierInfoList })
    }
    /**
     * finishCleanLog and reqGetCleanLogDetails both send this same clean-log read.
     */
    fun finishCleanLog(scope: CoroutineScope, callback: RobotControlCallback) = reqGetCleanLog(scope, callback)
    fun reqGetCleanLogDetails(scope: CoroutineScope, callback: RobotControlCallback) = reqGetCleanLog(scope, callback)
    fun downloadMapFile(fileID: String, callback: RobotMapDownloadCallback): Long {
        callback.onRequest()
        // The file id goes to the download manager as given. The returned long is its task id, and
        // the result arrives through RobotCleanLogMapDownloadAdapter.
        return TPDownloadManager.requestRobotCleanLogMap(devID, -1, fileID, RobotCleanLogMapDownloadAdapter(callback))
    }
    fun downloadBarrierImage(scope: CoroutineScope, barrierID: String, callback: BarrierImageDownloadCallback): Long {
        callback.onRequest()
        // onRequest comes before the download is queued; the image result arrives through
        // BarrierImageDownloadAdapter.
        return TPDownloadManager.requestRobotObstacle(devID, -1, barrierID, BarrierImageDownloadAdapter(callback))
    }
    /** Barrier feedback can be sent while the robot is online. */
    fun isAvailable(): Boolean = RobotStatus.instance.online
    /**
     * Runs on a new CoroutineScope(Dispatchers.IO) that no screen owns, so leaving the screen
     * doesn't cancel the request. The callback still hears onFinish on the main thread.
     */
    fun submitBarrierFeedback(feedbackType: Int, imagePath: String, callback: RobotControlCallback) =
        command(CoroutineScope(Dispatchers.IO), "barrier_correction", mapOf("type" to feedbackType, "image" to imagePath), callback)
    /**
     * The mode is the only parameter of update_wifi_map in a do request.
     */
    fun setHeatMapMode(scope: CoroutineScope, mode: Int, callback: RobotControlCallback) =
        command(scope, "update_wifi_map", mapOf("mode" to mode), callback)

    // The map manage screen.
    fun isCornerFlagEnabled(): Boolean = getRobotCapability().isSupportCornerDetailClean
    fun reqSetMapSetting(scope: CoroutineScope, fillBlockUpdate: Boolean, eraserMode: Int?, callback: RobotControlCallback) =
        launchRequest(scope, callback) {
            // map_setting always has fill_block_update and has eraser_mode only when one is given.
            // Example: (true, null) sends {"fill_block_update": "on"}; (false, 2) sends
            // {"fill_block_update": "off", "eraser_mode": 2}.
            finish(callback, sendControl("set", mapOf("map_setting" to listOfNotNull("fill_block_update" to if (fillBlockUpdate) "on" else "off",
                eraserMode?.let { "eraser_mode" to it }).toMap())).error)
        }
    /**
     * A map reset sends the same request as reqMapControl, which goes to deleteMap.
     */
    fun reqResetMap(scope: CoroutineScope, mapId: Int, callback: RobotControlCallback) = reqMapControl(scope, mapId, callback)

    // The firmware screen.
    fun robotCheckUpgrade(scope: CoroutineScope, callback: RobotControlCallback) = launchRequest(scope, callback) { checkFirmwareUpgradeFlow(callback) }
    /**
     * firmware_upgrade goes with no parameters; onFinish carries only the do request's error.
     */
    fun startFirmwareUpgrade(scope: CoroutineScope, callback: RobotControlCallback) = command(scope, "firmware_upgrade", emptyMap(), callback)
    /** The timed upgrade's switch ([mode] non-zero: on), sent with the kept plan window. */
    fun setTimingUpgradeEnable(scope: CoroutineScope, mode: Int, callback: RobotControlCallback) =
        saveTimingUpgrade(scope, RobotStatus.instance.timingUpgrade.also { it.isEnabled = mode != 0 }, callback)

    // The settings home and password screens.
    fun connectRobot(scope: CoroutineScope, callback: RobotControlCallback) = refreshBasicState(scope, callback)
    fun bindRobot(scope: CoroutineScope, callback: RobotControlCallback) = fetchConnectionType(scope, callback)
    fun syncState(scope: CoroutineScope, callback: RobotControlCallback) = refreshBasicState(scope, callback)
    /**
     * getCleaningModeCoroutine gets the caller's deviceId and devType with the manager's own
     * listType.
     */
    fun applyModeSettings(scope: CoroutineScope, deviceId: String, devType: Int, callback: RobotControlCallback) =
        launchRequest(scope, callback) { getCleaningModeCoroutine(deviceId, devType, listType, callback) }
    fun resetDevice(scope: CoroutineScope, callback: RobotControlCallback) = command(scope, "reset_robot", emptyMap(), callback)
    /** The robot service's query of [devId]'s basic state: read from the robot (at most 3 s) and answered as stored. */
    fun fetchBasicState(devId: String, channelId: Int, listType: Int): RobotBasicStateBean = runBlocking(Dispatchers.IO) {
        // runBlocking blocks the calling thread while the read runs. After 3000 ms
        // withTimeoutOrNull cancels the read and gives null, and that result is dropped either
        // way.
        withTimeoutOrNull(3000) {
            // This callback ignores both calls, because the answer is taken from storage below,
            // not from the callback.
            GetBasicStateCoroutine(devId, channelId, listType, object : RobotControlCallback {
                override fun onRequest() = Unit
                override fun onFinish(err: Int) = Unit
            })
        }
        // Whatever the read did, the basic state kept for devId is answered. On a timeout or an
        // error it is what an earlier read stored.
        getBasicStateFor(devId)
    }
    fun deleteDevice(scope: CoroutineScope, deviceId: String, channelId: Int, devType: Int, pwd: String, isConsumable: Boolean,
                     callback: RobotControlCallback) = launchRequest(scope, callback) {
        TPDeviceInfoStorageContext.deleteDev(deviceId, channelId)
        finish(callback, 0)
    }
    /**
     * Sends empty old and new passwords through changeDevicePassword.
     */
    fun resetDevicePassword(scope: CoroutineScope, deviceId: String, channelId: Int, callback: RobotControlCallback) =
        changeDevicePassword(scope, deviceId, channelId, "", "", callback)
    fun setDeviceLock(scope: CoroutineScope, lockType: Int, callback: RobotControlCallback) =
        command(scope, "device_lock", mapOf("type" to lockType), callback)

    /**
     * encodeRequest builds the request from the command name. The answer's data isn't read; only
     * its error reaches onFinish on the main thread.
     */
    suspend fun rebootCoroutine(callback: RobotControlCallback) {
        MethodTrace.begin(44404)
        val setRsp = TPDeviceInfoStorageContext.sendRequest(getDevID(), getDevType(), getListType(), encodeRequest("reboot_robot"))
        withContext(Dispatchers.Main) {
            MethodTrace.begin(44348)
            callback.onFinish(setRsp.error)
            MethodTrace.end(44348)
        }
        MethodTrace.end(44404)
    }

    suspend fun setMaintainCoroutine(bean: RobotMaintainBean, callback: RobotControlCallback) {
        MethodTrace.begin(48210)
        // Every field of the bean is passed to the MaintainBean constructor in its parameter
        // order. dustBoxNeedClean goes as "1" or "0", the same strings getMaintainCoroutine reads
        // back.
        val setRsp = TPDeviceInfoStorageContext.sendRequest(getDevID(), getDevType(), getListType(),
            RobotControlSet(
                RobotControlBean(
                    maintain = MaintainBean(bean.filterScreen, bean.sideBrush, bean.mainBrush, bean.deviceKeepClean,
                        bean.hepaClean, bean.mopClean, bean.filterScreenUsage, bean.sideBrushUsage, bean.mainBrushUsage,
                        bean.keepCleanUsage, bean.hepaCleanUsage, bean.mopCleanUsage, if(bean.dustBoxNeedClean) "1" else "0",
                        bean.sweepTimeWithoutCleanDustBox, bean.mopNumWithoutSimpleTankClean, bean.mopNumWithoutDeepTankClean)
                        )
                    )
            )
        withContext(Dispatchers.Main) {
            MethodTrace.begin(48135)
            callback.onFinish(setRsp.error)
            MethodTrace.end(48135)
        }
        MethodTrace.end(48210)
    }

    suspend fun checkUserInfoCoroutine(userName: String, password: Int) : Int {
        MethodTrace.begin(37316)
        // Hands the user name and the int password to the storage context's checkUserInfo and
        // returns its int result unchanged.
        val ret = getStorageContext().checkUserInfo(userName, password)
        MethodTrace.end(37316)
        return ret
    }

    /**
     * Calls onFinish in the caller's context, with no switch to the main thread, so the caller
     * must already be there.
     */
    suspend fun globalCleaningConfigResultCoroutine(callback: RobotControlCallback, devRsp: DevResponse) {
        MethodTrace.begin(41026)
        callback.onFinish(devRsp.error)
        MethodTrace.end(41026)
    }

    /**
     * Reads global_cleaning_config into RobotStatus.globalCleaningConfig; requestSpeedMode
     * launches it.
     */
    suspend fun GlobalCleaningConfigGetCoroutine(tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(41108)
        val reqCommonGetBean = CommonGetBean(listOf("global_cleaning_config"))
        val reqGet = RobotControlGet(reqCommonGetBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, reqGet)
        // On a failed read the kept config stays as it was; only a zero error replaces it.
        if (res.error == 0) {
            val resBean = TPGson.fromJson(res.data, RobotControlResBean::class.java)
            // The config is reset to a new bean before the answer is applied. An answer without
            // global_cleaning_config therefore leaves defaults, not the earlier values.
            RobotStatus.instance.globalCleaningConfig = RobotGlobalCleaningConfigBean()
            resBean?.robotControl?.globalCleaningConfig?.let { config ->
                RobotStatus.instance.globalCleaningConfig.suction =
                    suctionLevelToInt(config.suction)
                RobotStatus.instance.globalCleaningConfig.waterYield =
                    waterLevelToInt(config.waterYield)
                RobotStatus.instance.globalCleaningConfig.cleanTimes =
                    config.cleanTimes ?: 1
                RobotStatus.instance.globalCleaningConfig.moppingMode =
                    cleanModeToInt(config.moppingMode)
                RobotStatus.instance.globalCleaningConfig.cleanMethod =
                    config.cleanMethod ?: 0
            }
        }
        // The answer is handed over on the main thread whether or not the read succeeded.
        withContext(Dispatchers.Main) {
            GlobalCleaningConfigResultCoroutine(tpRobotControlCallback, res)
        }
        MethodTrace.exit(41108)
    }

    /**
     * Like globalCleaningConfigResultCoroutine, this calls onFinish on the current thread.
     */
    suspend fun GlobalCleaningConfigResultCoroutine(tpRobotControlCallback: RobotControlCallback, res: DevResponse) {
        tpRobotControlCallback.onFinish(res.error)
    }

    suspend fun RechargeCoroutine(value: Int, tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(44504)
        // 0 sends start and every other value sends stop. Example: reqSendRobotCommand with 1
        // sends a recharge stop.
        val command = if (value == 0) "start" else "stop"
        val rechargeBean = RechargeBean(command)
        val robotControlBean = RobotControlBean(recharge = rechargeBean)
        val robotControlDo = RobotControlDo(robotControlBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, robotControlDo)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(44435)
            tpRobotControlCallback.onFinish(res.error)
            MethodTrace.exit(44435)
        }
        MethodTrace.exit(44504)
    }

    /**
     * Calls onFinish directly, with no thread switch.
     */
    suspend fun MaintainCallbackCoroutine(tpRobotControlCallback: RobotControlCallback, res: DevResponse) {
        MethodTrace.enter(41337)
        tpRobotControlCallback.onFinish(res.error)
        MethodTrace.exit(41337)
    }

    suspend fun ManualOperationCoroutine(enter: Boolean, tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(48307)
        // enter true sends start and false sends stop; reqStartSteerCleaning always passes true.
        val status = if (enter) "start" else "stop"
        val bean = SetManualOperationBean(status)
        val robotControlBean = RobotControlBean(setManualOperation = bean)
        val robotControlDo = RobotControlDo(robotControlBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, robotControlDo)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(48242)
            tpRobotControlCallback.onFinish(res.error)
            MethodTrace.exit(48242)
        }
        MethodTrace.exit(48307)
    }

    /**
     * A function object that carries the device id, cache flag and callback to handleResult, so it
     * can be passed wherever an (Int) -> Unit taking only the result is expected.
     */
    private class ResponseHandler(private val devId: String, private val useCache: Int, private val callback: RobotControlCallback) :
        (Int) -> Unit {
        override fun invoke(it: Int) {
            MethodTrace.enter(37368)
            RobotControlManager.handleResult(devId, it, useCache, callback)
            MethodTrace.exit(37368)
        }
    }

    /**
     * Maps the store's result and keeps the online flag. 0 marks the robot online. -8 or -40401
     * marks it offline and is reported as -600806. Any other code is passed on unchanged and
     * leaves online as it was.
     */
    private fun handleResult(devId: String, it: Int, useCache: Int, callback: RobotControlCallback) {
        MethodTrace.enter(37365)
        var result = it
        when (result) {
            0 -> {
                RobotStatus.instance.online = true
                // With useCache 1, the store is also told the device is online.
                if (useCache == 1) {
                    TPDeviceInfoStorageContext.setOnlineStatus(devId, devType, useCache, 1)
                }
            }
            -8, -40401 -> {
                RobotStatus.instance.online = false
                result = -600806
            }
        }
        // With useCache 1, loadRobot reloads the device whatever the result was, before the
        // callback runs.
        if (useCache == 1) {
            loadRobot(devId, devType, useCache)
        }
        // The callback runs on whatever thread called the handler; there is no switch to the main
        // thread here.
        callback.onFinish(result)
        MethodTrace.exit(37365)
    }

    /**
     * Reads the maintenance counters into RobotStatus.maintain; requestMaintainInfo launches it.
     */
    suspend fun getMaintainCoroutine(callback: RobotControlCallback) {
        MethodTrace.enter(41425)
        val getBean = RobotControlGet(CommonGetBean(arrayListOf("maintain")))
        val devResponse =
            TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, getBean)
        // A failed read keeps the old maintenance state, and the caller still gets
        // RobotStatus.maintain together with the error.
        if (devResponse.error == 0) {
            val commonResponse =
                TPGson.fromJson(devResponse.data, RobotControlResBean::class.java)
            // Reset the cached maintenance state before applying the response
            RobotStatus.instance.maintain = RobotMaintainBean()
            // Every missing count becomes 0, and dustBoxNeedClean is true only for "1". The bean
            // was just reset, so an answer with no maintain part leaves all defaults.
            commonResponse?.robotControl?.maintain?.let { maintainBean ->
                RobotStatus.instance.maintain.filterScreen = maintainBean.filterScreen ?: 0
                RobotStatus.instance.maintain.sideBrush = maintainBean.sideBrush ?: 0
                RobotStatus.instance.maintain.mainBrush = maintainBean.mainBrush ?: 0
                RobotStatus.instance.maintain.deviceKeepClean = maintainBean.deviceKeepClean ?: 0
                RobotStatus.instance.maintain.hepaClean = maintainBean.hepaClean ?: 0
                RobotStatus.instance.maintain.mopClean = maintainBean.mopClean ?: 0
                RobotStatus.instance.maintain.filterScreenUsage = maintainBean.filterScreenUsage ?: 0
                RobotStatus.instance.maintain.sideBrushUsage = maintainBean.sideBrushUsage ?: 0
                RobotStatus.instance.maintain.mainBrushUsage = maintainBean.mainBrushUsage ?: 0
                RobotStatus.instance.maintain.keepCleanUsage = maintainBean.keepCleanUsage ?: 0
                RobotStatus.instance.maintain.hepaCleanUsage = maintainBean.hepaCleanUsage ?: 0
                RobotStatus.instance.maintain.mopCleanUsage = maintainBean.mopCleanUsage ?: 0
                RobotStatus.instance.maintain.dustBoxNeedClean = maintainBean.dustBoxNeedClean == "1"
                RobotStatus.instance.maintain.sweepTimeWithoutCleanDustBox =
                    maintainBean.sweepTimeWithoutCleanDustBox ?: 0
                RobotStatus.instance.maintain.mopNumWithoutSimpleTankClean =
                    maintainBean.mopNumWithoutSimpleTankClean ?: 0
                RobotStatus.instance.maintain.mopNumWithoutDeepTankClean =
                    maintainBean.mopNumWithoutDeepTankClean ?: 0
            }
        }
        // The result goes through onGetMaintainFinish with the kept bean, not through onFinish.
        withContext(Dispatchers.Main) {
            maintainCallbackCoroutine(callback, devResponse)
        }
        MethodTrace.exit(41425)
    }

    private fun maintainCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
        MethodTrace.enter(41266)
        callback.onGetMaintainFinish(RobotStatus.instance.maintain, devResponse.error)
        MethodTrace.exit(41266)
    }

    /**
     * Sends rename_map as a do request with the id and new name; only the error comes back.
     */
    suspend fun renameMapCoroutine(
        id: Int,
        mapName: String,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(44771)
        val robotControlDo = RobotControlDo(
            RobotControlBean(
                renameMap = RenameMapBean(
                    id,
                    mapName
                )
            )
        )
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            devType,
            listType,
            robotControlDo
        )
        withContext(Dispatchers.Main) {
            renameMapCallbackCorountine(callback, devResponse)
        }
        MethodTrace.exit(44771)
    }

    private fun renameMapCallbackCorountine(callback: RobotControlCallback, devResponse: DevResponse) {
        MethodTrace.enter(44694)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(44694)
    }

    /**
     * Writes the per-area cleaning settings of one map; saveAreaCleaning launches it.
     */
    suspend fun setMapAreaCleaningCoroutine(
        areaInfos: ArrayList<RobotMapAreaCleaningInfoBean>,
        id: Int,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(48437)
        val areaCleaningBean = ArrayList<MapAreaCleaningBean>()
        areaCleaningBean.clear()
        for (i in areaInfos) {
            // Each info becomes its protocol form: isPreferenceEnabled as "on" or "off", and
            // suction, water yield and mopping mode turned back into names. This is the reverse of
            // the ...ToInt conversions used by the reads.
            val item = MapAreaCleaningBean(
                areaID = i.areaID,
                enabled = if (i.isPreferenceEnabled) "on" else "off",
                cleanTimes = i.cleanTimes,
                suction = suctionLevelName(i.suction),
                waterYield = waterLevelName(i.waterYield),
                moppingMode = cleanModeName(i.moppingMode),
                cleanMethod = i.cleanMethod
            )
            areaCleaningBean.add(item)
        }
        // The whole list is sent under the one key that buildMapKey makes from the map id and
        // "area_cleaning".
        val mapKey = buildMapKey(id, "area_cleaning")
        val settingResetMap = HashMap<String, ArrayList<MapAreaCleaningBean>>()
        settingResetMap.clear()
        settingResetMap[mapKey] = areaCleaningBean
        val mapAreaCleaningSet = RobotControlDo(
            RobotControlBean(
                setAreaCleaning = settingResetMap
            )
        )
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            devType,
            listType,
            mapAreaCleaningSet
        )
        withContext(Dispatchers.Main) {
            setMapAreaCleaningCallbackCoroutine(
                callback,
                devResponse
            )
        }
        MethodTrace.exit(48437)
    }

    private fun setMapAreaCleaningCallbackCoroutine(
        callback: RobotControlCallback,
        devResponse: DevResponse
    ) {
        MethodTrace.enter(48337)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(48337)
    }

    private fun assignLocationCallback(
        callback: RobotControlCallback,
        devResponse: DevResponse
    ) {
        MethodTrace.enter(37389)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(37389)
    }

    /**
     * 切割地图区域：发送两个坐标点与区域 ID，完成后在主线程回调错误码。
     */
    suspend fun reqCutMapAreaCoroutine(
        id: Int,
        bean: RobotCutMapAreaBean,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(37995)
        // Both points are formatted with RobotManagerImpl.formatPointArray and sent with the area
        // id.
        val param = RobotControlDo(
            RobotControlBean(
                cutMapArea = CutMapAreaBean(
                    id,
                    RobotManagerImpl.formatPointArray(bean.pointOne),
                    RobotManagerImpl.formatPointArray(bean.pointTwo),
                    bean.areaID
                )
            )
        )
        // Uses RobotManagerImpl's devID, devType and listType rather than this manager's own
        // properties.
        val response = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, param
        )
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
        MethodTrace.exit(37995)
    }

    /**
     * 拉取指定地图的区域属性清扫配置，解析后写入 [RobotStatus] 的缓存列表。
     */
    suspend fun reqMapAttributeCleaningCoroutine(id: Int, callback: RobotControlCallback) {
        MethodTrace.enter(41973)
        // The key comes from buildMapKey with the map id and "attribute_cleaning". The answer's
        // entries are named that key plus "_" and a number.
        val attributeCleaningKey = RobotManagerImpl.buildMapKey(id, "attribute_cleaning")
        val commonGetBean = CommonGetBean(table = listOf(attributeCleaningKey))
        val robotControlGet = RobotControlGet(commonGetBean)
        val response = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, robotControlGet
        )
        // On a failed read the list is left as it was.
        if (response.error == 0) {
            val mapListBean = TPGson.fromJson(response.data, RobotControlResMapListBean::class.java)
            val robotStatus = RobotStatus.instance
            // The list is cleared before parsing, so an answer without the key leaves it empty
            // rather than stale.
            robotStatus.attributeCleaningList.clear()
            mapListBean?.robotControl?.get(attributeCleaningKey)?.let { cleaningList ->
                val srcKey = attributeCleaningKey + "_"
                val dstList = arrayListOf<RobotMapAttributeCleaningBean>()
                cleaningList.forEach { item ->
                    // 每个条目只取第一个以该前缀开头的键
                    for (entry in item.entries) {
                        // Only the first key with the prefix is used per item. Example: with key
                        // K, an item {"K_3": {...}} adds one bean, while an item {"K_x": ...}
                        // fails parseInt and is skipped. Keys without the prefix are passed over.
                        if (entry.key.startsWith(srcKey)) {
                            try {
                                // 前缀后的部分必须是数字，否则跳过该条目
                                val idSuffix = entry.key.substring(srcKey.length)
                                // The parsed number itself isn't used; parsing only checks that
                                // the suffix is numeric.
                                Integer.parseInt(idSuffix)
                                val map = entry.value
                                dstList.add(
                                    RobotMapAttributeCleaningBean(
                                        attributeID = map["attribute_id"]?.toIntSafe() ?: 0,
                                        isEnabled = map["enabled"] == "on",
                                        cleanMethod = map["clean_method"]?.toIntSafe() ?: 0,
                                        suction = RobotManagerImpl.suctionLevelToInt(map["suction"]),
                                        waterYield = RobotManagerImpl.waterLevelToInt(map["water_yield"]),
                                        moppingMode = RobotManagerImpl.cleanModeToInt(map["mopping_mode"]),
                                        cleanTimes = map["clean_times"]?.toIntSafe() ?: 1
                                    )
                                )
                                break
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                break
                            }
                        }
                    }
                }
                // A new list object replaces the cleared one, so code that kept a reference to the
                // old list sees it empty.
                robotStatus.attributeCleaningList = dstList
            }
        }
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
        MethodTrace.exit(41973)
    }

    /**
     * 拉取机器人的基础信息、网络状态与清扫相关设置；请求失败时清空对应的本地数据。
     */
    suspend fun reqRobotLoadSettingCoroutine(callback: RobotControlCallback) {
        MethodTrace.enter(45671)
        // One request bundles basic_info, wan_status, three robot_control names and the dnd_mode
        // table.
        val loadSettingGet = LoadSettingGet(
            deviceInfo = CommonGetBean(name = listOf("basic_info")),
            network = CommonGetBean(name = listOf("wan_status")),
            robotControl = CommonGetBean(
                name = listOf("cod_mode", "breakpoint_clean", "barrier_recognition"),
                table = listOf("dnd_mode")
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, loadSettingGet
        )
        // Each part the answer carries is applied; a part the answer lacks keeps its older state.
        if (response.error == 0) {
            val loadBean = TPGson.fromJson(response.data, LoadSettingResBean::class.java)
            loadBean?.deviceInfo?.let { RobotManagerImpl.applyDeviceInfo(it) }
            loadBean?.network?.let { RobotManagerImpl.applyNetwork(it) }
            loadBean?.robotControl?.let { bean ->
                RobotManagerImpl.applyDndMode(bean)
                RobotManagerImpl.applyCodMode(bean)
                RobotManagerImpl.applyBreakpointClean(bean)
                RobotManagerImpl.applyBarrierRecognition(bean)
            }
        } else {
            // Any non-zero error clears all six kinds of state this read covers.
            RobotManagerImpl.clearBasicInfo()
            RobotManagerImpl.clearWanStatus()
            RobotManagerImpl.clearCodMode()
            RobotManagerImpl.clearBreakpointClean()
            RobotManagerImpl.clearBarrierRecognition()
            RobotManagerImpl.clearDndMode()
        }
        // The callback hears 0 in both cases, so a failed read shows only through the cleared
        // state.
        withContext(Dispatchers.Main) {
            callback.onFinish(0)
        }
        MethodTrace.exit(45671)
    }

    /**
     * 设置地图墙体信息的结果：在主线程把错误码交给回调。
     */
    suspend fun reqSetMapWallInfoCallbackCoroutine(
        callback: RobotControlCallback,
        response: DevResponse
    ) {
        // Switches to the main thread itself, so it can be called from an IO coroutine.
        withContext(Dispatchers.Main) {
            callback.onFinish(response.error)
        }
    }

    /**
     * Reads the appointment_time table, turns each entry into a RobotAppointmentBean and refills
     * RobotStatus.appointments. fetchAppointments launches run().
     */
    class GetAppointmentInfoCoroutine (val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(38594)
            // The null is the name list and appointment_time goes in the table list, as in the
            // other table reads.
            val robotControlGetFull = RobotControlGet(CommonGetBean(null,
                arrayListOf("appointment_time")))
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType, robotControlGetFull)) {
                // A failed read leaves RobotStatus.appointments as it was, and the callback still
                // hears the error.
                if (error == 0) {
                    val robotControlGet = TPGson.fromJson(data, RobotControlResMapListBean::class.java)

                    var appointment_list = ArrayList<RobotAppointmentBean>()
                    robotControlGet?.robotControl?.get("appointment_time")?.let { list ->
                        val appointment_key = "appointment_time" + "_"
                        appointment_list = ArrayList()

                        for(i in list.indices){
                            for (entry in list[i].entries) {
                                // Same item rule as the attribute cleaning read. Only the first
                                // key named appointment_time_ plus a number is used, and the item
                                // is skipped when the suffix isn't numeric.
                                if (entry.key.startsWith(appointment_key)) {
                                    try {
                                        val number = entry.key.substring(appointment_key.length)
                                        Integer.parseInt(number)
                                        with(entry.value) {

                                            // A missing clean_times counts as 1 and a missing
                                            // clean_method as 0; suction, water yield and mopping
                                            // mode go through the ...ToInt converters.
                                            var suction = suctionLevelToInt(this["suction"])
                                            var water_yield = waterLevelToInt(this["water_yield"])
                                            var clean_times = this["clean_times"]?.toIntSafe() ?: 1
                                            var clean_method = this["clean_method"]?.toIntSafe() ?: 0
                                            var wash_and_dry_mode = cleanModeToInt(this["mopping_mode"])

                                            var app_end_time = 0
                                            var app_start_time = 0
                                            var app_plan_mode = 0

                                            // The plan value is decoded and split on commas.
                                            // Example: a plan that decodes to "R,3" gives planRule
                                            // 3 plus the two ints parseTimeRange returns for "R".
                                            // "R" alone, three parts, or a range that doesn't give
                                            // two ints leaves the time fields 0.
                                            this["plan"]?.let { it.decodeToUTF8() }?.let {
                                                it.split(",")
                                            }?.let {
                                                if (it.size == 2) { // time range and plan mode
                                                    app_plan_mode = it[1].toIntSafe()
                                                    with(parseTimeRange(it[0])) {
                                                        if (this?.size == 2) {
                                                            app_start_time = this[0]
                                                            app_end_time = this[1]
                                                        }
                                                    }
                                                }
                                            }
                                            appointment_list.add(
                                                RobotAppointmentBean(
                                                     appointmentID = this["appointment_id"]?.toIntSafe() ?: 0
                                                    , isEnabled = this["enabled"] == "on"
                                                    , planHour = app_start_time
                                                    , planMinute = app_end_time
                                                    , planRule = app_plan_mode
                                                    , cleanMode = this["clean_mode"]?.toIntSafe() ?: 0
                                                    , cleanAreaList = parseIdList(this["clean_area"] ?: "")
                                                    , mapID = this["map_id"]?.toIntSafe() ?: 0
                                                    , cleanParam = this["clean_param"]?.toIntSafe() ?: 0
                                                    , suction = suction
                                                    , waterYield = water_yield
                                                    , cleanTimes = clean_times
                                                    , cleanMethod = clean_method
                                                    , moppingMode = wash_and_dry_mode
                                                )
                                            )
                                        }
                                        break
                                    } catch (e: NumberFormatException) {
                                        e.printStackTrace()
                                        break
                                    }
                                }
                            }
                        }
                    }
                   // On success the kept list is cleared and refilled in place, so holders of the
                   // same list object see the new appointments.
                   RobotStatus.getInstance().appointments.let { it ->
                         it.clear()
                         var appointment_list_to_save = ArrayList<RobotAppointmentBean>()
                         for (i in 0..< appointment_list.size) {
                             // Entries whose appointment id is 0, including those with no
                             // appointment_id, are dropped.
                             if (appointment_list[i].appointmentID != 0) {
                                 appointment_list_to_save.add(appointment_list[i])
                             }
                         }
                        it.addAll(appointment_list_to_save)
                    }
                }
                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(38594)
        }
    }

    /**
     * Reads one map's forbid_info table into RobotStatus.forbidZones under mapId; the instance
     * carries the map id and callback for run().
     */
    class GetMapForbidInfoCoroutine(val mapId:Int, val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(42524)
            // The key comes from buildMapKey with the map id and "forbid_info"; entries are named
            // that key plus "_" and a number.
            val forbid_key = buildMapKey(mapId, "forbid_info")
            val robotControlGet = RobotControlGet(CommonGetBean(null,
                arrayListOf(forbid_key)))
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType,
                robotControlGet)) {
                if (error == 0) {
                    with(TPGson.fromJson(data, RobotControlResMapListBean::class.java)) {
                        // The map's old zones are removed first, so an answer without the key
                        // leaves no entry for this map.
                        RobotStatus.getInstance().forbidZones.remove(mapId)
                        this?.robotControl?.get(forbid_key)?.let { list ->
                            val dynamic_key = forbid_key + "_"
                            val forbid_list = ArrayList<RobotMapForbidInfoBean>()
                            // The list goes into forbidZones before it is filled, so the entry
                            // ends up holding every zone parsed below.
                            RobotStatus.getInstance().forbidZones[mapId] = forbid_list

                            for(i in list.indices) {
                                for (entry in list[i].entries) {
                                    if (entry.key.startsWith(dynamic_key)) {
                                        try {
                                            val number = entry.key.substring(dynamic_key.length)
                                            // A non-numeric suffix skips the item. The break after
                                            // the try ends the item's scan either way, so each
                                            // item gives at most one zone.
                                            Integer.parseInt(number)
                                            with(entry.value) {

                                                forbid_list.add(
                                                    RobotMapForbidInfoBean(
                                                        forbidAreaID = this["forbid_area_id"]?.toIntSafe() ?: 0,
                                                        pointUpperLeft = parsePointArray(this["point_upper_left"] ?: ""),
                                                        pointLowerLeft = parsePointArray(this["point_lower_left"] ?: ""),
                                                        pointUpperRight = parsePointArray(this["point_upper_right"] ?: ""),
                                                        pointLowerRight = parsePointArray(this["point_lower_right"] ?: ""))
                                                )
                                            }
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                        }
                                        break
                                    }

                                }
                            }
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(42524)
        }
    }

    /**
     * Sends the carpet avoid switch as a set request. setCarpetAvoid uses it directly, and
     * requestSetMopEnabled uses it through rememberSwitch.
     */
    class SetCarpetAvoidCoroutine(val enabled: Boolean, val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(46153)
            // true sends "on" and false sends "off".
            val carpetAvoidBean = CarpetAvoidBean(if(enabled) "on" else "off")
            // The bean goes in by position, so it lands in whichever constructor parameter sits in
            // that place, with every other section null. A change to the order or count of
            // RobotControlBean's parameters moves it.
            val robotControlBean = RobotControlBean(null,null,
                null, null,
                null,null,
                null, null,
                null, null,
                null,null,
                null, null,
                null, null,
                null, null, null, null, null, null,
                null, null,null,
                null,
                null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, carpetAvoidBean)
            val robotControlSet = RobotControlSet(robotControlBean)
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType,
                robotControlSet)) {
                // Only the error reaches onFinish, and no kept state is updated here. The
                // carpet_avoid switch in the switches map changes only through rememberSwitch or a
                // read.
                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(46153)
        }
    }
}
