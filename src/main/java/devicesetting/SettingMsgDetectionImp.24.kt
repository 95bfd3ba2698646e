package devicesetting

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HeatMapSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelSmartNotifySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplayBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplaySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import activityguard.plusOneClamped
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace

// Builds the detection, notification and region display settings sent to the device
// and runs the requests that load and update them.
object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    override fun setIntCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        setData: Int,
        value: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95781)
        val deviceForSetting = TPTransformUtils.getDeviceForSetting(devID, channelID, channelType)

        // 构建基础数据
        val enabledString = if (value) "on" else "off"
        val regionDisplayBean = RegionDisplayBean(enabledString)
        val displayTypeToCompositeMap = HashMap<String, RegionDisplayBean>()
        // The last-but-one argument is true only for non-NVR devices, so the sensor name differs
        // between NVR and camera.
        displayTypeToCompositeMap[TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelID,
            channelType,
            !deviceForSetting.isNVR,
            "region_display"
        )] = regionDisplayBean

        // 根据displayType创建对应的RegionDisplaySet
        val regionDisplaySet = when (setData) {
            0 -> {
                RegionDisplaySet(displayTypeToCompositeMap)
            }
            10 -> {
                RegionDisplaySet(null, null, null, null, null, null, displayTypeToCompositeMap)
            }
            18 -> {
                RegionDisplaySet(null, null, null, null, null, displayTypeToCompositeMap)
            }
            2 -> {
                RegionDisplaySet(null, displayTypeToCompositeMap)
            }
            3 -> {
                RegionDisplaySet(null, null, null, null, displayTypeToCompositeMap)
            }
            // Type 4 goes in the fourth field on an NVR and the third otherwise.
            4 -> {
                // 类型4根据是否为NVR设备填入不同字段
                if (deviceForSetting.isNVR) {
                    RegionDisplaySet(null, null, null, displayTypeToCompositeMap)
                } else {
                    RegionDisplaySet(null, null, displayTypeToCompositeMap)
                }
            }
            else -> {
                null
            }
        }

        // 启动协程执行任务
        scope.launch(Dispatchers.IO) {
            RegionDisplaySwitchTask(
                devID,
                channelID,
                channelType,
                regionDisplaySet,
                value,
                callback
            )()
        }
        MethodTrace.exit(95781)
    }

    /**
     * 按检测类型获取对应模块配置，一级模块与二级段名记录到 [moduleSectionMap]
     */
    fun buildDetectionResponse(
        devID: String,
        channelID: Int,
        channelType: Int,
        detectionTypeList: List<Int>,
        moduleSectionMap: MutableMap<String, MutableList<Pair<String, Int>>>
    ): DevResponse {
        MethodTrace.enter(95878)
        val deviceForSetting =
            TPTransformUtils.getDeviceForSetting(devID, channelID, channelType)
        var amsEventsMotionJsonString = JSONObject().put("method", "get")
        for (detectionType in detectionTypeList) {

            val eventMotionPath = SettingUtil.getDetectionModulePath(
                deviceForSetting,
                detectionType
            )

            if (eventMotionPath.isNotEmpty()) {
                val sectionAndModuleList = eventMotionPath.split("/")
                val firstModule = sectionAndModuleList.getOrNull(1) ?: ""
                // A path shorter than three segments yields an empty module or section name rather
                // than failing; a path like "/a/b" gives module "a" and section "b".
                val secondSection = sectionAndModuleList.getOrNull(2) ?: ""
                if (!moduleSectionMap.containsKey(firstModule)) {
                    moduleSectionMap[firstModule] = ArrayList()
                }
                moduleSectionMap[firstModule]?.add(secondSection.to(detectionType))
            }
        }
        // When no detection type maps to a path, no request is sent and a zero-error response is
        // returned, so callers see success with an empty map.
        if (moduleSectionMap.isEmpty()) {
            val devResponse = DevResponse(0)
            MethodTrace.exit(95878)
            return devResponse
        } else {
            // 遍历进行动态赋值
            for ((firstModule, secondModuleList) in moduleSectionMap) {
                // One section is sent as a plain string name, several as a JSON array of names;
                // callers reading the reply must accept both shapes.
                if (secondModuleList.size == 1) {
                    amsEventsMotionJsonString.put(
                        firstModule,
                        JSONObject().put("name", secondModuleList[0].first)
                    )
                    continue
                } else {
                    val secondSectionArray = JSONArray()
                    for ((secondModule, _) in secondModuleList) {
                        secondSectionArray.put(secondModule)
                    }
                    amsEventsMotionJsonString.put(
                        firstModule,
                        JSONObject().put("name", secondSectionArray)
                    )
                }

            }

            val devResponse = SettingManagerContext
                .sendDevRequestDefaults(
                    devID,
                    channelID,
                    channelType,
                    amsEventsMotionJsonString.toString(),
                    false
                )
            MethodTrace.exit(95878)
            return devResponse
        }
    }

    override fun setPlanIntArray(
        plan: PlanBean,
        devID: String,
        channelID: Int,
        channelIDs: IntArray,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95827)
        // Loading is reported before the request is started on the IO thread.
        loadCallback.onLoading()
        val enable = if (plan.isPlanEnable) "on" else "off"
        val planBean2URLString = plan.planBean2URLString()
        val planBean = MsgPushPlanBean(enable, planBean2URLString)
        // The map starts empty; the task fills it per channel in channelIDs.
        val planBeans = HashMap<String, MsgPushPlanBean>()
        // The response holder starts at error 0 and is shared with the task so it can replace it.
        val devResponse = Ref.ObjectRef<DevResponse>().apply {
            element = DevResponse(0)
        }
        // This launches on a new scope not tied to any caller lifecycle, unlike the other setters
        // that take a scope.
        CoroutineScope(Dispatchers.IO).launch {
            MsgPushPlanSetTask(
                channelIDs,
                planBeans,
                planBean,
                devResponse,
                devID,
                channelID,
                loadCallback,
                plan
            )()
        }
        MethodTrace.exit(95827)
    }

    /**
     * 将所选检测类型组装为 [SmartDetectionSet]
     */
    fun buildDetectionSet(
        detection: SmartDet,
        selectedTypeArray: ArrayList<Int>,
        containsAll: Boolean,
        devID: String,
        channelId: Int,
        subChannelId: Int
    ): SmartDetectionSet {
        MethodTrace.enter(95803)
        val deviceForSetting =
            TPTransformUtils.getDeviceForSetting(devID, channelId, subChannelId)
        val detectionSet = SmartDetectionSet()
        for (detectionType in selectedTypeArray) {
            // Types 3, 18 and 24 get their own sensor names only on an NVR; otherwise they, and
            // any unlisted type, fall back to "detection".
            var type: String = if (detectionType == 0) {
                "motion_det"
            } else if (detectionType == 1) {
                "tamper_det"
            } else if (detectionType == 25) {
                "fod_det"
            } else if (detectionType == 26) {
                "trigger"
            } else if (detectionType == 20) {
                "pir_det"
            } else if (detectionType == 3 && deviceForSetting.isNVR) {
                "people_det"
            } else if (detectionType == 18 && deviceForSetting.isNVR) {
                "vehicle_det"
            } else if (detectionType == 24 && deviceForSetting.isNVR) {
                "ebike_det"
            } else {
                "detection"
            }
            // A fresh map per type, so each field of the set holds its own entry even though all
            // share one SmartDet.
            val detectionMap = HashMap<String, SmartDet>()
            val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelId,
                subChannelId,
                false,
                type
            )
            detectionMap[channelSensorName] = detection

            // Types with no branch here, such as 22 or 23, are skipped silently and leave no field
            // set.
            when (detectionType) {
                0 -> detectionSet.motionDetection =
                    detectionMap

                1 -> detectionSet.tamperDetection =
                    detectionMap

                2 -> detectionSet.intrusionDetection =
                    detectionMap

                3 -> detectionSet.peopleDetection = detectionMap

                4 -> {
                    if (deviceForSetting.isNVR) {
                        detectionSet.nvrChannelLineCrossingDetection = detectionMap
                    } else {
                        detectionSet.lineCrossingDetection = detectionMap
                    }
                }

                5 -> detectionSet.regionentranceDetection =
                    detectionMap

                6 -> detectionSet.regionexitingDetection =
                    detectionMap

                7 -> detectionSet.loiteringDetection =
                    detectionMap

                8 -> detectionSet.gatheringDetection =
                    detectionMap

                9 -> detectionSet.fastmovingDetection =
                    detectionMap

                10 -> detectionSet.parkingDetection =
                    detectionMap

                11 -> detectionSet.unattendedbaggageDetection =
                    detectionMap

                12 -> {
                    detectionSet.objectremoveDetection = detectionMap
                }

                13 -> detectionSet.abandonandtakenDetection =
                    detectionMap

                14 -> detectionSet.defocusDetection =
                    detectionMap

                15 -> detectionSet.scenechangeDetection =
                    detectionMap

                16 -> detectionSet.audioexceptionDetection =
                    detectionMap

                17 -> detectionSet.faceDetection =
                    detectionMap

                18 -> {
                    // Detection type 18 rewrites the shared detection's type to "all" only when
                    // enabled and containsAll is set; the same SmartDet object is stored for every
                    // selected type, so this change is seen by the others too.
                    if (containsAll && detection.enabled == "on") {
                        detection.type = "all"
                    }
                    detectionMap[channelSensorName] = detection
                    detectionSet.vehicleDetection = detectionMap
                }

                19 -> detectionSet.cryDetection =
                    detectionMap

                20 -> {
                    detectionSet.pirDetection = detectionMap
                }

                21 -> detectionSet.disassembleDetection =
                    detectionMap

                24 -> {
                    detectionSet.ebikeDetection = detectionMap
                }

                25 -> {
                    detectionSet.fallingObjectDetection = detectionMap
                }

                26 -> {
                    detectionSet.talraVioTrigger = detectionMap
                }

                40 -> {
                    detectionSet.petDetection = detectionMap
                }

                39 -> {
                    detectionSet.peopleRecognition = detectionMap
                }

                32 -> {
                    detectionSet.fallRecognition = detectionMap
                }

                31 -> {
                    detectionSet.packageDetection = detectionMap
                }

                41 -> {
                    detectionSet.soloLivingCare = detectionMap
                }

                42 -> {
                    detectionSet.doorwayMonitoring = detectionMap
                }
            }
        }
        MethodTrace.exit(95803)
        return detectionSet
    }

    override fun setDetectionList(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        subChannelId: Int,
        detectionTypeList: List<Int>,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95876)
        scope.launch(Dispatchers.IO) {
            AmsEventsMotionCoroutine(
                devID,
                channelID,
                subChannelId,
                detectionTypeList,
                callback,
            )()
        }
        MethodTrace.exit(95876)
    }

    suspend fun devReqGetAmsEventsMotion(
        deviceID: String,
        channelID: Int,
        subChannelId: Int,
        detectionTypeList: List<Int>
    ): DevResponse {
        MethodTrace.enter(95877)
        val deviceForSetting =
            TPTransformUtils.getDeviceForSetting(deviceID, channelID, subChannelId)

        // 一级模块名
        // 二级模块名(一级模块下)
        // 二级模块类型
        val firstModuleToSecondSection: MutableMap<String, MutableList<Pair<String, Int>>> =
            mutableMapOf()
        val devResponse = buildDetectionResponse(
            deviceID,
            channelID,
            subChannelId,
            detectionTypeList,
            firstModuleToSecondSection
        )

        // The sync task runs on the main thread and only after a zero-error reply; it reads the
        // module map filled in by buildDetectionResponse, so that call must come first.
        if (devResponse.error == 0) {
            withContext(Dispatchers.Main) {
                AmsMotionEventsSyncTask(
                    devResponse,
                    firstModuleToSecondSection,
                    deviceForSetting,
                    deviceID,
                    channelID,
                    subChannelId,
                )()
            }
        }
        MethodTrace.exit(95877)
        return devResponse
    }

    override fun setIntBoolMap(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        map: Map<Int, Boolean>,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95830)
        loadCallback.onLoading()
        scope.launch(Dispatchers.IO) {
            BatchPushEventSwitchCoroutine(
                devID, channelID, channelType,
                map,
                loadCallback,
            )()
        }
        MethodTrace.exit(95830)
    }

    /*
     * 构建NVR通道的通知设置（声音警报、灯光警报、目标追踪开关）
     * 未匹配的检测类型返回null
     */
    fun buildNvrChannelNotifySet(
        detectionType: Int,
        bean: SmartNotifyListBean,
        deviceID: String,
        channelID: Int,
        channelType: Int
    ): Any? {
        MethodTrace.enter(95904)
        val value =
            SettingManagerContext.nvrChannelNotifyMap?.get(
                getDetectionKey(
                    deviceID, channelID, channelType, detectionType
                )
            ) ?: NVRChannelNotifyInfoBean()
        // The channel sent is the next number after channelID, clamped by plusOneClamped.
        value.channel = plusOneClamped(channelID)
        // Each alarm flag prefers the new value, then the cached one, then "off", so an unset
        // field never clears a stored choice.
        value.lightAlarmEnabled =
            bean.lightAlarmEnabled ?: value.lightAlarmEnabled ?: "off"
        value.soundAlarmEnabled =
            bean.soundAlarmEnabled ?: value.soundAlarmEnabled ?: "off"
        value.targetTrackEnabled =
            bean.targetTrackEnabled ?: value.targetTrackEnabled ?: "off"
        val nvrChannelNotifySet = listOf(value)
        val detectionNotifyMap =
            HashMap<String, List<NVRChannelNotifyInfoBean>>()
        val chnSetIdNotifMap =
            HashMap<String, Map<String, List<NVRChannelNotifyInfoBean>>>()
        detectionNotifyMap["notif_info"] =
            nvrChannelNotifySet
        // Only the listed detection types produce a set; any other type returns null, which
        // callers must handle.
        when (detectionType) {
            0 -> {
                chnSetIdNotifMap["chn_set_md_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetMdNotif = chnSetIdNotifMap)
            }

            1 -> {
                chnSetIdNotifMap["chn_set_td_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetTdNotif = chnSetIdNotifMap)
            }

            2 -> {
                chnSetIdNotifMap["chn_set_id_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetIdNotif = chnSetIdNotifMap)
            }

            3 -> {
                chnSetIdNotifMap["chn_set_pd_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetPdNotif = chnSetIdNotifMap)
            }

            4 -> {
                chnSetIdNotifMap["chn_set_ld_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetLdNotif = chnSetIdNotifMap)
            }

            18 -> {
                chnSetIdNotifMap["chn_set_vehicle_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetVehicleNotif = chnSetIdNotifMap)
            }

            24 -> {
                chnSetIdNotifMap["chn_set_ebike_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(chnSetEbikeNotif = chnSetIdNotifMap)
            }
        }
        MethodTrace.exit(95904)
        return null
    }

    /*
    * 构建智能检测开关设置请求
    *
    * 按推送类型将开关状态填入对应字段，
    * 客流统计与热度图按通道号生成键名
    *
    * @param enable 是否启用检测功能（on/off）
    * @param pushType 推送类型列表
    * @param deviceID 设备ID
    * @param channelID 通道ID
    * @param channelType 通道类型
    * @return 智能检测设置对象
    */
    fun buildSmartDetectionSet(
        enable: String,
        pushType: ArrayList<Int>,
        deviceID: String,
        channelID: Int,
        channelType: Int
    ): SmartDetectionSet {
        MethodTrace.enter(95786)
        val detectionBean = SmartDet(
            enable
        )
        val detectionMap = HashMap<String, SmartDet>()

        // Types 19, 20, 21 and 10 share one map under the "detection" sensor name, so they always
        // carry the same enable value.
        if (pushType.contains(19)
            || pushType.contains(20)
            || pushType.contains(21)
            || pushType.contains(10)
        ) {
            detectionMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "detection"
            )] = detectionBean
        }
        val pirTriggeredMap = HashMap<String, SmartDet>()
        if (pushType.contains(30)) {
            pirTriggeredMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "trigger"
            )] = detectionBean
        }
        val fallingObjectMap = HashMap<String, SmartDet>() // 捕获扔物体
        if (pushType.contains(36)) {
            fallingObjectMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "fod_det"
            )] = detectionBean
        }
        val deviceForSetting = TPTransformUtils.getDeviceForSetting(
            deviceID,
            channelID,
            channelType
        )
        // Only multi-sensor, non-NVR devices with a real channel key by channelID; all others use
        // channel 0, so keys become "chn1_...".
        val newChannelID = if (deviceForSetting.isSupportMultiSensor
            && channelID != -1 && !deviceForSetting.isNVR
        ) {
            channelID
        } else {
            0
        }

        val passengerFlowMap = HashMap<String, PassengerFlow>()
        if (pushType.contains(26)) {
            val chnSetPassengerFlowInfo = SettingManagerContext.passengerFlow
            val passengerFlowInfo = PassengerFlowSetting(
                chnSetPassengerFlowInfo
            )
            passengerFlowInfo.setEnable(TextUtils.equals(enable, "on"))
            // With newChannelID 2 this key is "chn3_passenger_flow_info".
            passengerFlowMap["chn" + (newChannelID + 1) + "_passenger_flow_info"] =
                passengerFlowInfo.generatePassengerRequestBean()
        }

        val heatMapMap = HashMap<String, HeatMapSet.EnableBeanSet>()
        if (pushType.contains(39)) {
            heatMapMap["chn" + (newChannelID + 1) + "_heatmap_info"] =
                HeatMapSet.EnableBeanSet(enable)
        }

        // Unselected types pass null instead of an empty map, so those fields are left out of the
        // request.
        val detectionMapOfType19 =
            if (pushType.contains(19)) detectionMap else null

        val realPirTriggeredMap =
            if (pushType.contains(30)) pirTriggeredMap else null

        val detectionMapOfType20 =
            if (pushType.contains(20)) detectionMap else null

        val detectionMapOfType21 =
            if (pushType.contains(21)) detectionMap else null

        val realFallingObjectMap =
            if (pushType.contains(36)) fallingObjectMap else null

        val realPassengerFlowMap =
            if (pushType.contains(26)) passengerFlowMap else null

        val realHeatMapMap =
            if (pushType.contains(39)) heatMapMap else null

        val detectionMapOfType10 =
            if (pushType.contains(10)) detectionMap else null
        // Arguments are positional; their order must match the SmartDetectionSet constructor, so
        // insert new fields with care.
        val detectionCfg = SmartDetectionSet(
            null, null, null, detectionMapOfType19, null,
            null, null, null, null, null,
            null, null, null, null, null,
            null, null, detectionMapOfType20, null, null,
            null, null, detectionMapOfType10, detectionMapOfType21, realFallingObjectMap,
            realPirTriggeredMap, realPassengerFlowMap, realHeatMapMap,
        )
        MethodTrace.exit(95786)
        return detectionCfg
    }

}
