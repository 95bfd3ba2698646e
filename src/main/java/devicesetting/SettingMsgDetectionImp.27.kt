package devicesetting

import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace

// Settings object: builds the smart-detection request for a device channel and then
// sorts the returned notify and sound-alarm lists into per-detection-type entries.
object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     * 请求报警检测通知
     */
    override fun getSmartDetectionNotify(deviceId: String, channelId: Int, listId: Int): DevResponse {
        MethodTrace.begin(95886)
        val smartDetectionGet = SmartDetectionGet()
        val manager = SettingManagerContext
        val linkageCapability = manager.getLinkageCapability(channelId)
        linkageCapability?.let {
            // Looked up only when the channel reports a linkage capability; with none, no
            // detection section is set and the request still goes out with an empty
            // SmartDetectionGet.
            val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, listId)
            val deviceInfoStorageContext = TPDeviceInfoStorageContext
            val notifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "notify_list")
            val soundAlarmInfoSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "sound_alarm_info")
            //事件独立配置：支持个性化报警音且支持事件独立报警音时才会生效
            val isEventConfigSupported = deviceForSetting.isSupportPersonalizedAudio() && (manager.getAlarmAudioTypeCapability(channelId)?.IsSupportEventSeparateAudioAlarm() ?: false)
            // Base sensor list shared by every detection type except motion, tamper and PIR; it
            // always holds the notify_list key and gains sound_alarm_info only when per-event
            // audio is supported, so those types request one or two sensors.
            val soundAlarmInfoList = arrayListOf(notifyListSensor)
            if (isEventConfigSupported) {
                soundAlarmInfoList.add(soundAlarmInfoSensor)
            }

            //运动检测/遮挡检测/人体检测：具备声/灯任意一种即可
            if (linkageCapability.isSupportMdSoundAlarm() || linkageCapability.isSupportMdLightAlarm()) {
                // Motion, tamper and PIR use their own notify sensor names instead of notify_list,
                // so each gets a fresh list rather than sharing soundAlarmInfoList; the parse step
                // must look up the same names.
                val motionNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "motion_notif_list")
                val motionNotifyInfoList = java.util.ArrayList<String>()
                motionNotifyInfoList.add(motionNotifyListSensor)
                if (isEventConfigSupported) {
                    motionNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.setMotionDetection(CommonGetBean(motionNotifyInfoList))
            }
            if (linkageCapability.isSupportOdSoundAlarm() || linkageCapability.isSupportOdLightAlarm()) {
                val tamperNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "tamper_notif_list")
                val tamperNotifyInfoList = java.util.ArrayList<String>()
                tamperNotifyInfoList.add(tamperNotifyListSensor)
                if (isEventConfigSupported) {
                    tamperNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.setTamperDetection((CommonGetBean(tamperNotifyInfoList)))
            }
            if (linkageCapability.isSupportPirDetLightAlarm() || linkageCapability.isSupportPirDetSoundAlarm()) {
                val pirNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "pir_notif_list")
                val pirNotifyInfoList = java.util.ArrayList<String>()
                pirNotifyInfoList.add(pirNotifyListSensor)
                if (isEventConfigSupported) {
                    pirNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.setPirDetection(CommonGetBean(pirNotifyInfoList))
            }
            //入侵检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportIdSoundAlarm() || linkageCapability.isSupportIdLightAlarm()) {
                // The same soundAlarmInfoList instance is handed to every type below; adding to it
                // after this point would change the request for all of them.
                smartDetectionGet.setIntrusionDetection(CommonGetBean(soundAlarmInfoList))
            }
            //人形检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPpdSoundAlarm() || linkageCapability.isSupportPpdLightAlarm()) {
                smartDetectionGet.setPeopleDetection(CommonGetBean(soundAlarmInfoList))
            }
            //越线检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportLcdSoundAlarm() || linkageCapability.isSupportLcdLightAlarm()) {
                smartDetectionGet.setLinecrossingDetection(CommonGetBean(soundAlarmInfoList))
            }
            //区域进入检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportErSoundAlarm() || linkageCapability.isSupportErLightAlarm()) {
                smartDetectionGet.setRegionentranceDetection(CommonGetBean(soundAlarmInfoList))
            }
            //区域离开检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportLrSoundAlarm() || linkageCapability.isSupportLrLightAlarm()) {
                smartDetectionGet.setRegionexitingDetection(CommonGetBean(soundAlarmInfoList))
            }
            //徘徊检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportWdSoundAlarm() || linkageCapability.isSupportWdLightAlarm()) {
                smartDetectionGet.setLoiteringDetection(CommonGetBean(soundAlarmInfoList))
            }
            //多人聚集检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPgSoundAlarm() || linkageCapability.isSupportPgLightAlarm()) {
                smartDetectionGet.setGatheringDetection(CommonGetBean(soundAlarmInfoList))
            }
            //快速移动检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFmSoundAlarm() || linkageCapability.isSupportFmLightAlarm()) {
                smartDetectionGet.setFastmovingDetection(CommonGetBean(soundAlarmInfoList))
            }
            //车辆停放检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPdSoundAlarm() || linkageCapability.isSupportPdLightAlarm()) {
                smartDetectionGet.setParkingDetection(CommonGetBean(soundAlarmInfoList))
            }
            //遗留物检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTlSoundAlarm() || linkageCapability.isSupportTlLightAlarm()) {
                smartDetectionGet.setUnattendedbaggageDetection(CommonGetBean(soundAlarmInfoList))
            }
            //物品取走检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTtSoundAlarm() || linkageCapability.isSupportTtLightAlarm()) {
                smartDetectionGet.setObjectremoveDetection(CommonGetBean(soundAlarmInfoList))
            }
            //物品遗留取走检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTltSoundAlarm() || linkageCapability.isSupportTltLightAlarm()) {
                smartDetectionGet.setAbandonandtakenDetection(CommonGetBean(soundAlarmInfoList))
            }
            //虚焦，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportWfdSoundAlarm() || linkageCapability.isSupportWfdLightAlarm()) {
                smartDetectionGet.setDefocusDetection(CommonGetBean(soundAlarmInfoList))
            }
            //场景变化，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportScSoundAlarm() || linkageCapability.isSupportScLightAlarm()) {
                smartDetectionGet.setScenechangeDetection(CommonGetBean(soundAlarmInfoList))
            }
            //音频异常，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportAeSoundAlarm() || linkageCapability.isSupportAeLightAlarm()) {
                smartDetectionGet.setAudioexceptionDetection(CommonGetBean(soundAlarmInfoList))
            }
            //人脸检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFdSoundAlarm() || linkageCapability.isSupportFdLightAlarm()) {
                smartDetectionGet.setFaceDetection(CommonGetBean(soundAlarmInfoList))
            }
            //车辆检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportCdSoundAlarm() || linkageCapability.isSupportCdLightAlarm()) {
                smartDetectionGet.setVehicleDetection(CommonGetBean(soundAlarmInfoList))
            }
            //哭声检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportCryDetSoundAlarm() || linkageCapability.isSupportCryDetLightAlarm()) {
                smartDetectionGet.setCryDetection(CommonGetBean(soundAlarmInfoList))
            }
            //坠物检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFodSoundAlarm() || linkageCapability.isSupportFodLightAlarm()) {
                smartDetectionGet.setFallingObjectDetection(CommonGetBean(soundAlarmInfoList))
            }

            // 摔倒识别, 电瓶车识别
            if (linkageCapability.isSupportEdSoundAlarm() || linkageCapability.isSupportEdLightAlarm()) {
                smartDetectionGet.setEbikeDetection(CommonGetBean(soundAlarmInfoList))
            }
            if (linkageCapability.isSupportFrSoundAlarm() || linkageCapability.isSupportFrLightAlarm()) {
                smartDetectionGet.setFallRecognition(CommonGetBean(soundAlarmInfoList))
            }
        }

        val deviceInfoStorageContext = TPDeviceInfoStorageContext
        // Sent even when linkageCapability is null; the stored-settings update below runs only on
        // a non-negative error code.
        val devResponse = deviceInfoStorageContext.requestDeviceSetting(deviceId, channelId, listId, smartDetectionGet, false)

        //更新存储中智能侦测的相关告警配置
        if (devResponse.error >= 0) {
            // The parsed bean may be null, and each detection section is optional, so every block
            // is guarded with ?.let and a missing section leaves its stored entry untouched.
            val backupBean = TPGson.fromJson(devResponse.getData(), DetectionCommInfos::class.java)
            // Shared key for the types that use notify_list; motion, tamper and PIR shadow it with
            // their own sensor name inside their blocks.
            val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "notify_list")
            // sound_alarm_info is looked up under the same key for all types, including motion,
            // tamper and PIR, matching how the request added it.
            val soundAlarmInfoSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "sound_alarm_info")
            backupBean?.motionDetection?.let { motionDetection ->
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "motion_notif_list")
                // Each sensor value is re-serialized with Gson and parsed into a typed bean; when
                // the sensor is absent from the section the lookup gives null and the parsed bean
                // may be null, which saveNotifyAndSoundAlarm then receives.
                val notifyListBean = TPGson.fromJson(Gson().toJson(motionDetection[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(motionDetection[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                // The last argument identifies the detection type in storage: motion 0, tamper 1,
                // intrusion 2 up to vehicle 18, cry 19, PIR 20, ebike 24, falling object 25, fall
                // recognition 32. Numbers are not contiguous, so a new type needs its own distinct
                // value rather than the next in order.
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 0)
            }
            backupBean?.tamperDetection?.let {
                // Tamper reads its notify list from tamper_notif_list, the name used when the
                // request was built, not from notify_list.
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "tamper_notif_list")
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 1)
            }
            backupBean?.pirDetection?.let {
                // PIR uses pir_notif_list for the same reason and is stored under type 20, not
                // next to tamper.
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "pir_notif_list")
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 20)
            }
            backupBean?.intrusionDetection?.let {
                // From here on every type reads notify_list, matching the shared
                // soundAlarmInfoList used in the request.
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 2)
            }
            backupBean?.peopleDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 3)
            }
            backupBean?.lineCrossingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 4)
            }
            backupBean?.regionentranceDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 5)
            }
            backupBean?.regionexitingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 6)
            }
            backupBean?.loiteringDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 7)
            }
            backupBean?.gatheringDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 8)
            }
            backupBean?.fastmovingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 9)
            }
            backupBean?.parkingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 10)
            }
            backupBean?.unattendedbaggageDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 11)
            }
            backupBean?.objectremoveDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 12)
            }
            backupBean?.abandonandtakenDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 13)
            }
            backupBean?.defocusDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 14)
            }
            backupBean?.scenechangeDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 15)
            }
            backupBean?.audioexceptionDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 16)
            }
            backupBean?.faceDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 17)
            }
            backupBean?.vehicleDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 18)
            }
            backupBean?.ebikeDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                // Ebike is stored as 24 while cry below is 19; block order here does not follow
                // the numeric order of the type ids.
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 24)
            }
            backupBean?.cryDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 19)
            }
            backupBean?.fallingobjectDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 25)
            }
            // Fall recognition is stored as type 32.
            backupBean?.fallRecognition?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 32)
            }
        }
        // Paired with the begin call at the top using the same id; any early return added above
        // would have to end the trace as well.
        MethodTrace.end(95886)
        return devResponse
    }
}
