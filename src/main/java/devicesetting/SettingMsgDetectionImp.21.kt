package devicesetting

import activityguard.plusOneClamped
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetBindStatusReqBean
import com.jaltatia.tpnetworkutil.bean.GetBindStatusResponseBean
import devicesetting.contract.TaskNameListener
import app.async.ResponseCallback
import app.callback3.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {
    private const val SMART_DET_ENABLE_ON = "on"
    private const val SMART_DET_ENABLE_OFF = "off"

    private const val METHOD_BIND_STATUS = "getBindStatus"

    /**
     * 处理移动侦测/周界防范/区域入侵的增强状态
     */
    fun updateEnhanceStatus(
        deviceId: String,
        channelId: Int,
        subId: Int,
        detectionType: Int
    ) {
        MethodTrace.v(95794)
        val manager = SettingManagerContext.instance
        // Statuses are cleared first because the region loops below only ever set them to true;
        // without the clear, a flag from an earlier call would survive.
        manager.getSmartDetectionEnhance()?.clear()

        // Type 4 reads line-crossing regions and any other non-zero type reads the general region
        // list; a status turns on if any region enables it. Type 0 takes all three from the single
        // smart detection entry, and a missing entry means all off.
        if (detectionType == 4) {
            val regionInfosList = manager.lineCrossingRegions ?: ArrayList<LineCrossingDetectRegionInfo>()
            for (curRegionInfo in regionInfosList) {
                if (curRegionInfo.isPeopleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                        true
                }
                if (curRegionInfo.isVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                        true
                }
                if (curRegionInfo.isNonVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                        true
                }
                // Stops scanning once every enhance status is on, since further regions cannot
                // change the result.
                if (SettingManagerContext.instance.getSmartDetectionEnhance()?.isAllEnhanceEnable == true) {
                    break
                }
            }
        } else if (detectionType != 0) {
            val regionInfosList = manager.regionInfosList ?: ArrayList<RegionInfo>()
            for (curRegionInfo in regionInfosList) {
                if (curRegionInfo.peopleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                        true
                }
                if (curRegionInfo.vehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                        true
                }
                if (curRegionInfo.nonVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                        true
                }
                if (SettingManagerContext.instance.getSmartDetectionEnhance()?.isAllEnhanceEnable == true) {
                    break
                }
            }
        } else {
            val key = getDetectionKey(deviceId, channelId, subId, detectionType)
            val smartDet = manager.getSmartDetMap()?.get(key)
            SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                smartDet?.isPeopleEnabled ?: false
            SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                smartDet?.isVehicleEnabled ?: false
            SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                smartDet?.isNonvehicleEnabled ?: false
        }
        MethodTrace.y(95794)
    }

    /**
     * 请求某个开关的启用状态
     */
    override fun requestSwitchMutexConfig(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        listId: Int,
        smartId: Int,
        callback: ResultCallback<SwitchMutexConfigBean>,
    ) {
        MethodTrace.v(95903)
        // onRequest is signalled before the asynchronous fetch starts, and MutexConfigCallback is
        // given smartId to choose the entry from the reply.
        callback.onRequest()
        requestDeviceString(
            scope, deviceID, channelId, listId,
            MutexConfigCallback(callback, smartId)
        )
        MethodTrace.y(95903)
    }

    private fun buildRegionInfoMap(
        deviceId: String, channelId: Int, listId: Int,
        isPeopleEnabled: Boolean, isVehicleEnabled: Boolean, isNonVehicleEnabled: Boolean,
        detectionType: Int, sensorId: Int?, setId: Int?
    ): Map<String, Map<String, List<SmartDetRegionInfo>>> {
        MethodTrace.v(95841)
        val deviceInfo = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, listId)
        val regInfoMap = HashMap<String, Map<String, List<SmartDetRegionInfo>>>()
        val entryMap = HashMap<String, List<SmartDetRegionInfo>>()
        val smartDetRegionList = ArrayList<SmartDetRegionInfo>()

        // NVR line-crossing (type 4) regions go under a per-channel key; every other case uses the
        // plain region key.
        val key = if (deviceInfo.isNVR && detectionType == 4) {
            "chn_add_id_regions"
        } else {
            "add_regions"
        }

        val isSupportPeopleType =
            isPeopleEnhanceSupported(channelId, detectionType, true)
        val isSupportVehicleType =
            isVehicleEnhanceSupported(channelId, detectionType, true)
        val isSupportNonvehicleType =
            isNonvehicleEnhanceSupported(channelId, detectionType, true)
        val isSupportPtz2 = isSupportPtz2(deviceId, channelId, listId)
        val isSupportPositionZoom = isSupportPositionZoom(deviceId, channelId, listId)

        // Sensitivity is sent for types 4, 8 and 16, while threshold and percentage are sent only
        // for type 4, matching the parsing branches below.
        val isSupportSensitive = ((detectionType == 8) ||
                (detectionType == 16) || (detectionType == 4))
        val isSupportThreshold = (detectionType == 4)
        val isSupportPercentage = (detectionType == 4)
        val isSupportSetId = (detectionType == 31)

        // Values carry over to later regions when a region leaves them unset
        var percentage = 0
        var threshold = 0
        var sensitivity = 0
        val regionInfos = SettingManagerContext.instance.getSmartDetRegions()
        regionInfos?.forEach {
            if (detectionType == 4) {
                if (it.sensitivity != null) {
                    sensitivity = clampToPercentRange(it.sensitivity!!.toIntSafe())
                }
                if (it.percentage != null) {
                    // Percentage is forced to at least 1: zero or negative (including a string
                    // toIntSafe cannot parse, if it yields 0) becomes 1, so percentage 0 sends "1"
                    // while 35 sends "35".
                    percentage = if (it.percentage!!.toIntSafe() > 0)
                        it.percentage!!.toIntSafe()
                    else
                        1
                }
                if (it.threshold != null) {
                    // Threshold is floored at 0 but kept as sent otherwise, unlike percentage,
                    // which has a floor of 1.
                    threshold = if (it.threshold!!.toIntSafe() >= 0)
                        it.threshold!!.toIntSafe()
                    else
                        0
                }
            } else if ((detectionType == 8) ||
                (detectionType == 16)
            ) {
                if (it.sensitivity != null) {
                    sensitivity = clampToPercentRange(it.sensitivity!!.toIntSafe())
                }
            }
            val regionId = it.id
            val x1 = it.pt1X
            val y1 = it.pt1Y
            val x2 = it.pt2X
            val y2 = it.pt2Y
            val x3 = it.pt3X
            val y3 = it.pt3Y
            val x4 = it.pt4X
            val y4 = it.pt4Y
            // Pan and tilt need PTZ2 support, and zoom also needs position-zoom support, so a PTZ2
            // device without it sends pan and tilt with a null zoom.
            val positionPan = if (isSupportPtz2) it.positionPan else null
            val positionTilt = if (isSupportPtz2) it.positionTilt else null
            val positionZoom =
                if (isSupportPtz2 && isSupportPositionZoom) it.positionZoom else null
            val sensitivityVal = if (isSupportSensitive) sensitivity.toString() else null
            val thresholdVal = if (isSupportThreshold) threshold.toString() else null
            val percentageVal = if (isSupportPercentage) percentage.toString() else null
            val peopleEnableVal = if (isSupportPeopleType) {
                // With a setId, only the region whose numeric id equals it takes the new switch
                // value; others keep their stored value. A region id that does not parse as an int
                // never matches, so it keeps its stored value too.
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.peopleEnabled
                } else {
                    if (isPeopleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else null
            val vehicleEnableVal = if (isSupportVehicleType) {
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.vehicleEnabled
                } else {
                    if (isVehicleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else if (deviceInfo.isNVR) SMART_DET_ENABLE_OFF else null
            val nonVehicleEnableVal = if (isSupportNonvehicleType) {
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.nonvehicleEnabled
                } else {
                    if (isNonVehicleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else null
            // NVR regions carry the channel as a one-based string via plusOneClamped, so channel 0
            // becomes "1".
            val channelAtomId = if (deviceInfo.isNVR) plusOneClamped(channelId).toString() else null
            // sensorId is sent only for detection type 31 and only when given; otherwise the field
            // stays null.
            val sensorIdVal = if (isSupportSetId && sensorId != null) sensorId.toString() else null
            smartDetRegionList.add(
                SmartDetRegionInfo(
                    (regionId), (x1), (y1), (x2), (y2), (x3), (y3), (x4), (y4),
                    (positionPan), (positionTilt), (positionZoom),
                    (sensitivityVal), (thresholdVal), (percentageVal), (peopleEnableVal),
                    (vehicleEnableVal), (nonVehicleEnableVal), (channelAtomId), (sensorIdVal)
                )
            )
        }
        val detectRegionKey = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId,
            channelId,
            listId,
            true,
            "region_info"
        )
        entryMap[detectRegionKey] = smartDetRegionList
        regInfoMap[key] = entryMap

        // The built list is cached too, so the local copy matches what is sent, including clamped
        // and carried-over values.
        cacheSmartDetRegions(smartDetRegionList, deviceInfo.isRegionRectOnly(detectionType))
        MethodTrace.y(95841)
        return regInfoMap
    }

    fun setDetectionEnabled(type: Int, enable: Boolean, devID: String, channelId: Int, listId: Int) {
        MethodTrace.v(95913)
        // The key is built with listId in the subId position of getDetectionKey.
        val key = getDetectionKey(devID, channelId, listId, type)
        when (type) {
            0 -> {
                val smartDet = SettingManagerContext.instance.getSmartDetMap()?.get(key)
                smartDet?.enabled = if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
            }
            // Passenger flow is updated from a copy with the new enable flag, and only when a
            // setting is already cached; otherwise nothing happens.
            27 -> {
                SettingManagerContext.instance.getPassengerFlow()?.let {
                    val passengerTrafficObj = PassengerFlowSetting(it)
                    passengerTrafficObj.isEnable = enable
                    SettingManagerContext.instance.getPassengerFlow()?.update(passengerTrafficObj)
                }
            }
            30 -> SettingManagerContext.instance.setSyncingLocalRecord(
                enable
            )
            else -> {
                val key1 = getDetectionKey(devID, channelId, listId, type)
                val smartDetection = SettingManagerContext.instance.getSmartDetectionMap()?.get(key1)
                if (smartDetection != null) {
                    smartDetection.enabled = enable
                } else {
                    // When no entry exists for the key, a new one is created with the given enable
                    // flag and both other fields set to 0, so a later read finds it.
                    SettingManagerContext.instance.getSmartDetectionMap()
                        ?.put(key1, SmartDetectionBean(enable, 0, 0))
                }
            }
        }
        MethodTrace.y(95913)
    }

    override fun getLampCapability(
        devId: String, channelID: Int, listID: Int
    ): LampCapabilityBean {
        MethodTrace.v(95813)
        val bean = SettingManagerContext.instance.getLampCapability(devId, listID, channelID) ?: LampCapabilityBean()
        MethodTrace.y(95813)
        return bean
    }

    suspend fun cloudReqGetBindStatus(deviceId: String, channelId: Int): DevResponse {
        MethodTrace.v(95761)
        // Negative channel ids are sent as 0 in the request body, while the channel key and the
        // cached push bean still use the raw channelId.
        val reqBean = GetBindStatusReqBean(deviceId, maxOf(channelId, 0))
        val payload1 = getChannelKey(deviceId, channelId)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/msg/msgAlarm/v1/", METHOD_BIND_STATUS,
            reqBean, "service.msgAlarmCloud", false, payload1, null, null, 0, null
        )
        // Only a zero result code is parsed; on failure or an unparseable body the cached WeChat
        // push bean is left as it was.
        if (result.first == 0) {
            val resultBean = TPGson.fromJson(result.second, GetBindStatusResponseBean::class.java)
            resultBean?.let {
                val bean = PushToWeChatBean()
                bean.isAuth = it.isAuth
                // Union id and push/follow flags are copied only when authorised; otherwise they
                // keep the defaults of a new PushToWeChatBean. Null push and follow flags count as
                // false.
                if (bean.isAuth) {
                    bean.unionID = it.unionId
                    bean.isPushOn = it.isPushOn ?: false
                    bean.isFollower = it.isFollower ?: false
                }
                SettingManagerContext.instance.setWeChatPushBean(channelId, bean)
            }
        }
        // Always returns code 0, whatever the cloud result; callers learn of success only through
        // the cached bean.
        val response = DevResponse(0)
        MethodTrace.y(95761)
        return response
    }

    /**
     * 设置智能识别总开关
     */
    fun setMarkersEnabled(enable: Boolean) {
        MethodTrace.v(95912)
        val markers = SettingManagerContext.instance.getMarkersInfo()
        markers?.enabled = if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
        MethodTrace.y(95912)
    }

    /**
     * 设置多个通道开关
     */
    override fun setIntArray(
        enable: Boolean, devID: String, channelId: Int, channelIDs: IntArray, loadCallback: DevResponseCallback
    ) {
        MethodTrace.v(95829)
        loadCallback.onLoading()
        val bean = CommonEnableBean(
            if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
        )
        val boolJsonMap = HashMap<String, CommonEnableBean>()
        val response = DevResponse()
        // This work runs on its own scope on the Default dispatcher, not a caller-supplied one, so
        // it is not cancelled with the caller's lifecycle.
        CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
            SetMessagePushForChannels(
                channelIDs,
                boolJsonMap,
                bean,
                response,
                devID, channelId, loadCallback, enable
            )
        }
        MethodTrace.y(95829)
    }

    override fun requestDetectionInfo(
        scope: CoroutineScope,
        devID: String, channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.v(95767)
        callback.onRequest()
        scope.launch(kotlinx.coroutines.Dispatchers.Default) {
            BindStatusTask(devID, channelId, callback)
        }
        MethodTrace.y(95767)
    }

}
