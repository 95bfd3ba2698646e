/*
 * Loads infrared (PIR) detection settings for one channel into the shared SettingManagerContext
 * and reports only the outcome code on the main thread. It first refreshes the detection
 * capability, then fetches a combined PIR response, parses it as JSON and looks up four sections
 * by channel sensor name. Each section it finds writes into infraredDetectionConfig,
 * detectionNotifyMap, planBean or soundAlarmInfoMap. Callers read those shared fields afterwards,
 * because the callback carries no data.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.toDigits
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 请求红外人形检测sensor的信息组合
 *
 * */
suspend fun infraredInfoComboCoroutine(deviceID: String, channelID: Int, listType: Int, callback: DevResponseCallback) {
    MethodTrace.enter(95435)

    val settingManager = SettingManagerContext
    // Requested before it is fetched, because the stored capability gates the message-push plan
    // below.
    settingManager.requestInfraredDetectionCapability(deviceID, channelID, listType)
    settingManager.infraredDetectionCapability = settingManager.fetchInfraredDetectionCapability(deviceID, listType, channelID)

    val response = SettingMsgDetectionImp.getPirDetectionCombo(deviceID, channelID, listType)
    if (response.error == 0) {
        val pirDetSensorName = TPDeviceInfoStorageContext.getChannelSensorName(deviceID, channelID, listType, false, "pir_det")
        val pirNotifSensorName = TPDeviceInfoStorageContext.getChannelSensorName(deviceID, channelID, listType, false, "pir_notif_list")
        val pirMsgPushSensorName = TPDeviceInfoStorageContext.getChannelSensorName(deviceID, channelID, listType, false, "msg_push_plan")
        val pirSoundAlarmSensorName = TPDeviceInfoStorageContext.getChannelSensorName(deviceID, channelID, listType, false, "sound_alarm_info")

        // A null parse result makes every lookup below yield null, so nothing is updated while the
        // callback still gets error 0.
        val bean: PirDetectionResp? = TPGson.fromJson(response.data, PirDetectionResp::class.java)
        // If infraredDetectionConfig is null the whole block is skipped, including the map and
        // plan updates that do not touch the config.
        settingManager.infraredDetectionConfig?.apply {
            bean?.pirDetection?.get(pirDetSensorName)?.let { pirDetBean ->
                sensitivityValue = toDigits(pirDetBean.distanceSensitivity, 1)
                stayDuration = toDigits(pirDetBean.duration)
                recordTime = toDigits(pirDetBean.recordTime, -1)
                interval = toDigits(pirDetBean.detInterval)
                pirLedEnabled = pirDetBean.isLedEnabled()
                pirDetectionEnabled = pirDetBean.isEnabled()
                peopleEnabled = pirDetBean.isPeopleEnabled()
            }

            // The notify entry is stored under the same detection key as the sound-alarm entry
            // below.
            bean?.pirDetection?.get(pirNotifSensorName)?.let { pirNotifBean ->
                msgPushEnabled = pirNotifBean.isMsgPushEnabled()
                (settingManager.detectionNotifyMap)?.put(SettingMsgDetectionImp.getDetectionKey(deviceID, channelID, listType, 20), DetectionNotifyListBean(pirNotifBean.isMsgPushEnabled(), pirNotifBean.isSoundAlarmEnabled(), pirNotifBean.isLightAlarmEnabled()))
            }

            // Only devices whose capability reports plan support get planBean replaced, and a null
            // capability counts as unsupported.
            if (settingManager.infraredDetectionCapability?.isSupportMsgPushPlan == true) {
                bean?.pirDetection?.get(pirMsgPushSensorName)?.let { pirMsgPushPlan ->
                    settingManager.planBean = PlanBean(pirMsgPushPlan.msgPushPlan?.decodeToUTF8(), if (pirMsgPushPlan.isEnabled()) 1 else 0)
                }
            }

            // A missing alarm type or times value defaults to 0.
            bean?.pirDetection?.get(pirSoundAlarmSensorName)?.let { pirSoundAlarm ->
                settingManager.soundAlarmInfoMap?.put(SettingMsgDetectionImp.getDetectionKey(deviceID, channelID, listType, 20), SoundAlarmInfoBean(pirSoundAlarm.soundAlarmType ?: 0, pirSoundAlarm.soundAlarmTimes ?: 0))
            }
        }
    }
    // Runs on the main thread even when the request failed, so the callback fires once per call.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95431)
        // only the error code is passed back to the caller
        callback.onResponse(DevResponse(response.error))
        MethodTrace.exit(95431)
    }
    MethodTrace.exit(95435)

}
