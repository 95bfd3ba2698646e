package devicesetting

import android.graphics.PointF
import android.text.TextUtils
import channel.displayChannelIdFromIndex
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddMdRegionsBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MotionDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MotionDetectionDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelAlarmScheduleSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelDetectionRegionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

@Suppress("SpellCheckingInspection")
class SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     *
     * 保存通知和声音报警信息
     *
     * @param response：请求结果返回
     * @param tempSoundAlarmInfo：临时声音报警信息
     * @param tempDevId：设备id
     * @param tempChannelId：通道id
     * @param tempChannelType：通道类型
     * @param eventType：检测类型
     *
     */
    fun saveNotifyAndSoundAlarm(
        response: SmartNotifyListBean,
        tempSoundAlarmInfo: SoundAlarmInfo,
        tempDevId: String,
        tempChannelId: Int,
        tempChannelType: Int,
        eventType: Int
    ) {
        MethodTrace.enter(95887)
        // Both caches use the same device, channel, type and event key, so notify and sound
        // settings for one event stay in step. If either map is null, that write is skipped.
        SettingManagerContext.detectionNotifyMap?.put(
            getDetectionKey(tempDevId, tempChannelId, tempChannelType, eventType),
            DetectionNotifyListBean(
                isMsgPushEnabled(response), isSoundAlarmEnabled(response),
                isLightAlarmEnabled(response), isTargetTrackEnabled = isTargetTrackEnabled(response),
                isRbLightAlarmEnabled = isRbLightAlarmEnabled(response)
            )
        )
        SettingManagerContext.soundAlarmInfoMap?.put(
            getDetectionKey(tempDevId, tempChannelId, tempChannelType, eventType),
            SoundAlarmInfoBean(soundAlarmTypeOf(tempSoundAlarmInfo), getSoundAlarmTimes(tempSoundAlarmInfo))
        )
        MethodTrace.exit(95887)
    }

    /**
     * cacheMotionRegions
     *
     * @param regions：运动检测的区域
     * @param smartDet：智能检测的设置
     */
    fun cacheMotionRegions(regions: List<MotionDetRegionInfo>, smartDet: SmartDet?) {
        MethodTrace.enter(95919)
        // The shared list is cleared first, so after this call it holds only these regions; an
        // empty input leaves it empty. If the list is null nothing is cleared or added.
        SettingManagerContext.regionInfosList?.clear()
        for (mZone in regions) {
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(
                    id = null,
                    areaInfo = RegionInfo.AreaInfo(
                        mZone.xCoor?.toFloatSafe() ?: 0f,
                        mZone.yCoor?.toFloatSafe() ?: 0f,
                        mZone.width?.toFloatSafe() ?: 10000f,
                        mZone.height?.toFloatSafe() ?: 10000f,
                        true
                    ),
                    cloudPan = "",
                    cloudTilt = "",
                    cloudZoom = "",
                    isPeople = smartDet?.peopleEnable == "on",
                    isVehicle = smartDet?.vehicleEnable == "on",
                    isNonVehicle = smartDet?.nonvehicleEnable == "on"
                )

            )
        }
        MethodTrace.exit(95919)
    }

    /**
     *
     * 设置区域信息
     *
     * @param scope：协程scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param regionInfos：区域信息
     * @param loadCallback：回调函数
     *
     */
    override fun setRegionList(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        regionInfos: ArrayList<RegionInfo>,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95861)

        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        val isSupportQuad = devSet.isSupportMotionDetQuadRegion
        val motionRegionSensor = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, channelType,
            devSet.isNVR,
            "region_info"
        )
        val smartRegionSensor = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, channelType,
            devSet.isNVR,
            "quad_region_info"
        )

        // 请求列表
        val motionRequestList = ArrayList<MotionDetRegionInfo>()
        val quadRequestList = ArrayList<SmartDetRegionInfo>()

        // Each region goes into only one list, picked by the device's quad support, so a device
        // never gets both shapes in one request.
        for (region in regionInfos) {
            val rect = region.areaInfo.rectAreaInfo

            // 四象限设置
            if (isSupportQuad) {
                // Quad corners are truncated to whole numbers with toInt, so 12.9f is sent as "12"
                // and negative fractions round toward zero.
                val p1x = region.areaInfo.point1.x.toInt().toString()
                val p1y = region.areaInfo.point1.y.toInt().toString()
                val p2x = region.areaInfo.point2.x.toInt().toString()
                val p2y = region.areaInfo.point2.y.toInt().toString()
                val p3x = region.areaInfo.point3.x.toInt().toString()
                val p3y = region.areaInfo.point3.y.toInt().toString()
                val p4x = region.areaInfo.point4.x.toInt().toString()
                val p4y = region.areaInfo.point4.y.toInt().toString()
                // NVR regions carry a 1-based channel id string, so channelId 0 is sent as "1";
                // non-NVR regions send null.
                val idStr =
                    if (devSet.isNVR) (channelId + 1).toString() else null
                quadRequestList.add(
                    SmartDetRegionInfo(
                        null,
                        p1x,
                        p1y,
                        p2x,
                        p2y,
                        p3x,
                        p3y,
                        p4x,
                        p4y,
                        null, null, null, null, null, null, null, null, null,
                        idStr,
                        null, null
                    )
                )
            } else {
                // 矩形区域设置
                val x = rect.left.toString()
                val width = rect.width().toString()
                val y = rect.top.toString()
                val height = rect.height().toString()
                val idStr =
                    if (devSet.isNVR) (channelId + 1).toString() else null
                motionRequestList.add(MotionDetRegionInfo(x, width, y, height, idStr))
            }
        }

        // On NVR both the rectangle map and the quad map are keyed by motionRegionSensor; only the
        // non-NVR quad branch uses smartRegionSensor. Exactly one of the two maps is non-null,
        // chosen by isSupportQuad.
        val requestContent: Method = if (devSet.isNVR) {
            NVRChannelMotionDetectionDo(
                NVRChannelMotionDetectionBean(
                    if (isSupportQuad) null else mapOf(motionRegionSensor to motionRequestList),
                    if (isSupportQuad) mapOf(motionRegionSensor to quadRequestList) else null
                )
            )
        } else {
            MotionDetectionDo(
                AddMdRegionsBean(
                    if (isSupportQuad) null else mapOf(motionRegionSensor to motionRequestList),
                    if (isSupportQuad) mapOf(smartRegionSensor to quadRequestList) else null
                )
            )
        }

        // syncRepo is false here; the result is handed to NvrMotionSetCallback, which receives the
        // device setting and ids for its own follow-up.
        SettingManagerContext.launchDevRequestDefaults(
            scope = scope,
            devId = devID,
            channelId = channelId,
            channelType = channelType,
            params = requestContent,
            syncRepo = false,
            block = NvrMotionSetCallback(loadCallback, devSet, scope, devID, channelId, channelType)
        )
        MethodTrace.exit(95861)
    }

    /**
     * setSmartDetection
     *
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param eventTypes：修改的类型
     * @param enabled：是否开启
     * @param isNvr：是否是nvr
     * @param loadCallback：回调函数
     */
    override fun setSmartDetection(
        devID: String,
        channelId: Int,
        channelType: Int,
        eventTypes: ArrayList<Int>,
        enabled: Boolean,
        isNvr: Boolean,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95784)
        val smartDet = buildSmartDetectionSet(
            if (enabled) {
                "on"
            } else {
                "off"
            }, eventTypes, devID, channelId, channelType
        )
        SettingManagerContext.launchLoadDefaults(
            devID, channelId, channelType, smartDet,
            true, loadCallback
        )
        MethodTrace.exit(95784)
    }

    /**
     * buildNvrAlarmSchedule
     *
     * @param scheduleListTemp：报警计划
     * @param channelId：检测类型
     * @param channelType：通道
     */
    fun buildNvrAlarmSchedule(
        scheduleListTemp: ArrayList<RecordPlanBean>,
        channelId: Int,
        channelType: Int
    ): NVRChannelAlarmScheduleSet? {
        MethodTrace.enter(95905)
        // Despite the parameter names, channelId selects the alarm type and channelType is turned
        // into the display channel.
        val commonSchedule = buildCommonSchedule(scheduleListTemp)
        commonSchedule.channel = displayChannelIdFromIndex(channelType)
        val list = listOf(commonSchedule)
        val alarmInfoMap = HashMap<String, List<CommonSchedule>>()
        val alarmTypeMap = HashMap<String, MutableMap<String, List<CommonSchedule>>>()
        alarmInfoMap["alarm_info"] = list
        // Each supported value fills one named alarm map under the key "alarm_info". Values other
        // than 0 to 4, 18 and 24 return null, so the caller must handle a missing request.
        when (channelId) {
            0 -> {
                alarmTypeMap["chn_set_md_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(md_alarm = alarmTypeMap)
            }
            1 -> {
                alarmTypeMap["chn_set_td_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(td_alarm = alarmTypeMap)
            }
            2 -> {
                alarmTypeMap["chn_set_id_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(id_alarm = alarmTypeMap)
            }
            3 -> {
                alarmTypeMap["chn_set_pd_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(pd_alarm = alarmTypeMap)
            }
            4 -> {
                alarmTypeMap["chn_set_ld_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(ld_alarm = alarmTypeMap)
            }
            18 -> {
                alarmTypeMap["chn_set_vehicle_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(chn_set_vehicle_alarm = alarmTypeMap)
            }
            24 -> {
                alarmTypeMap["chn_set_ebike_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(chn_set_ebike_alarm = alarmTypeMap)
            }
        }
        MethodTrace.exit(95905)
        return null
    }

    /**
     * cacheSmartDetRegions
     *
     * @param regions：智能检测的区域
     * @param isQuad：是否是四象限
     */
    fun cacheSmartDetRegions(regions: ArrayList<SmartDetRegionInfo>, isQuad: Boolean) {
        MethodTrace.enter(95918)
        // Both shared lists are cleared and refilled together, so entry i of regionInfosList is
        // built from entry i of smartDetRegions.
        SettingManagerContext.regionInfosList?.clear()
        SettingManagerContext.smartDetRegions?.clear()

        for (smartRegion in regions) {
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(
                    id = smartRegion.id?.toIntOrNull(),
                    areaInfo = RegionInfo.AreaInfo(
                        PointF(smartRegion.pt1X?.toFloatSafe() ?: 0f, smartRegion.pt1Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt2X?.toFloatSafe() ?: 0f, smartRegion.pt2Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt3X?.toFloatSafe() ?: 0f, smartRegion.pt3Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt4X?.toFloatSafe() ?: 0f, smartRegion.pt4Y?.toFloatSafe() ?: 0f),
                        if (isQuad) {
                            true
                        } else {
                            false
                        }
                    ),
                    cloudPan = smartRegion.positionPan ?: "",
                    cloudTilt = smartRegion.positionTilt ?: "",
                    cloudZoom = smartRegion.positionZoom ?: "",
                    isPeople = TextUtils.equals(smartRegion.peopleEnabled, "on"),
                    isVehicle = TextUtils.equals(smartRegion.vehicleEnabled, "on"),
                    isNonVehicle = TextUtils.equals(smartRegion.nonvehicleEnabled, "on"),
                    sensitivity = smartRegion.sensitivity
                )
            )

            SettingManagerContext.smartDetRegions?.add(smartRegion)
        }
        MethodTrace.exit(95918)
    }

    /**
     * setIntSwitchWithValue
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param isLightSwitch：灯光开关
     * @param alarmMode：报警模式
     * @param loadCallback：加载完毕后的回调
     */
    override fun setIntSwitchWithValue(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        isLightSwitch: Boolean,
        alarmMode: Int,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95809)
        var soundAlarmEnable: Boolean
        var lightEnable: Boolean
        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        val alarmMap = HashMap<String, MsgAlarmInfo>()
        // If the device lacks the needed alarm support the map stays empty and an empty
        // MsgAlarmInfoSet is still sent, so the callback always runs.
        if (isLightSwitch) {
            if (devSet.isSupportLightAlarm) {
                val lightTemp = ArrayList<String>()
                // Bit 0 of alarmMode enables sound and bit 1 enables light; for example 3 gives
                // ["sound", "light"] and 0 gives an empty list, which still turns both off.
                soundAlarmEnable = alarmMode and 1 != 0
                if (soundAlarmEnable) {
                    lightTemp.add("sound")
                }
                lightEnable = alarmMode and 2 != 0
                if (lightEnable) {
                    lightTemp.add("light")
                }
                alarmMap[TPDeviceInfoStorageContext.getChannelSensorName(
                    devID, channelId, channelType, true,
                    "chn1_msg_alarm_info"
                )] = MsgAlarmInfo(
                    lightAlarmList = lightTemp
                )
            }
        } else {
            // In the non-light path alarmMode is passed through unchanged as alarmEvent.
            if (devSet.isSupportSoundAlarm || devSet.isSupportDeviceAlarm) {
                val param = alarmMode
                alarmMap[TPDeviceInfoStorageContext.getChannelSensorName(
                    devID, channelId, channelType, true,
                    "chn1_msg_alarm_info"
                )] =
                    MsgAlarmInfo(alarmEvent = param)
            }
        }
        val param = MsgAlarmInfoSet(map = alarmMap)
        SettingManagerContext.launchDevRequestDefaults(
            scope, devId = devID, channelId = channelId, channelType = channelType, params = param,
            syncRepo = true,
            block = loadCallback
        )
        MethodTrace.exit(95809)
    }

    /**
     *
     * setIntSettingsAlt
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param eventType：事件类型
     * @param sensitivity：灵敏度
     * @param loadCallback：加载完毕后的回调
     *
     */
    override fun setIntSettingsAlt(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        eventType: Int,
        sensitivity: Int,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95771)
        // Event type 31 goes to the cloud package-detection config instead of the device, sends
        // only the sensitivity level name, and returns early with isEnabled left null so the
        // on/off state is unchanged.
        if (eventType == 31) {
            cloudReqSetPackageDetConfig(
                scope = scope, devId = devID,
                channelId = channelId,
                isEnabled = null,
                sensitivityLevel = SettingUtil.sensitivityLevelName(sensitivity),
                callback = loadCallback
            )
            MethodTrace.exit(95771)
            return
        }
        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        // Event types 3, 18, 32, 39 and 40 store the value as a string in peopleSensitivity; all
        // others use the integer sensitivity field.
        val sdBean =
            if (eventType == 3 || eventType == 18 || eventType == 32 || eventType == 39 || eventType == 40) {
                SmartDet(
                    peopleSensitivity = sensitivity.toString()
                )
            } else {
                SmartDet(
                    sensitivity = sensitivity
                )
            }
        val requestParam =
            buildSmartDetectionSetFromDet(sdBean, arrayListOf(eventType), false, devID, channelId, channelType)
        // syncRepo is true only for non-NVR devices; ComboResponseCallback is given the event type
        // so it can handle the result for that event.
        SettingManagerContext.launchDevRequestDefaults(
            scope, devId = devID, channelId = channelId, channelType = channelType, params = requestParam,
            syncRepo = !devSet.isNVR,
            block = ComboResponseCallback(
                loadCallback,
                devSet,
                scope,
                devID,
                channelId,
                channelType,
                isEventType = eventType,
            )
        )
        MethodTrace.exit(95771)
    }

    /**
     *
     * 设置图片场景
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param lampTypeList：灯的类型列表
     * @param imageScene：图片场景
     * @param callback：加载完毕后的回调
     */
    override fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        lampTypeList: ArrayList<Int>,
        imageScene: String,
        callback: Function2<Int, String, Unit>
    ) {
        MethodTrace.enter(95820)
        // Each index in lampTypeList picks one field: 0 sets scene2, 1 sets scene3, 2 sets scene4,
        // 3 sets imgType and 4 sets videoType. The same imageScene value goes to every selected
        // field, and fields that are not selected stay null.
        val requestProps = ImageSwitch(
            scene2 = if (lampTypeList.contains(0)) imageScene else null,
            scene3 = if (lampTypeList.contains(1)) imageScene else null,
            scene4 = if (lampTypeList.contains(2)) imageScene else null,
            imgType = if (lampTypeList.contains(3)) imageScene else null,
            videoType = if (lampTypeList.contains(4)) imageScene else null
        )

        val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelId, channelType,
            false,
            "switch"
        )
        val imageSet = ImageSet(
            mapOf(sensorName to requestProps)
        )
        // The batch task runs on Dispatchers.IO inside the caller's scope, so cancelling that
        // scope also cancels the request.
        scope.launch(
            Dispatchers.IO,
            block = ImageSceneBatchTask(
                devID, channelId, channelType,
                imageSet,
                callback
            )
        )
        MethodTrace.exit(95820)
    }

    /**
     *
     * 获取nvr的检测区域信息
     *
     * @param channelId：通道id
     * @param channelType：检测类型
     * @param isQuad：是否是四象限
     */
    fun getNvrDetectionRegions(
        channelId: Int,
        channelType: Int,
        isQuad: Boolean
    ): NVRChannelDetectionRegionGet? {
        MethodTrace.enter(95898)
        val regionMap = HashMap<String, ChannelGetBean>()
        // channelType selects the detection kind here and channelId is sent 1-based. Type 0 alone
        // offers a quad variant, and unlisted types such as 1 return null.
        when (channelType) {
            0 -> {
                if (isQuad) {
                    regionMap["chn_get_md_quad_regions"] = ChannelGetBean((channelId + 1).toString())
                } else {
                    regionMap["chn_get_md_regions"] = ChannelGetBean((channelId + 1).toString())
                }
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(md_regions = regionMap)
            }
            2 -> {
                regionMap["chn_get_id_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(id_regions = regionMap)
            }
            3 -> {
                regionMap["chn_get_pd_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(pd_regions = regionMap)
            }
            4 -> {
                regionMap["chn_get_ld_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(ld_regions = regionMap)
            }
            18 -> {
                regionMap["chn_get_vehicle_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(chn_get_vehicle_regions = regionMap)
            }
            24 -> {
                regionMap["chn_get_ebike_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(chn_get_ebike_regions = regionMap)
            }
            25 -> {
                regionMap["chn_get_fallingobject_regions"] =
                    ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(chn_get_fallingobject_regions = regionMap)
            }
        }
        MethodTrace.exit(95898)
        return null
    }

}
