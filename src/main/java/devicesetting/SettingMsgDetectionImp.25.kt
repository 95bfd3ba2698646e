package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BackendFrameStatusReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelListGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushEnableSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracelog.MethodTrace

class SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     * 获取检测框/检测区域显示配置
     */
    fun loadDetectionDisplay(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        type: Int,
        subType: Int,
        callback: (retCode: Int?, isRectangleDisplay: Boolean?, isRegionDisplay: Boolean?) -> Unit
    ) {
        MethodTrace.enter(95873)
        val setting =
            DeviceSettingManagerImpl.instance.getDeviceSettingByName(devId, channelID, type)

        val isRegionDisplay = setting.isSupportDetectionRegionDisplay(subType)
        val isRectangleDisplay = setting.isSupportDetectionBoxDisplay(subType)

        // 支持检测框或检测区域显示时才下发请求
        if (isRectangleDisplay || isRegionDisplay) {
            val detectionKey = getDetectionKey(devId, channelID, type, subType)
            val displayName = TPDeviceInfoStorageContext.getChannelSensorName(
                devId,
                channelID,
                type,
                false,
                "backend_frame_display_info"
            )
            // The request body has the form {"method":"get",
            // <detectionKey>:{"name":<displayName>}}. The parser is given the same key and name so
            // it can find the reply entry.
            val paramJson = JSONObject().apply {
                put("method", "get")
                put(detectionKey, JSONObject().apply {
                    put("name", displayName)
                })
            }

            val protocolBean = BackendBoxDisplayInfoRequest(devId, channelID, type, paramJson)

            RequestExecutor.instance.executeRequestWithScope(
                null, scope, protocolBean,
                SwitchResponseParser(
                    callback,
                    BoxDisplayEnabledParser(detectionKey, displayName)
                ),
                ErrorCallbackHandler(callback)
            )
        } else {
            // This failure is reported synchronously on the calling thread, unlike the success
            // path, which goes through the request executor.
            callback(-1, false, false)
        }
        MethodTrace.exit(95873)
    }

    fun buildNotifyListSetting(
        bean: SmartNotifyListBean,
        type: Int,
        devID: String,
        channelID: Int,
        subType: Int
    ): Method? {
        MethodTrace.enter(95881)
        var setMethod: Method? = null
        val map = HashMap<String, SmartNotifyListBean>()
        val name = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelID, subType, true,
            if (type != 20) "notify_list" else "pir_notif_list"
        )
        // Each type maps to exactly one notify-list field and is only built when the channel
        // supports the matching notify or detection capability. An unsupported capability or an
        // unlisted type (e.g. 21–23, 26–30) returns null.
        when (type) {
            0 -> {
                if (LinkageSupportChecker.instance.isSupportMotionNotify(channelID) || LinkageSupportChecker.instance.isSupportMotionDetection(
                        channelID
                    )
                ) {
                    map[TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        channelID,
                        subType,
                        true,
                        "motion_notif_list"
                    )] = bean
                    setMethod = SmartNotifyList(
                        motionNotifList = map
                    )
                } else if (bean.msgPushEnabled != null) {
                    setMethod = MsgPushEnableSet(
                        hashMapOf(
                            TPDeviceInfoStorageContext.getChannelSensorName(
                                devID,
                                channelID,
                                subType,
                                false,
                                "chn1_msg_push_info"
                            ) to CommonEnableBean(bean.msgPushEnabled)
                        )
                    )
                }
            }
            1 -> {
                if (LinkageSupportChecker.instance.isSupportTamperNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportTamperDetection(channelID)
                ) {
                    map[TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        channelID,
                        subType,
                        true,
                        "tamper_notif_list"
                    )] = bean
                    setMethod = SmartNotifyList(tamperNotifList = map)
                }
            }
            2 -> {
                if (LinkageSupportChecker.instance.isSupportHumanNotify(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(humanNotifList = map)
                }
            }
            3 -> {
                if (LinkageSupportChecker.instance.isSupportPetNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportPetDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(petNotifList = map)
                }
            }
            4 -> {
                if (LinkageSupportChecker.instance.isSupportVehicleNotify(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(vehicleNotifList = map)
                }
            }
            5 -> {
                if (LinkageSupportChecker.instance.isSupportSquareNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportSquareDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(squareNotifList = map)
                }
            }
            6 -> {
                if (LinkageSupportChecker.instance.isSupportRectangleNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportRectangleDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(rectangleNotifList = map)
                }
            }
            7 -> {
                if (LinkageSupportChecker.instance.isSupportLineCrossNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportLineCrossDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(lineCrossNotifList = map)
                }
            }
            8 -> {
                if (LinkageSupportChecker.instance.isSupportIntrusionNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportIntrusionDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(intrusionNotifList = map)
                }
            }
            9 -> {
                if (LinkageSupportChecker.instance.isSupportLoiterNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportLoiterDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(loiterNotifList = map)
                }
            }
            10 -> {
                if (LinkageSupportChecker.instance.isSupportVehicleAbnormalNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportVehicleAbnormalDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(vehicleAbnormalNotifList = map)
                }
            }
            11 -> {
                if (LinkageSupportChecker.instance.isSupportOverHumanDensityNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportOverHumanDensityDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(overHumanDensityNotifList = map)
                }
            }
            12 -> {
                if (LinkageSupportChecker.instance.isSupportLegPassAreaNotify(channelID)
                    || LinkageSupportChecker.instance.isSupportLegPassAreaDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(legPassAreaNotifList = map)
                }
            }
            13 -> {
                if (LinkageSupportChecker.instance.isSupportLegApproachNotify(channelID) || LinkageSupportChecker.instance.isSupportLegApproachDetection(
                        channelID
                    )
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(legApproachNotifList = map)
                }
            }
            14 -> {
                if (LinkageSupportChecker.instance.isSupportToolbarChangeNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportToolbarChangeDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(toolbarChangeNotifList = map)
                }
            }
            15 -> {
                if (LinkageSupportChecker.instance.isSupportMediScreenNotify(channelID) || LinkageSupportChecker.instance.isSupportMediScreenDetection(
                        channelID
                    )
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(mediScreenNotifList = map)
                }
            }
            16 -> {
                if (LinkageSupportChecker.instance.isSupportDishwasherNotify(channelID) || LinkageSupportChecker.instance.isSupportDishwasherDetection(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(dishwasherNotifList = map)
                }
            }
            17 -> {
                if (LinkageSupportChecker.instance.isSupportLaundryNotify(channelID) || LinkageSupportChecker.instance.isSupportLaundryDetection(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(laundryNotifList = map)
                }
            }
            18 -> {
                if (LinkageSupportChecker.instance.isSupportStoveNotify(channelID) || LinkageSupportChecker.instance.isSupportStoveDetection(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(stoveNotifList = map)
                }
            }
            19 -> {
                if (LinkageSupportChecker.instance.isSupportFridgeNotify(channelID) || LinkageSupportChecker.instance.isSupportFridgeDetection(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(fridgeNotifList = map)
                }
            }
            32 -> {
                if (LinkageSupportChecker.instance.isSupportAppearanceOverrateNotify(channelID) || LinkageSupportChecker.instance.isSupportAppearanceOverrateDetection(
                        channelID
                    )
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(appearanceOverrateNotifList = map)
                }
            }
            20 -> {
                if (LinkageSupportChecker.instance.isSupportSleepStatusNotify(channelID) ||
                    LinkageSupportChecker.instance.isSupportSleepStatusDetection(channelID)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(sleepStatusNotifList = map)
                }
            }
            24 -> {
                if (LinkageSupportChecker.instance.isSupportOutsidersEntryNotify(channelID) || LinkageSupportChecker.instance.isSupportOutsidersEntryDetection(
                        channelID
                    )
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(outsidersEntryNotifList = map)
                }
            }
            25 -> {
                if (LinkageSupportChecker.instance.isSupportParcelPlacementNotify(channelID) || LinkageSupportChecker.instance.isSupportParcelPlacementDetection(
                        channelID
                    )
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(parcelPlacementNotifList = map)
                }
            }
            31 -> {
                if (LinkageSupportChecker.instance.isSupportMultiplePersonInVisitNotify(channelID)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(multiplePersonInVisitNotifList = map)
                }
            }
        }
        MethodTrace.exit(95881)
        return setMethod
    }

    fun getBackendFrameStatus(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        type: Int,
        callback: (retCode: Int?, backendFrameStatusList: List<BackendFrameStatus>?) -> Unit
    ) {
        MethodTrace.enter(95875)
        val setting =
            DeviceSettingManagerImpl.instance.getDeviceSettingByName(devId, channelID, type)
        if (!setting.isSupportGetBackendFrameStatus) {
            // An unsupported device is answered at once with -1 and a null list, and no request is
            // sent.
            callback(-1, null)
            MethodTrace.exit(95875)
            return
        }
        // Negative channel IDs are clamped to 0 before building the request, so the device always
        // receives a channel number of at least "1". The channel is sent 1-based: channelID 0 or
        // -1 becomes "1", and channelID 3 becomes "4".
        val reqChannelID = channelID.coerceAtLeast(0)
        val protocolBean = BackendFrameStatusReqBean(
            mapOf(
                "get_backend_frame_status" to ChannelListGetBean(
                    arrayListOf(
                        (reqChannelID + 1).toString()
                    )
                )
            )
        )
        RequestExecutor.instance.executeRequestWithScope(
            null, scope, BackendFrameStatusRequest(devId, channelID, type, protocolBean),
            BackendFrameStatusCallback(
                reqChannelID + 1,
                callback
            ),
            ErrorToFrameStatusCallback(callback)
        )
        MethodTrace.exit(95875)
    }

    fun buildTargetTrackSet(
        taskID: String,
        value: String,
        typeName: String,
        enableValue: String,
        name: String
    ): TargetTrackSet {
        MethodTrace.enter(95836)
        val targetTaskInfo = TargetTrackInfo(
            taskID,
            value,
            typeName,
            enableValue
        )
        // The returned set always holds exactly one entry, keyed by name.
        val trackMap = HashMap<String, TargetTrackInfo>()
        trackMap[name] = targetTaskInfo
        val targetTrackSet = TargetTrackSet(trackMap)
        MethodTrace.exit(95836)
        return targetTrackSet
    }

    override fun setMultiSwitch(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        subType: Int,
        type: Int,
        smartEnabled: Boolean,
        msgPushEnabled: Boolean,
        lightAlarm: Boolean?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95843)
        val setting =
            DeviceSettingManagerImpl.instance.getDeviceSettingByName(devID, channelID, subType)
        val smartEnableStr = if (smartEnabled == true) "on" else "off"
        val msgPushEnableStr = if (msgPushEnabled == true) "on" else "off"
        // The light alarm field is sent only when a value was given and the device supports a
        // separate light alarm. Otherwise voiceAlarm stays null.
        val lightAlarmStr = if (lightAlarm != null && setting.isSupportSeparateRBLightAlarm) {
            if (lightAlarm) "on" else "off"
        } else {
            null
        }
        val notifySetReq = SmartNotifyListBean(
            enableAlarm = smartEnableStr,
            smartPushSwitch = msgPushEnableStr,
            voiceAlarm = lightAlarmStr
        )
        // NVR devices use the channel-level request builder, and all other devices use the
        // notify-list builder. The flag passed a few lines below is the inverse of isNVR.
        val devRequest = if (setting.isNVR) {
            buildNvrChannelNotifySet(type, notifySetReq, devID, channelID, subType)
        } else {
            buildNotifyListSetting(
                notifySetReq, type, devID, channelID, subType
            )
        }
        SettingManagerContext.instance.launchDevRequestDefaults(
            scope,
            devID,
            channelID,
            subType,
            devRequest,
            !setting.isNVR,
            false,
            false,
            NvrCheckedCallback(
                loadCallback,
                setting,
                scope,
                devID,
                channelID,
                subType,
                type
            )
        )
        MethodTrace.exit(95843)
    }

    fun loadChannelInfos(
        scope: CoroutineScope,
        devID: String,
        channelIds: List<Int>,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95758)
        // onLoading fires before the coroutine starts, so callers see the loading state even if
        // the scope is already cancelled.
        loadCallback.onLoading()
        // The work runs on Dispatchers.IO, unlike loadChannelStatuses, which uses the scope's own
        // dispatcher.
        scope.launch(Dispatchers.IO) {
            this.ChannelAllMsgPushInfosSuspend(devID, channelIds, type, loadCallback)
        }
        MethodTrace.exit(95758)
    }

    fun getChannelIdsForType(type: Int): List<Int>? {
        MethodTrace.enter(95796)
        val motionIds =
            SettingManagerContext.instance.getChannelIdsForMotion()

        var intersectList: List<Int>? = null
        // If no motion channel list exists, the result stays null rather than empty, whatever the
        // type.
        motionIds?.let {
            val typeIds = SettingManagerContext.instance.getChannelIdsByType(type)
            // The result keeps typeIds' order, minus duplicates. For example, typeIds [2, 5, 2]
            // with motion ids [5, 2] gives [2, 5].
            intersectList = typeIds?.intersect(it.toSet())?.toList()
        }

        // For types 1 and 2 the result is further limited to the fixed channel set {0, 1, 2, 3,
        // 4}. A null intersection stays null.
        if (type == 1 || type == 2) {
            // 类型 1、2 只保留固定支持的通道
            val supportList = arrayListOf(3, 0, 1, 4, 2)
            intersectList = intersectList?.intersect(supportList.toSet())?.toList()
        }

        MethodTrace.exit(95796)
        return intersectList
    }

    fun loadChannelStatuses(
        scope: CoroutineScope,
        devID: String,
        channelIds: List<Int>,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95757)
        loadCallback.onLoading()
        scope.launch {
            GetChannelCloudMsgPushInfos(
                channelIds, devID, loadCallback
            )
        }
        MethodTrace.exit(95757)
    }

    fun isDetectionEnabled(type: Int, devID: String, channelID: Int, subType: Int): Boolean {
        MethodTrace.enter(95915)
        // The arguments go in as (devID, channelID, subType, type), while loadDetectionDisplay
        // passes (devId, channelID, type, subType). The parameter roles are swapped between the
        // two call sites, so any change to getDetectionKey has to keep both orders consistent.
        val detectionKey = getDetectionKey(devID, channelID, subType, type)
        // Type 0 reads the smart-det map and checks isEnabled, type 27 reads passenger flow, and
        // type 30 reports local record syncing instead of a detection switch. Every other type
        // falls through to the smart-detection map. A missing map or key yields false.
        val isEnabled = when (type) {
            0 -> {
                SettingManagerContext.instance.getSmartDetMap()?.get(detectionKey)?.isEnabled
                    ?: false
            }

            27 -> {
                SettingManagerContext.instance.getPassengerFlow()?.enable ?: false
            }

            30 -> {
                SettingManagerContext.instance.isLocalRecordSyncing()
            }

            else -> {
                val smartDetectionMap =
                    SettingManagerContext.instance.getSmartDetectionMap()
                smartDetectionMap?.get(detectionKey)?.enabled ?: false
            }
        }
        MethodTrace.exit(95915)
        return isEnabled
    }

    override fun getStringCallback(
        devID: String,
        channelID: Int,
        unionID: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(95860)

        RequestExecutor.instance.executeRequest(
            null,
            WechatUserInfoCoroutine(devID, channelID, unionID),
            WechatUserInfoResultHandler(
                channelID,
                callback
            ),
            ThrowableErrorCallback2(callback)
        )
        // onRequest is called after executeRequest has been issued, not before.
        callback.onRequest()

        MethodTrace.exit(95860)
    }

    inner class NvrCheckedCallback(
        private val baseCallback: DevResponseCallback?,
        private val setting: DeviceForSetting,
        private val scope: CoroutineScope?,
        private val devID: String,
        private val channelID: Int,
        private val subType: Int,
        private val type: Int
    ) : DevResponseCallback {

        override fun onRequest() {
            baseCallback?.onRequest()
        }

        override fun onSuccess(result: Any?) {
            // After a successful write on an NVR, a follow-up hardware smart-detection request is
            // launched using the first entry of the smart-detection map. That request's result is
            // not waited on before reporting success.
            if (setting.isNVR) {
                SettingManagerContext.instance.launchDevRequest(
                    scope,
                    devID,
                    channelID,
                    subType,
                    DeviceForSettingExt.getHardwareSmartDetectionReq(
                        channelID,
                        SettingManagerContext.instance.getSmartDetectionMap()?.values?.first()
                    ),
                    null
                )
            }
            // The callback is handed this wrapper rather than the device result.
            baseCallback?.onSuccess(this)
        }

        override fun onFailure(retCode: Int, errorMsg: String?) {
            baseCallback?.onFailure(retCode, errorMsg)
        }
    }

}
