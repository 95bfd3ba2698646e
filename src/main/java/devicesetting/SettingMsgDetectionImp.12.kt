package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelID
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetChannelPtzStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetDevicePtzStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRSmartTrackInfoResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzStatusGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzStatusInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRChmSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRSmartTargetTrackBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartTargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import activityguard.plusOneClamped
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    fun getSoundAlarmType(soundAlarmInfo: SoundAlarmInfo?): Int {
        MethodTrace.enter(95894)
        // A missing info object or type falls back to 0.
        val soundAlarmType = soundAlarmInfo?.soundAlarmType ?: 0
        MethodTrace.exit(95894)
        return soundAlarmType
    }

    fun loadSmartTargetTrack(devID: String?, channel: Int, type: Int, cst: Int): DevResponse {
        MethodTrace.enter(95848)

        // Build request
        val chmSmartTrackInfoBean = NVRSmartTrackInfoBean(
            plusOneClamped(channel).toString(), null, null, null, SettingUtil.mapSwitchType(cst)?.toString()
        )
        val reqNVRChmSmartTrackInfoBean = ReqNVRChmSmartTrackInfoBean(chmSmartTrackInfoBean)
        val reqData = ReqNVRSmartTargetTrackBean(reqNVRChmSmartTrackInfoBean)

        val commonResponse = TPDeviceInfoStorageContext.sendDevRequest(
            devID, channel, type, reqData
        )

        if (commonResponse.error == 0) {
            val resp = TPGson.fromJson(commonResponse.data, NVRSmartTrackInfoResBean::class.java)
            // A body that fails to parse still returns the transport response, whose error is 0.
            if (resp == null) {
                MethodTrace.exit(95848)
                return commonResponse
            }
            // The cached track info is updated only when the device reports errorCode 0; a null or
            // nonzero code leaves the map untouched while the response is still returned.
            if (resp.errorCode != null && resp.errorCode == 0) {

                // Update the Smart Target Track saved Map
                val smartTargetTrackInfo = SmartTargetTrackInfo(
                    resp.trackScale?.toFloatOrNull() ?: 1.0f,
                    resp.trackTime?.toIntOrNull() ?: 0,
                    resp.trackBackTime?.toIntOrNull() ?: 0
                )
                val trackMap = SettingManagerContext.getSmartTargetTrackMap()
                // The entry is keyed by device, channel, type and cst, so each switch type of a
                // channel keeps its own track settings.
                trackMap?.put(getDetectionKey(devID, channel, type, cst), smartTargetTrackInfo)
            }
        }
        MethodTrace.exit(95848)
        return commonResponse
    }

    fun getMutexSupportList(mutexId: String): java.util.ArrayList<Int>? {
        MethodTrace.enter(95911)
        // Mutex IDs count from 1 while the config list counts from 0, so ID "1" reads index 0; an
        // out-of-range index yields null through getOrNull.
        val index = mutexId.toIntSafe() - 1
        val result = SettingManagerContext.getMutexConfigDetails()?.getOrNull(index)?.supportList?.let { supportList ->
            java.util.ArrayList<Int>().apply {
                // Only event types that pass isSupportedEventType are kept, so the result can be
                // an empty list even when the configured supportList is not.
                for (eventType in supportList) {
                    if (isSupportedEventType(eventType)) {
                        add(eventType)
                    }
                }
            }
        }
        MethodTrace.exit(95911)
        return result
    }

    override fun getIntSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        type: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95789)
        // The request runs on the IO dispatcher and the callback fires there with only the error
        // code, so callers must switch threads before touching UI.
        scope.launch(Dispatchers.IO) {
            val response = loadPtzStatus(devID, channel, type)
            callback(response.error)
        }
        MethodTrace.exit(95789)
    }

    fun loadPtzStatus(devID: String?, channel: Int, type: Int): DevResponse {
        MethodTrace.enter(95790)
        val setting = DeviceSettingProvider.getDeviceSettingByName(devID, channel, type)
        var reqData: Any =
            if (setting.isIPC() && channel > 0)
                PtzStatusGet(GetChannelPtzStatusBean(ChannelID((channel + 1).toString())))
            else PtzStatusGet(GetDevicePtzStatusBean())
        // For a multi-sensor NVR channel whose capability is supported, channels above 1 are
        // addressed by the sensor's ID instead of the channel-based request chosen above.
        if (setting.isNVRMultiSensorChannel()) {
            setting.getChannelBeanByID(channel)?.let {
                if (it.isSupportNVRChannelMultiSensorCapability()) {
                    val sensorID = it.nvrChannelMultiSensorCapability.sensorID
                    if (channel > 1) {
                        reqData = PtzStatusGet(GetChannelPtzStatusBean(ChannelID(sensorID.toString())))
                    }
                }
            }
        }
        // The request goes to the cloud device ID from the setting rather than the devID passed
        // in.
        val commonResponse = TPDeviceInfoStorageContext.sendDevRequest(setting.getCloudDeviceID(), channel, type, reqData, true)

        // The cached PTZ status is replaced only when the request succeeds and the body holds a
        // ptz status; on failure the previous value stays.
        if (commonResponse.error == 0) {
            val ptzStatus = TPGson.fromJson(commonResponse.data, PtzBean::class.java)
            ptzStatus?.let {
                it.ptz?.let { ptzData ->
                    ptzData.status?.let { statusBean ->
                        SettingManagerContext.setPtzStatusInfo(
                            PtzStatusInfo(
                                statusBean.channel,
                                statusBean.positionPan,
                                statusBean.positionTilt,
                                statusBean.positionZoom,
                                statusBean.statusPan,
                                statusBean.statusTilt,
                                statusBean.statusZoom
                            )
                        )
                    }
                }
            }
        }
        MethodTrace.exit(95790)
        return commonResponse
    }

    fun isTargetTrackSwitchOn(smartNotifyListBean: SmartNotifyListBean?): Boolean {
        MethodTrace.enter(95893)
        // Only the exact string "on" counts as enabled; a null bean or any other value reads as
        // off.
        val isOn = smartNotifyListBean?.targetTrackEnabled == "on"
        MethodTrace.exit(95893)
        return isOn
    }

    // Use this interface to update Record plan by SetLowPowerSet
    override fun setRecordPlans(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        type: Int,
        planBean: java.util.ArrayList<RecordPlanBean>,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(95868)
        // The record plans are sent inside a LowPowerSet whose other two fields are null, so only
        // the schedule is carried in this request.
        val chmSchedule = buildRecordSchedule(planBean, true)
        val lowPowerSetSession = LowPowerSet(LowPowerBean(null, null, chmSchedule))

        SettingManagerContext.launchDevRequestDefaults(
            scope, devID, channel, type,
            lowPowerSetSession, false, callback = callback
        )

        MethodTrace.exit(95868)
    }
}
