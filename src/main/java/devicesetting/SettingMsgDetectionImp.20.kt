package devicesetting

import androidx.fragment.app.FragmentManager
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RecordPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VdLicensePlateOsdConfigSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.TipsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import settingres.R
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace

// Handles the message and detection settings of a device: builds the push, smart notify
// and record schedule payloads and sends OSD label, PTZ, schedule and alarm settings.
object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     * The pan, tilt and zoom positions are passed on as strings, unchanged, to the move coroutine.
     */
    override fun setStringInfo(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        positionPan: String,
        positionTilt: String,
        positionZoom: String,
        needRevertDev: Boolean
    ) {
        MethodTrace.enter(95791)
        // The PTZ move runs on the IO dispatcher in the caller's scope; the method returns before
        // the move is done, so the trace exit only marks that it was launched.
        scope.launch(
            Dispatchers.IO,
            block = PtzAbsoluteMoveCoroutine(needRevertDev, chnId, positionPan, positionTilt, positionZoom, devID, sdcId)
        )
        MethodTrace.exit(95791)
    }

    override fun setRecordPlanList(
        beans: ArrayList<RecordPlanBean>,
        closeRecordAll: Boolean,
        cloudDeviceID: Long,
        sdcId: Int,
        chnId: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95808)
        // The device looked up here supplies the cloud device ID used both for the request and for
        // the sensor name.
        val deviceForSetting = DeviceSettingManagerImpl.findDeviceForSetting(
            cloudDeviceID,
            chnId,
            sdcId
        )
        // The schedule is built from the beans, and its enabled flag then follows closeRecordAll:
        // true gives "on", false gives "off".
        val commonSchedule = buildRecordSchedule(beans, true).apply {
            enabled = if (closeRecordAll) "on" else "off"
        }
        SettingManagerContext.launchLoadDefaults(
            deviceForSetting.cloudDeviceID,
            sdcId,
            chnId,
            RecordPlanSet(HashMap<String, CommonSchedule>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        deviceForSetting.cloudDeviceID,
                        sdcId,
                        chnId,
                        available = false,
                        name = "chn1_channel"
                    ), commonSchedule
                )
            }),
            false,
            loadCallback
        )
        MethodTrace.exit(95808)
    }

    override fun setNullableBoolSwitch(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        isOn: Boolean,
        light: Boolean,
        isChecked: Boolean?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95811)
        val deviceSettingByName = DeviceSettingManagerImpl.getDeviceSettingByName(devID, chnId, sdcId)
        // The request is launched in the caller's scope, so cancelling that scope cancels it.
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            chnId,
            sdcId,
            MsgAlarmInfoSet(HashMap<String, MsgAlarmInfo>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        chnId,
                        sdcId,
                        available = true,
                        name = "chn1_msg_alarm_info"
                    ), MsgAlarmInfo(
                        null,
                        if (isOn) "on" else "off",
                        if (light) "on" else "off",
                        null,
                        null,
                        null,
                        if (isChecked != null && deviceSettingByName.isSupportSeparateRBLightAlarm) {
                            if (isChecked) "on" else "off"
                        } else {
                            null
                        }
                    )
                )
            }),
            true,
            loadCallback = loadCallback
        )
        MethodTrace.exit(95811)
    }

    fun showMutexDetectionDialog(
        curDetectionText: String,
        closingMutexList: ArrayList<Int>,
        fragmentManager: FragmentManager,
        listener: TipsDialog.TipsDialogOnClickListener
    ) {
        MethodTrace.enter(95914)
        // The dialog text names the detection being turned on and the detections that will be
        // switched off because they cannot run together with it.
        TipsDialog.newInstance(
            BaseApplication.baseApplication.getString(
                R.string.device_setting_motion_detect_force_switch_off_message,
                curDetectionText,
                getDetectTypesText(closingMutexList)
            ),
            "",
            true,
            false
        ).addButton(1, BaseApplication.baseApplication.getString(R.string.ys_device_trim_cancel_tips))
            .addButton(2, BaseApplication.baseApplication.getString(R.string.common_confirm))
            .setOnClickListener(listener)
            .show(fragmentManager, "MUTEX_DETECTION_AGREEMENT")
        MethodTrace.exit(95914)
    }

    fun buildPushSettingJson(
        devId: String, chnId: Int, sdcId: Int, setMap: Map<Int, Boolean>
    ): JSONObject? {
        MethodTrace.enter(95831)
        val deviceByName = DeviceSettingManagerImpl.getDeviceSettingByName(devId, chnId, sdcId)
        // The caller's map is copied so the pet care remapping below never changes setMap itself.
        val handledSet = setMap.toMutableMap()
        // Pet care devices send the pet detection switch (40) as the four switches 102 to 105
        if (deviceByName.isSupportPetCare && setMap.containsKey(40)) {
            val value = setMap[40] ?: false
            handledSet[102] = value
            handledSet[103] = value
            handledSet[104] = value
            handledSet[105] = value
            // Key 40 is dropped after copying its value, so only 102 to 105 reach the payload for
            // pet care devices; a missing value for 40 counts as off.
            handledSet.remove(40)
        }

        val result = JSONObject()
        val groupedByGroup = mutableMapOf<String, MutableMap<String, JSONArray>>()

        for ((detectType, isOn) in handledSet) {
            val motionPath = SettingUtil.getMotionPathByType(deviceByName, detectType)
            if (motionPath.isNotEmpty()) {
                // A motion path such as "/group/sub" splits into "", "group", "sub", so index 1 is
                // the JSON group and index 2 the entry inside it; paths with fewer segments are
                // skipped.
                val segments = motionPath.split("/")
                val group = segments.getOrNull(1) ?: ""
                val subPath = segments.getOrNull(2) ?: ""
                if (group.isNotEmpty() && subPath.isNotEmpty()) {
                    val subMap = groupedByGroup.getOrPut(group) { mutableMapOf() }
                    // When two detect types map to the same group and sub path, only the first one
                    // seen sets the list, and later ones are ignored.
                    if (!subMap.containsKey(subPath)) {
                        val list = JSONArray()
                        val names = SettingManagerContext.getDeviceNameMap()?.get(
                            getDetectionKey(devId, chnId, sdcId, detectType)
                        )?.toMutableList() ?: arrayListOf<String>()
                        // The push and photo actions are removed from the stored names and added
                        // back only when the switch is on, so other linked actions are kept either
                        // way and each entry is listed at most once.
                        names.removeAll(listOf(
                            "msg_push",
                            "save_photo"
                        ))
                        names.forEach { list.put(it) }
                        if (isOn) {
                            list.put("msg_push")
                            list.put("save_photo")
                        }
                        subMap[subPath] = list
                    }
                }
            }
        }

        groupedByGroup.forEach { (group, subMap) ->
            val subJson = JSONObject()
            subMap.forEach { (path, array) ->
                subJson.put(path, JSONObject().put("list", array))
            }
            result.put(group, subJson)
        }

        // Returning null when no detect type resolved to a path means callers get no request with
        // only the method field.
        if (result.length() == 0) {
            MethodTrace.exit(95831)
            return null
        }
        // "method" is added after the groups so the empty check above counts detection entries
        // only.
        result.put("method", "set")
        MethodTrace.exit(95831)
        return result
    }

    fun buildSmartNotifyList(
        devId: String, chnId: Int, sdcId: Int, setMap: Map<Int, Boolean>
    ): SmartNotifyList {
        MethodTrace.enter(95880)
        val smartNotifyList = SmartNotifyList()
        setMap.forEach {
            val isChecked = it.value
            // Every known key builds the same on or off item; only the target field and sensor
            // name differ.
            val switch = if (isChecked) "on" else "off"
            val listItem = SmartNotifyListBean(null, null, switch)
            val value = HashMap<String, SmartNotifyListBean>()
            val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devId, chnId, sdcId, true,
                if (it.key == 20) "pir_notif_list" else "notify_list"
            )
            // Keys not listed here, and keys whose push or alarm linkage the channel does not
            // support, leave their field of SmartNotifyList unset, so the device gets nothing for
            // them.
            when (it.key) {
                0 -> {
                    // Motion and tamper detection use their own sensor names instead of the shared
                    // sensorName.
                    if (LinkageSupportChecker.isMdPushSupported(chnId) || LinkageSupportChecker.isMdAlarmSupported(chnId)) {
                        value[TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            chnId,
                            sdcId,
                            true,
                            "motion_notif_list"
                        )] = listItem
                        smartNotifyList.motionDetection = value
                    }
                }

                1 -> {
                    if (LinkageSupportChecker.isOdPushSupported(chnId) || LinkageSupportChecker.isOdAlarmSupported(chnId)) {
                        value[TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            chnId,
                            sdcId,
                            true,
                            "tamper_notif_list"
                        )] = listItem
                        smartNotifyList.tamperDetection = value
                    }
                }

                2 -> {
                    // Intrusion, line crossing and package detection check push support only,
                    // while the other types also accept alarm support.
                    if (LinkageSupportChecker.isIdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.intrusionDetection = value
                    }
                }

                3 -> {
                    if (LinkageSupportChecker.isPpdPushSupported(chnId) || LinkageSupportChecker.isPpdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.peopleDetection = value
                    }
                }

                4 -> {
                    if (LinkageSupportChecker.isLcdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.lineCrossingDetection = value
                    }
                }

                5 -> {
                    if (LinkageSupportChecker.isErPushSupported(chnId) || LinkageSupportChecker.isErAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.regionentranceDetection = value
                    }
                }

                6 -> {
                    if (LinkageSupportChecker.isLrPushSupported(chnId) || LinkageSupportChecker.isLrAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.regionexitingDetection = value
                    }
                }

                7 -> {
                    if (LinkageSupportChecker.isWdPushSupported(chnId) || LinkageSupportChecker.isWdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.loiteringDetection = value
                    }
                }

                8 -> {
                    if (LinkageSupportChecker.isPgPushSupported(chnId) || LinkageSupportChecker.isPgAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.gatheringDetection = value
                    }
                }

                9 -> {
                    if (LinkageSupportChecker.isFmPushSupported(chnId) || LinkageSupportChecker.isFmAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fastmovingDetection = value
                    }
                }

                10 -> {
                    if (LinkageSupportChecker.isPdPushSupported(chnId) || LinkageSupportChecker.isPdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.parkingDetection = value
                    }
                }

                11 -> {
                    if (LinkageSupportChecker.isTlPushSupported(chnId) || LinkageSupportChecker.isTlAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.unattendedbaggageDetection = value
                    }
                }

                12 -> {
                    if (LinkageSupportChecker.isTtPushSupported(chnId) || LinkageSupportChecker.isTtAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.objectremoveDetection = value
                    }
                }

                13 -> {
                    if (LinkageSupportChecker.isTltPushSupported(chnId) || LinkageSupportChecker.isTltAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.abandonandtakenDetection = value
                    }
                }

                14 -> {
                    if (LinkageSupportChecker.isWfdPushSupported(chnId) || LinkageSupportChecker.isWfdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.defocusDetection = value
                    }
                }

                15 -> {
                    if (LinkageSupportChecker.isScPushSupported(chnId) || LinkageSupportChecker.isScAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.scenechangeDetection = value
                    }
                }

                16 -> {
                    if (LinkageSupportChecker.isAePushSupported(chnId) || LinkageSupportChecker.isAeAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.audioexceptionDetection = value
                    }
                }

                17 -> {
                    if (LinkageSupportChecker.isFdPushSupported(chnId) || LinkageSupportChecker.isFdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.faceDetection = value
                    }
                }

                18 -> {
                    if (LinkageSupportChecker.isCdPushSupported(chnId) || LinkageSupportChecker.isCdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.vehicleDetection = value
                    }
                }

                19 -> {
                    if (LinkageSupportChecker.isCryDetPushSupported(chnId) || LinkageSupportChecker.isCryDetAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.cryDetection = value
                    }
                }

                20 -> {
                    if (LinkageSupportChecker.isPirDetPushSupported(chnId) || LinkageSupportChecker.isPirDetAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.pirDetection = value
                    }
                }
                25 -> {
                    if (LinkageSupportChecker.isFodPushSupported(chnId) || LinkageSupportChecker.isFodAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fallingObjectDetection = value
                    }
                }
                //E-bike
                24-> {
                    if (LinkageSupportChecker.isEdPushSupported(chnId) || LinkageSupportChecker.isEdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.ebikeDetection = value
                    }
                }

                31 -> {
                    if (LinkageSupportChecker.isPkgdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.packageDetection = value
                    }
                }

                32 -> {
                    if (LinkageSupportChecker.isFrPushSupported(chnId) || LinkageSupportChecker.isFrAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fallRecognition = value
                    }
                }
            }
        }
        MethodTrace.exit(95880)
        return smartNotifyList
    }

    override fun setOsdLabel(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        osdInfo: VideoOSDLabelInfo,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95782)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, chnId, sdcId)
        val vdLicensePlateOsdConfigSet = VdLicensePlateOsdConfigSet(
            licensePlateOsdConfig = HashMap<String, OSDLabelCoorInfo>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        deviceId = devID,
                        chnId = chnId,
                        sdcId = sdcId,
                        available = !deviceSetting.isNVR,
                        name = "license_plate_osd_config"
                    ), OSDLabelCoorInfo(
                        xCoordinate = osdInfo.xCoordinate,
                        yCoordinate = osdInfo.yCoordinate,
                        enabled = if (osdInfo.enabled) "on" else "off",
                    )
                )
            }
        )
        // The label config is built on the calling thread and sent on IO; the result comes back
        // through callback as an Int.
        scope.launch(
            Dispatchers.IO,
            block = LicensePlateOsdSuspend(
                cloudDeviceID = devID,
                chnID = chnId,
                sdcID = sdcId,
                vdLicensePlateOsdConfig = vdLicensePlateOsdConfigSet,
                vdLicensePlateOsdConfigInfo = osdInfo,
                callback = callback
            )
        )

        MethodTrace.exit(95782)
    }
}
