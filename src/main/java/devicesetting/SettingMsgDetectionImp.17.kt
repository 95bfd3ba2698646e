package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommon
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelLineCrossDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelLineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelSmartDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace
import devicesetting.DefaultArgs

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    override fun setLineCrossingRegions(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        regionInfos: ArrayList<LineCrossingDetectRegionInfo>,
        loadCallback: ResponseCallback,
    ) {
        MethodTrace.enter(95863)

        val deviceForCover: DeviceForCover = DeviceCoverManager.getDeviceForCover(devID, channelId, subId)
        val nvr: Boolean = deviceForCover.isNVR

        // The command key and the request type both switch on the NVR flag and must stay in step
        // with each other.
        val addRegionsCmd: String = if (nvr) "chn_add_ld_regions" else "add_regions"
        val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, nvr, "region_info")

        val ptzSupported: Boolean = isSupportPtz2(devID, channelId, subId)
        val ptzZoomSupported: Boolean = isSupportPositionZoom(devID, channelId, subId)
        val peopleEnhanceSupported: Boolean = isDetectionSupportPeopleEnhance(channelId, 4)
        val vehicleEnhanceSupported: Boolean = isDetectionSupportVehicleEnhance(channelId, 4)
        val nonVehicleEnhanceSupported: Boolean = isDetectionSupportNonvehicleEnhance(channelId, 4)
        val ptzRegionSupported: Boolean = SettingUtil.isPtzRegionSupported(channelId, 4)

        val mgr: SettingManagerContext = SettingManagerContext
        // The PTZ status is read once per field, before the loop, so every region without its own
        // position shares the same pan, tilt and zoom.
        val ptzPan: String? = mgr.getPtzStatusInfo()?.positionPan
        val ptzTilt: String? = mgr.getPtzStatusInfo()?.positionTilt
        val ptzZoom: String? = mgr.getPtzStatusInfo()?.positionZoom

        val regionParamsList: ArrayList<LineCrossRegionInfo> = ArrayList()
        val loopCount: Int = regionInfos.size
        for (i in 0 until loopCount) {
            val region = regionInfos[i]
            val paramsBean: LineCrossRegionInfo = LineCrossRegionInfo(
                id = region.id,
                pt1x = region.pt1X.toString(),
                pt1y = region.pt1Y.toString(),
                pt2x = region.pt2X.toString(),
                pt2y = region.pt2Y.toString(),
                sensitivity = clampToPercentRange(region.sensitivity).toString(),
                direction = SettingUtil.getDirectionName(region.direction),
                panPos = if (ptzRegionSupported) region.positionPan else (if (ptzSupported) ptzPan else null),
                tiltPos = if (ptzRegionSupported) region.positionTilt else (if (ptzSupported) ptzTilt else null),
                zoomPos = if (ptzRegionSupported) region.positionZoom else (if (ptzSupported && ptzZoomSupported) ptzZoom else null),
                human_enhance = if (!peopleEnhanceSupported && !nvr) null else (if (region.isPeopleEnhanceEnabled) "on" else "off"),
                veh_enhance = if (!vehicleEnhanceSupported && !nvr) null else (if (region.isVehicleEnhanceEnabled) "on" else "off"),
                nvh_enhance = if (nonVehicleEnhanceSupported) (if (region.isNonVehicleEnhanceEnabled) "on" else "off") else null,
                ch = if (nvr) (channelId + 1).toString() else null,
            )
            regionParamsList.add(paramsBean)
        }

        // An NVR channel without regions still needs an entry naming the channel
        if (nvr && regionInfos.size == 0) {
            val emptyParams = LineCrossRegionInfo(
                ch = DefaultArgs.plusOneClamped(channelId).toString(),
            )
            regionParamsList.add(emptyParams)
        }

        val addRegionMap: HashMap<String, Any> = HashMap()
        val regionMapInner: HashMap<String, Any> = HashMap()
        // The request body nests as {command: {sensorName: [regions]}}.
        regionMapInner[channelSensorName] = regionParamsList
        addRegionMap[addRegionsCmd] = regionMapInner

        val requestMethod: Method = if (nvr) NVRChannelLineCrossRegionAdd(addRegionMap) else LineCrossRegionAdd(addRegionMap)

        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            requestMethod,
            false,
            loadCallback = loadCallback,
        )

        MethodTrace.exit(95863)
    }

    fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        switchType: Int,
        imageScene: String,
        callback: (Int, String) -> Unit,
    ) {
        MethodTrace.enter(95819)

        // The switch type selects which field of the switch carries the scene
        val imageSwitchPayload: ImageSwitch = when (switchType) {
            0 -> ImageSwitch(null, null, null, null, imageScene)
            1 -> ImageSwitch(null, null, null, null, null, imageScene)
            2 -> ImageSwitch(null, null, null, null, null, null, imageScene)
            3 -> ImageSwitch(null, null, null, null, null, null, null, imageScene)
            4 -> ImageSwitch(null, null, null, null, null, null, null, null, imageScene)
            else -> ImageSwitch()
        }

        val imageSwitchSensorName: String = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, "switch")
        val imageSet: ImageSet = ImageSet(mapOf(Pair(imageSwitchSensorName, imageSwitchPayload)))

        // The request runs on the coroutine dispatcher, and the callback is invoked there rather
        // than on the caller's thread.
        scope.launch(Dispatchers.b()) {
            val result = SettingManagerContext.requestImageSet(devID, channelId, subId, imageSet)
            callback(result.first, result.second)
        }

        MethodTrace.exit(95819)
    }

    fun buildRecordSchedule(
        recordPlanBeans: ArrayList<RecordPlanBean>,
        isEventRecord: Boolean,
    ): CommonSchedule {
        MethodTrace.enter(95806)

        val allDays: LinkedHashMap<Int, String> = LinkedHashMap()

        for (bean in recordPlanBeans) {
            val startHour = bean.startTime / 60
            val startMin = bean.startTime % 60
            val endHour = bean.endTime / 60
            val endMin = bean.endTime % 60
            val timeString = if (isEventRecord)
                // Worked example: startTime 90 and endTime 1050 (minutes from midnight) give
                // "0130-1730", and in event mode with recordType 2 they give "0130-1730:2". Times
                // must be non-negative minutes below 24 hours for the four-digit fields to hold.
                String.format("%02d%02d-%02d%02d:%d", startHour, startMin, endHour, endMin, bean.recordType)
            else
                String.format("%02d%02d-%02d%02d", startHour, startMin, endHour, endMin)

            // Plans for the same day are joined in input order, so two entries for day 1 become
            // "\"0000-0800\",\"1800-2359\"". Duplicate plans are kept and not merged.
            when (allDays[bean.dayIndex]) {
                null -> allDays[bean.dayIndex] = "\"$timeString\""
                else -> allDays[bean.dayIndex] = allDays[bean.dayIndex] + ",\"$timeString\""
            }
        }

        // Each day's list is wrapped into a JSON-style array only after every plan is gathered, so
        // the brackets appear once per day and not once per plan.
        for (timeStrings in allDays.entries) {
            timeStrings.setValue("[${timeStrings.value}]")
        }

        // In event mode, days with no plan keep an encoded default entry. Otherwise they keep
        // whatever CommonSchedule() holds by default.
        val initSchedule: CommonSchedule = if (isEventRecord) {
            val defaultWeek = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek2 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek3 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek4 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek5 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek6 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWeek7 = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            CommonSchedule(
                sunday = defaultWeek,
                monday = defaultWeek2,
                tuesday = defaultWeek3,
                wednesday = defaultWeek4,
                thursday = defaultWeek5,
                friday = defaultWeek6,
                saturday = defaultWeek7,
            )
        } else {
            CommonSchedule()
        }

        // Only indexes 0 to 6 are used, with 0 as Sunday. Any other dayIndex is collected but
        // dropped here.
        for ((dayIndex, weekdaySchedule) in allDays) {
            when (dayIndex) {
                // The schedule string is URL-encoded as UTF-8 before it is stored, the same way as
                // the defaults above.
                0 -> { initSchedule.setSunday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                1 -> { initSchedule.setMonday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                2 -> { initSchedule.setTuesday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                3 -> { initSchedule.setWednesday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                4 -> { initSchedule.setThursday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                5 -> { initSchedule.setFriday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
                6 -> { initSchedule.setSaturday(java.net.URLEncoder.encode(weekdaySchedule, "UTF-8")) }
            }
        }

        MethodTrace.exit(95806)
        return initSchedule
    }

    fun setPirDetection(
        devID: String,
        channelId: Int,
        subId: Int,
        bean: InfraredDetectionBean,
        callback: ResponseCallback,
        tag: String,
    ) {
        MethodTrace.enter(95866)
        // onLoading fires before the request is built, so the callback sees a loading state even
        // if building fails.
        callback.onLoading()

        val remoteSettingSensorName: String = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelId,
            subId,
            false,
            "pir_det",
        )

        val stayDuration = bean.stayDuration.toString()
        val interval = bean.interval.toString()
        val sensitivity = bean.sensitivityValue.toString()
        val recordTime = bean.recordTime.toString()
        val pirSwitch = if (bean.pirDetectionEnabled) "on" else "off"
        val pirLedEnabled = if (bean.pirLedEnabled) "on" else "off"
        // People enhance stays null when the channel does not report support for it, and is "on"
        // or "off" otherwise.
        val peopleEnhance = if (isDetectionSupportPeopleEnhance(channelId, 20))
            if (bean.peopleEnabled) "on" else "off"
        else null

        val pirDetectionBean: PirDetectionBean = PirDetectionBean(
            pirSwitch,
            stayDuration,
            interval,
            sensitivity,
            recordTime,
            pirLedEnabled = pirLedEnabled,
            peopleEnhance = peopleEnhance,
        )

        val remoteSetting: Map<String, PirDetectionBean> = mapOf(Pair(remoteSettingSensorName, pirDetectionBean))
        val pirDetectionSet: PirDetectionSet = PirDetectionSet(remoteSetting)

        // The original bean is handed to the response callback together with the caller's
        // callback.
        SettingManagerContext.launchLoad(devID, channelId, subId, pirDetectionSet, true, InfraredResponseCallback(callback, bean), tag)
        MethodTrace.exit(95866)
    }

    override fun setBoolSwitchWithFlag(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        value: Boolean,
        loadCallback: ResponseCallback,
    ) {
        MethodTrace.enter(95812)
        val paramsValue = if (value) "on" else "off"
        val msgAlarmInfo: MsgAlarmInfo = MsgAlarmInfo(paramsValue)
        val listWithPrefix: HashMap<String, MsgAlarmInfo> = HashMap()
        listWithPrefix[TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, true, "chn1_msg_alarm_info")] = msgAlarmInfo
        val msgAlarmInfoSet: MsgAlarmInfoSet = MsgAlarmInfoSet(listWithPrefix)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            msgAlarmInfoSet,
            true,
            loadCallback = loadCallback,
        )
        MethodTrace.exit(95812)
    }

    fun setSmartNotify(
        scope: CoroutineScope,
        devID: String,
        enable: Boolean,
        channelId: Int,
        subId: Int,
        index: Int,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(95832)
        val sendStr = if (enable) "on" else "off"
        val sendBean = SmartNotifyListBean(
            null,
            null,
            sendStr,
        )
        // The index argument is used below as the channel id for the request, and index >= 0
        // decides the boolean flag. channelId is only used to build the payload.
        val adapter = buildNotifyListSetting(sendBean, channelId, devID, index, subId)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            index,
            subId,
            adapter,
            index >= 0,
            loadCallback = callback,
        )
        MethodTrace.exit(95832)
    }


    fun setLampBrightness(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        type: Int,
        value: Int,
        value2: Int,
        scene: Int,
        callback: (Int, String) -> Unit,
    ) {
        MethodTrace.enter(95823)
        var imageSet: ImageSet
        // Scene 0 writes both brightness values into the switch section. Other scenes write into
        // the per-scene image section chosen by type.
        if (scene == 0) {
            val imageSwitch = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, "switch")
            val imageSwitchBean: ImageSwitchBean = ImageSwitchBean(
                infraredLedBrightness = value,
                whiteLightBrightness = value2,
            )
            imageSet = ImageSet(mapOf(imageSwitch to imageSwitchBean))
        } else {
            var createImageCommon: ImageCommon? = null
            // When no lamp capability is stored, an empty capability bean is used, which here
            // leads to the failure path below.
            val lampCapabilityBean = SettingManagerContext.fetchLampCapability(devID, subId, channelId)
                ?: LampCapabilityBean()
            if (lampCapabilityBean.isSupportInfraredLamp &&
                (lampCapabilityBean.isSupportWhiteLamp || lampCapabilityBean.isSupportSmartWhiteLamp)
            ) {
                // With both infrared and white lamps, the same pair of values is written twice,
                // into the infrared slots and into the white slots.
                createImageCommon = ImageCommon(
                    null, null, null, null, null,
                    value,
                    value2,
                    value,
                    value2,
                )
            } else if (lampCapabilityBean.isSupportInfraredLamp) {
                createImageCommon = ImageCommon(
                    null, null, null, null, null,
                    value,
                    value2,
                )
            } else if (lampCapabilityBean.isSupportWhiteLamp || lampCapabilityBean.isSupportSmartWhiteLamp) {
                // A white-only lamp skips the two infrared slots, so the values land in the
                // seventh and eighth arguments.
                createImageCommon = ImageCommon(
                    null, null, null, null, null, null, null,
                    value,
                    value2,
                )
            }

            // No supported lamp to configure
            if (createImageCommon == null) {
                // A result of -1 with an empty message reports that no lamp was configurable. The
                // trace is closed here because the method returns early.
                callback.invoke(-1, "")
                MethodTrace.exit(95823)
                return
            }
            val imageScene =
                TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, getImageSceneKey(channelId, type))
            imageSet = ImageSet(mapOf(imageScene to createImageCommon))
        }
        scope.launch(Dispatchers.b()) {
            val result = SettingManagerContext.requestImageSet(devID, channelId, subId, imageSet)
            callback(result.first, result.second)
        }
        MethodTrace.exit(95823)
    }


    fun handleRegionResponse(
        devID: String?,
        panelTypeEnum: Int,
        deviceType: String?,
        channelId: Int,
        subId: Int,
        isMotionDet: Boolean,
    ) {
        MethodTrace.enter(95899)
        // Panel type 0 parses as motion or smart detection depending on isMotionDet. Type 4 is
        // line crossing, and the listed types share the smart-detection region format. Any other
        // type does nothing.
        when (panelTypeEnum) {
            0 -> {
                val motionDetectionKey = getDetectionKey(deviceType, channelId, subId, panelTypeEnum)
                // The smart-detection entry may be null and is passed on as-is to the region
                // handlers.
                val smartDet: SmartDet? =
                    SettingManagerContext.getSmartDetMap()?.get(motionDetectionKey)
                if (isMotionDet) {
                    // The first parameter is parsed as the JSON response body. A null parse result
                    // or a missing regionInfo leaves the caches untouched.
                    val channelMotionDetRegionRes = TPGson.fromJson(devID, NVRChannelMotionDetRegionRes::class.java)
                    channelMotionDetRegionRes?.regionInfo?.let {
                        cacheMotionRegions(it, smartDet)
                    }
                } else {
                    val channelSmartDetRegionRes = TPGson.fromJson(devID, NVRChannelSmartDetRegionRes::class.java)
                    channelSmartDetRegionRes?.regionInfo?.let {
                        saveSmartDetRegions(it, smartDet)
                    }
                }
            }
            4 -> {
                val channelLineCrossDetRegionRes = TPGson.fromJson(devID, NVRChannelLineCrossDetRegionRes::class.java)
                channelLineCrossDetRegionRes?.regionInfo?.let {
                    updateLineCrossRegions(ArrayList(it))
                }
            }
            2, 3, 18, 24, 25 -> {
                val channelSmartDetRegionRes = TPGson.fromJson(devID, NVRChannelSmartDetRegionRes::class.java)
                channelSmartDetRegionRes?.regionInfo?.let {
                    cacheSmartDetRegions(ArrayList(it), isMotionDet)
                }
            }
        }
        MethodTrace.exit(95899)
    }

}
