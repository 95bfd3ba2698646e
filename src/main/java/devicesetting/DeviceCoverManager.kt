/*
 * Sends device-setting requests through TPDeviceInfoStorageContext and hands their answers back as
 * DevResponse codes or callbacks. The relay functions run synchronously for the plug-in upgrade
 * flow. Their answers must be stored in order: first the plug-in list through relayUpdateResponse,
 * then the update info through relayStoreResponse. Only after both does plugBeans merge them, and
 * relayLoadDeviceDetail upgrades exactly the merged beans that have updates. Channel events reach
 * whichever SettingStateListener is registered for the device and channel at that moment.
 * pollCalibStatus polls one calibration group per second, reports cumulative progress, and moves
 * through chMap's groups until it reports success or failure.
 */
package devicesetting

import app.async.RequestExecutor
import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.callback3.RequestStateListener
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toDoubleSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CheckCalibStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CheckCalibStatusReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetCalibrateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.IntRef
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetAIPlugInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCloudStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PluginManagerUpdate
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetPluginStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqUpdatePlugins
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UpdatePlugins

/**
 * Each public request wraps its arguments in a block and hands it to RequestExecutor, so callers
 * return at once. Every block posts its result back on the main dispatcher.
 */
object DeviceCoverManager {

    // The device of a web page's per-device record key (WebBridge.getSPData): any channel.
    fun findDeviceSetting(deviceId: String, listType: Int): DeviceForSetting =
        DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, -1, listType)

    // The AI plug-ins of the upgrade page (SettingAIPlugUpgradeActivity through AIPlugUpgradeViewModel):
    // the device's plug-in list and the newer versions the cloud offers, kept by the check
    // (CheckPlugUpgradeCoroutine); the upgrade (devReqUpgradePlug) asks for the plug-ins that have one.
    // Every request goes to the whole device (channel -1) of the list type.
    @Volatile var plugInfo: GetAIPlugInfo? = null
    /**
     * While this is null, either because no check answer was stored or because the answer had no
     * plugin_manager object, plugBeans finds no update for any plug-in, so relayLoadDeviceDetail
     * sends an empty id list.
     */
    @Volatile var plugUpdateInfo: PluginManagerUpdate? = null

    /** The plug-ins installed on the device (plugin_manager plugins: name, id, version). */
    fun relayLoadChannelSetting(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, "{\"method\":\"get\",\"plugin_manager\":{\"name\":[\"plugins\"]}}")

    /**
     * Parses the whole answer body and overwrites any list kept before, so the last stored answer
     * wins, whichever device it came from.
     */
    fun relayUpdateResponse(response: DevResponse) {
        plugInfo = TPGson.fromJson(response.data, GetAIPlugInfo::class.java)
    }

    /** Asks the device to check the cloud for newer plug-in versions; its progress is relayLoadChannelConfig. */
    fun relayLoadChannelDetail(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, "{\"method\":\"do\",\"cloud_config\":{\"check_plugins_ver\":\"null\"}}")

    /** The version check's status (cloud_status check_plugins_ver, OnGetCheckPluginVerStatus). */
    fun relayLoadChannelConfig(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, ReqGetPluginStatus(GetCloudStatus("check_plugins_ver")))

    /** The newer versions found by the check, with their release logs (plugin_manager get_plugins_update_info). */
    fun relayLoadChannelStatus(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, "{\"method\":\"get\",\"plugin_manager\":{\"name\":[\"get_plugins_update_info\"]}}")

    /**
     * Unlike relayUpdateResponse, this reads only the nested plugin_manager object. An answer
     * without it sets plugUpdateInfo to null, which clears an earlier result, and a body that is
     * not a JSON object makes the JSONObject constructor throw.
     */
    fun relayStoreResponse(response: DevResponse) {
        plugUpdateInfo = JSONObject(response.data).optJSONObject("plugin_manager")
            ?.let { TPGson.fromJson(it.toString(), PluginManagerUpdate::class.java) }
    }

    /** The plug-ins with a newer version (update_plugins of their ids); the answer's wait_time bounds the upgrade. */
    fun relayLoadDeviceDetail(deviceId: String, listType: Int): DevResponse {
        // Takes the ids of the beans that plugBeans marked as having an update. For example, with
        // installed ids 1 and 2 and update info for id 2 only, the request carries [2].
        val ids = ArrayList(plugBeans().filter { it.mNewVersion }.map { it.mPlugID })
        return TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, ReqUpdatePlugins(CloudConfig(UpdatePlugins(ids))))
    }

    /** The upgrade's status (cloud_status update_plugins, GetPluginStatusRes). */
    fun relayLoadAudioState(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, ReqGetPluginStatus(GetCloudStatus("update_plugins")))

    /** The plug-in download's status and progress (cloud_status plugin_download_info, GetPluginDownloadInfo). */
    fun relayLoadVideoState(deviceId: String, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, ReqGetPluginStatus(GetCloudStatus("plugin_download_info")))

    /** The kept plug-ins, each marked new where the check found a newer version (with its release log). */
    fun plugBeans(): List<AIPlugBean> {
        // Each update-info entry is a map, and the values of all the maps are joined into one flat
        // list; a missing field gives an empty list.
        val updates = plugUpdateInfo?.getPluginsUpdateInfo.orEmpty().flatMap { it.values }
        // The installed plug-ins are flattened the same way, so the result keeps the device's
        // order and has one bean per plug-in value.
        return plugInfo?.pluginManager?.plugins.orEmpty().flatMap { it.values }.map { plugin ->
            val update = updates.find { it.pluginId == plugin.pluginId }
            // A plug-in with no matching update gets an empty release log and a false new-version
            // flag.
            AIPlugBean(plugin.pluginName, plugin.pluginVer, plugin.pluginId, update != null, update?.releaseLog ?: "")
        }
    }

    /**
     * ReloadNvrChannelBlock picks between the model reload and the relay version query, then
     * answers the callback on the main thread.
     */
    fun devReqReloadNVRChannelDeviceModel(device: DeviceForSetting, channelId: Int, chnId: Int, callback: DevResponseCallback) {
        RequestExecutor.executeSingleRequest(request = ReloadNvrChannelBlock(device, channelId, chnId, callback)::invoke)
    }

    /** The tester's Wi-Fi SSID (the device's 2.4 GHz host SSID, WlanSsidRequest), answered on the main thread; run under tag. */
    @Suppress("UNUSED_PARAMETER")
    fun loadDeviceFeature(deviceId: Long, listType: Int, channelId: Int, callback: StringResultCallback, tag: String) {
        // Called on the caller's thread before the request is queued, so loading is reported
        // before any work starts.
        callback.onLoading()
        // If the request throws, the callback gets error code -1 and an empty SSID, so it is told
        // of the failure either way.
        RequestExecutor.executeSingleRequest(tag, { WlanSsidRequest(deviceId, listType, callback) },
            onException = { callback.onStringResult(DevResponse(-1), "") })
    }

    /**
     * Both branches of SwVersionReqBlock end in reqReloadChannelDeviceModel; isAlarm only changes
     * the ignoreOffline flag that is passed along.
     */
    fun devReqGetSWVersion(
        isAlarm: Boolean,
        setting: DeviceForSetting,
        index: Int,
        chnId: Int,
        callback: DevResponseCallback
    ) {
        RequestExecutor.executeSingleRequest(request = SwVersionReqBlock(isAlarm, setting, index, chnId, callback)::invoke)
    }

    fun devReqSetPwd(
        cloudDeviceID: String,
        channelId: Int,
        username: String,
        password: String,
        listener: FinishListener
    ) {
        // SetPwdBlock passes changePassword's result unchanged to listener.onFinish on the main
        // thread.
        RequestExecutor.executeSingleRequest(request = SetPwdBlock(cloudDeviceID, channelId, username, password, listener)::invoke)
    }

    fun devSetARModeEnabled(cloudDeviceID: String, channelId: Int, enable: Boolean, callback: (Int) -> Unit) {
        // Only the error code of the set request reaches callback; the answer body is dropped.
        RequestExecutor.executeSingleRequest(request = SetArModeBlock(cloudDeviceID, channelId, enable, callback)::invoke)
    }

    // The channel's model and software version are the device's basic info, asked again of the
    // channel (by its own chnId where useChnId is set); the answer is the request's error code.
    private fun reqReloadChannelDeviceModel(
        cloudDeviceID: String,
        channelId: Int,
        chnId: Int,
        useChnId: Boolean,
        ignoreOffline: Boolean = false
    ): DevResponse {
        // reqBasicInfo's code becomes the response's error, with no data. For example, with
        // useChnId true, chnId 3 and channelId 0, this asks reqBasicInfo(id, 3, 0); with useChnId
        // false it asks reqBasicInfo(id, 0, 0).
        return DevResponse(TPDeviceInfoStorageContext.reqBasicInfo(cloudDeviceID, if (useChnId) chnId else channelId, channelId))
    }

    // A channel device of another make: the NVR's version list (chm get_device_version_info) is asked, and the
    // channel's entry (numbered from 1) kept for the device info page; channelId is the list type here.
    private fun relayLoadDeviceState(cloudDeviceID: String, channelId: Int, chnId: Int): DevResponse {
        // The request targets the whole device (channel -1), and the channelId argument serves as
        // the list type.
        val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, -1, channelId,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfoGet(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfo("null")), false)
        // chnDevVersionInfo is only touched on success; a failed request leaves the earlier value
        // in place.
        if (response.error == 0) {
            // Entries are numbered from 1, so chnId 0 selects id 1. If no entry matches, find
            // returns null and the stored value is cleared.
            SettingManagerContext.chnDevVersionInfo = TPGson.fromJson(response.data,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfoRes::class.java)?.fwList?.find { it.id == chnId + 1 }
        }
        return response
    }

    /**
     * Behaves exactly like relayLoadAlarmState; the two differ only in the ignoreOffline value
     * their callers pass.
     */
    private fun relayLoadRecordState(cloudDeviceID: String, channelId: Int, chnId: Int, useChnId: Boolean, ignoreOffline: Boolean): DevResponse {
        return reqReloadChannelDeviceModel(cloudDeviceID, channelId, chnId, useChnId, ignoreOffline)
    }

    private fun relayLoadAlarmState(cloudDeviceID: String, channelId: Int, chnId: Int, useChnId: Boolean, ignoreOffline: Boolean): DevResponse {
        return reqReloadChannelDeviceModel(cloudDeviceID, channelId, chnId, useChnId, ignoreOffline)
    }

    /** The reboot command (system reboot, a do request) sent to the device or channel; RebootDeviceFlow then waits for it. */
    fun relayLoadNetworkState(cloudDeviceID: String, channelId: Int, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceRebootDo(com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Reboot("null")))

    /** Whether the device answers again: its basic info asked anew; a non-negative code means it is online. */
    fun reqCheckDeviceOnline(cloudDeviceID: String, listType: Int, channelId: Int): DevResponse =
        DevResponse(TPDeviceInfoStorageContext.reqBasicInfo(cloudDeviceID, channelId, listType))

    /**
     * Holds one reload request until the executor runs it; the fields are fixed at construction.
     */
    internal class ReloadNvrChannelBlock(
        private val setting: DeviceForSetting,
        private val channelId: Int,
        private val chnId: Int,
        private val callback: DevResponseCallback
    ) {
        suspend fun invoke() {
            // Own devices reload their model directly, all others go through the relay request
            val response = if (setting.getChannelBeanByID(channelId)?.isOurOwnDevice() == true)
                // The arguments are passed crosswise. With useChnId true, reqBasicInfo receives
                // this block's channelId as its second argument and its chnId as the third;
                // likewise relayLoadDeviceState uses chnId as the list type and looks up the
                // version entry numbered channelId + 1.
                reqReloadChannelDeviceModel(setting.cloudDeviceID, chnId, channelId, true)
            else relayLoadDeviceState(setting.cloudDeviceID, chnId, channelId)
            // The request runs on the executor's dispatcher, and only the callback is moved to the
            // main thread.
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    // Reports a failed request as a response with error code -1
    internal class ReqErrorHandler(private val callback: DevResponseCallback) : (Throwable) -> Unit {
        /**
         * The throwable is dropped, so the callback cannot tell one failure cause from another.
         */
        override fun invoke(error: Throwable) = callback.onResponse(DevResponse(-1))
    }

    internal class SwVersionReqBlock(
        private val isAlarm: Boolean,
        private val setting: DeviceForSetting,
        private val channel: Int,
        private val chnId: Int,
        private val callback: DevResponseCallback
    ) {
        /**
         * chnId >= 0 selects the channel's own chnId. For example, chnId -1 makes reqBasicInfo use
         * channel for both channel arguments.
         */
        suspend fun invoke() {
            val response = if (isAlarm) relayLoadAlarmState(setting.cloudDeviceID, channel, chnId, chnId >= 0, ignoreOffline = true)
            else relayLoadRecordState(setting.cloudDeviceID, channel, chnId, chnId >= 0, ignoreOffline = false)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    internal class SetPwdBlock(
        private val cloudDeviceID: String,
        private val channelId: Int,
        private val username: String,
        private val password: String,
        private val listener: FinishListener
    ) {
        suspend operator fun invoke() {
            // changePassword runs on the executor's dispatcher; only its result is posted on the
            // main thread.
            val result = TPDeviceInfoStorageContext.changePassword(cloudDeviceID, channelId, username, password)
            withContext(Dispatchers.Main) { listener.onFinish(result) }
        }
    }

    internal class DevErrorHandler(private val callback: ResultCallback<String>) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // A throwable with no message is reported as the text "null", because toString on a
            // null String? gives "null".
            callback.callback(-1, "", error.message.toString())
        }
    }

    internal class SetArModeBlock(private val deviceId: String, private val chnId: Int, private val enable: Boolean, private val listener: (Int) -> Unit) {
        suspend operator fun invoke() {
            // The body is {"method":"set","ar_mode":{"enabled":"on"}}, or "off" when disabling,
            // sent to channel chnId with list type -1.
            val result = TPDeviceInfoStorageContext.sendRequest(deviceId, chnId, -1, mapOf("method" to "set", "ar_mode" to mapOf("enabled" to if (enable) "on" else "off"))).error
            withContext(Dispatchers.Main) { listener(result) }
        }
    }

    internal class TesterWlanSsidBlock(
        private val response: DevResponse,
        private val ssid: ObjectRef<String>,
        private val callback: StringResultCallback
    ) {
        /**
         * ssid.element is read when the block runs, not when it is built, so the callback gets
         * whatever was stored in the ref by then.
         */
        operator fun invoke() = callback.onStringResult(response, ssid.element)
    }


    /**
     * 只把响应中的错误码转发给回调
     */
    class ErrorResponseForwarder(private val callback: DevResponseCallback) : (DevResponse) -> Unit {
        override fun invoke(response: DevResponse) {
            MethodTrace.enter(91730)
            // The answer's data is dropped, and a fresh DevResponse carries only the error code.
            callback.onResponse(DevResponse(response.error))
            MethodTrace.exit(91730)
        }
    }

    /**
     * 按设备和通道查找当前监听器并把回调转发给它
     */
    class ForwardingCallback(private val deviceId: Long, private val channel: Int) : SettingStateListener {
        /**
         * The listener is looked up anew for each event. A listener set or cleared through
         * setStateListener between events therefore affects the next event, and an event with no
         * listener registered is silently dropped.
         */
        override fun onLoading() {
            MethodTrace.enter(91102)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onLoading()
            }
            MethodTrace.exit(91102)
        }


        override fun onFinish() {
            MethodTrace.enter(91103)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onFinish()
            }
            MethodTrace.exit(91103)
        }

        /**
         * The percentage and index are passed through unchanged.
         */
        override fun onProgress(currentPercentage: Int, currentIndex: Int) {
            MethodTrace.enter(91104)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onProgress(currentPercentage, currentIndex)
            }
            MethodTrace.exit(91104)
        }

        /**
         * The error code is forwarded as received, with no mapping.
         */
        override fun onFailure(errorCode: Int) {
            MethodTrace.enter(91108)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onFailure(errorCode)
            }
            MethodTrace.exit(91108)
        }

        override fun onSuccess() {
            MethodTrace.enter(91106)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onSuccess()
            }
            MethodTrace.exit(91106)
        }

    }

    // The upgrade state listener of each device channel, which ForwardingCallback hands events to.
    private val stateListeners = HashMap<Pair<Long, Int>, SettingStateListener>()

    fun setStateListener(deviceId: Long, channel: Int, listener: SettingStateListener?) {
        // A null listener removes the pair's entry; a non-null one replaces any listener already
        // set for that device and channel.
        if (listener == null) stateListeners.remove(deviceId to channel) else stateListeners[deviceId to channel] = listener
    }

    /**
     * Returns null when no listener is registered for this device and channel.
     */
    fun getStateListener(deviceId: Long, channel: Int): SettingStateListener? = stateListeners[deviceId to channel]

    // One calibration group's status (master and slave channel of the multi-sensor linkage)
    internal fun queryCalibPlanRange(dev: String, master: Int?, slave: Int?, channelId: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(dev, -1, channelId,
            ReqGetCalibrateStatus(CheckCalibStatus(CheckCalibStatusReqBean(master?.toString(), slave?.toString()))), false)

    // The linkage check of the whole device, once a group is over: finished (3) is success
    private suspend fun devCheckLinkageUsableStatus(scope: CoroutineScope, dev: String, channelId: Int, chMap: MutableMap<Int, Int>, callback: RequestStateListener) {
        // Null master and slave make this a whole-device query rather than a query for one group.
        val response = queryCalibPlanRange(dev, null, null, channelId)
        // An unparsable body or a missing field gives a null status, which is handled as failure
        // below.
        val status = TPGson.fromJson(response.data, GetCalibStatusRes::class.java)?.calibStatus
        // Success needs both error 0 and status 3. For example, error 0 with status 2 reports
        // onFailure(0).
        withContext(Dispatchers.Main) { if (response.error == 0 && status == 3) callback.onSuccess() else callback.onFailure(response.error) }
    }

    /**
     * 每秒轮询一次当前标定组的状态，在主线程回调进度；
     * 当前组结束后切换到下一组，或回调成功/失败
     */
    internal suspend fun pollCalibStatus(
        chMap: MutableMap<Int, Int>,
        lastplanId: Int,
        dev: String,
        dChannelId: Int,
        setting: DeviceForSetting,
        scope: CoroutineScope,
        callback: RequestStateListener,
        timeStart: Int,
        timeEnd: IntRef
    ) {
        MethodTrace.enter(89206)
        // Waits one second before the first query, and waits the same interval before each query
        // that follows.
        delay(1000L)
        while (true) {
            val calibGroupId: Int?
            val calibGroupValue: Int?
            if (chMap.isNotEmpty()) {
                calibGroupId = lastplanId
                calibGroupValue = chMap[lastplanId]
            } else {
                calibGroupId = null
                calibGroupValue = null
            }
            val response = queryCalibPlanRange(dev, calibGroupId, calibGroupValue, dChannelId)
            // A negative code ends polling. If the device supports the linkage check, the current
            // group is dropped and that check decides the result; otherwise the code is reported
            // as failure.
            if (response.error < 0) {
                if (setting.isSupportCheckLinkageUsableStatus()) {
                    chMap.remove(lastplanId)
                    devCheckLinkageUsableStatus(scope, dev, dChannelId, chMap, callback)
                    MethodTrace.exit(89206)
                    return
                }
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(89154)
                    callback.onFailure(response.error)
                    MethodTrace.exit(89154)
                }
                MethodTrace.exit(89206)
                return
            }
            val result = TPGson.fromJson(response.data, GetCalibStatusRes::class.java)
            // A status of 2 means the group is still running. Any other status, or no parsable
            // result, ends the group.
            if (result == null || result.calibStatus != 2) {
                // The group is removed before the next is chosen, so it can never be picked again.
                chMap.remove(lastplanId)
                if (setting.isSupportCheckLinkageUsableStatus()) {
                    devCheckLinkageUsableStatus(scope, dev, dChannelId, chMap, callback)
                    MethodTrace.exit(89206)
                    return
                }
                // A status of 3 counts as success for this group. Any other ending status falls
                // through to onFailure(0).
                if (result?.calibStatus == 3) {
                    if (chMap.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            MethodTrace.enter(89175)
                            callback.onSuccess()
                            MethodTrace.exit(89175)
                        }
                        MethodTrace.exit(89206)
                        return
                    }
                    // The next group is the first entry in the map's iteration order.
                    val nextGroupId = chMap.entries.iterator().next().key
                    // timeStart counts finished groups and feeds the base progress. Each group
                    // nests one more call, and this call returns once the nested one ends.
                    pollCalibStatus(chMap, nextGroupId, dev, dChannelId, setting, scope, callback, timeStart + 1, timeEnd)
                    MethodTrace.exit(89206)
                    return
                }
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(89185)
                    callback.onFailure(0)
                    MethodTrace.exit(89185)
                }
                MethodTrace.exit(89206)
                return
            }
            // Kept at least 1, so an empty group map cannot cause division by zero.
            val groupCount = setting.getCalibGroupMap().size.coerceAtLeast(1)
            // Example with 3 groups, timeStart 1 and progress "0.5": the base is 100/3 = 33, the
            // group part is 50/3 = 16, so 49% is reported.
            val baseProgress = timeStart * 100 / groupCount
            var groupProgress = 0
            val calibProgress = result.calibProgress
            if (calibProgress != null) {
                // The progress is treated as a fraction from 0 to 1. The integer division
                // truncates, so the reported percentage can lag slightly.
                groupProgress = (calibProgress.toDoubleSafe() * 100).toInt() / groupCount
            }
            // timeEnd is shared with the caller, which can read the last percentage reported.
            timeEnd.element = baseProgress + groupProgress
            withContext(Dispatchers.Main) {
                MethodTrace.enter(89163)
                callback.onUpdate(timeEnd.element, lastplanId)
                MethodTrace.exit(89163)
            }
            delay(1000L)
        }
    }

    /**
     * 同步请求人脸比对的白名单或黑名单分组
     */
    suspend fun requestComparisonFaceList(
        isWhiteList: Boolean,
        dThis: String,
        dChannelId: Int,
        reqId: Int
    ): DevResponse {
        MethodTrace.enter(89703)
        // Builds {"method":"do","face_comparison":{"get_group_face":{"table":"white_list"}}}. The
        // black list form also adds "group_sec_name":["group_info_black_0"].
        val table = JSONObject()
        table.put("table", if (isWhiteList) "white_list" else "black_list")
        if (!isWhiteList) {
            val groupNames = JSONArray()
            groupNames.put("group_info_black_0")
            table.put("group_sec_name", groupNames)
        }
        val getGroupFace = JSONObject()
        getGroupFace.put("get_group_face", table)
        val request = JSONObject()
        request.put("method", "do")
        request.put("face_comparison", getGroupFace)
        // Nothing here switches dispatcher, so the send runs on whatever dispatcher the caller is
        // using.
        val response = TPDeviceInfoStorageContext.sendRequest(
            dThis,
            dChannelId,
            reqId,
            request.toString(),
            false
        )
        MethodTrace.exit(89703)
        return response
    }

    /**
     * 同步请求 SD 卡录像与图片的配额信息
     */
    suspend fun requestSdQuotaInfo(
        device: String,
        channelId: Int,
        streamCtrlReq: Int,
        bean: HardDiskManagerInfoGet
    ): DevResponse {
        MethodTrace.enter(90011)
        // The bean is sent as given, and the answer is returned without any parsing.
        val response = TPDeviceInfoStorageContext.sendRequest(device, channelId, streamCtrlReq, bean, false)
        MethodTrace.exit(90011)
        return response
    }

    /**
     * The gun-ball device's whole calibration status (multi_sensor_linkage's whole_calib_status), kept as
     * SettingManagerContext's calibration status; the code to callback on the main thread.
     */
    fun getDetectionConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        // Returns at once. The work runs on the IO dispatcher inside scope, so cancelling scope
        // cancels the pending request.
        scope.launch(Dispatchers.IO) {
            DeviceSettingManagerImpl.DevReqGetWholeCalibStatusCoroutine(deviceId, channelId, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiSensorLinkageGet(mapOf("name" to "whole_calib_status")), callback)
        }
    }
}
