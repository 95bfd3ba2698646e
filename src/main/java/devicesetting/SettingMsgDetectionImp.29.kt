package devicesetting

import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommon
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    private const val CHN1_MSG_PUSH_INFO = "chn1_msg_push_info"

    private const val DEVICE_MSG_PUSH_INFO = "device_msg_push_info"

    override fun setIntIntegerSettings(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        appID: Int,
        sceneId: Int,
        mode: Int,
        lightModeValue: Int?,
        loadCallback: ResponseCallback,
    ) {
        MethodTrace.methodIn(95814)
        val capability = getLampCapability(devID, channelID, appID)
        var reqBean: Any? = null
        if (capability.isSupportSmartWhiteLamp) {
            // Only modes 0, 1 and 2 map to a work mode; any other value leaves the request null.
            val workModeStr = when (mode) {
                0 -> {
                    "auto_wtl"
                }
                1 -> {
                    "auto_wtl_ae"
                }
                2 -> {
                    "manual"
                }
                else -> {
                    null
                }
            }
            if (null != workModeStr) {
                val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                    devID,
                    channelID,
                    appID,
                    false,
                    getImageSceneKey(channelID, sceneId),
                )
                var noPercentMode: Int? = null
                var percentMode: Int? = null
                val isManual = mode == 2
                val supportDigitalLevel = capability.isSupportSmartWtlDigitalLevel
                when {
                    // Manual mode without digital-level support sends the raw value unscaled; auto
                    // modes send neither value.
                    isManual && !supportDigitalLevel -> noPercentMode = lightModeValue
                    // Digital-level lamps take the level scaled by 20
                    isManual && supportDigitalLevel && lightModeValue != null -> percentMode = lightModeValue * 20
                }
                reqBean = ImageSet(
                    mapOf(
                        channelSensorName to ImageCommon(
                            workModeStr,
                            noPercentMode,
                            percentMode,
                        ),
                    ),
                )
            }
        } else {
            val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelID,
                appID,
                false,
                "switch",
            )
            reqBean = ImageSwitchSet(
                mapOf(
                    channelSensorName to ImageSwitchBean(
                        null,
                        null,
                        null,
                        lightModeValue.toString(),
                    ),
                ),
            )
        }
        // An unknown lamp mode sends no request
        if (reqBean != null) {
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                devID,
                channelID,
                appID,
                reqBean,
                false,
                loadCallback = loadCallback,
            )
        }
        MethodTrace.methodOut(95814)
    }

    override fun setIntSettingsCb(
        devID: String,
        channelID: Int,
        appID: Int,
        loadCallback: ResponseCallback,
    ) {
        MethodTrace.methodIn(95810)
        // onLoading fires synchronously before the background work starts, so the callback sees
        // loading even if the launch finishes quickly.
        loadCallback.onLoading()
        val device = DeviceCoverManager.getDevice(devID, appID, channelID)

        // A new IO scope is created per call and never cancelled here, so the fetch outlives
        // whatever screen started it.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(
            block = GetMsgAlarmPlanAndEventEnablesCoroutine(
                devID,
                appID,
                channelID,
                device,
                loadCallback,
            ),
        )
        MethodTrace.methodOut(95810)
    }

    fun fetchMsgPushEnabled(devID: String, channelID: Int, appID: Int): DevResponse {
        MethodTrace.methodIn(95759)
        val getNames: MutableList<String> = ArrayList()
        // Arguments are passed here as devID, channelID, appID, while setIntSettingsCb passes
        // devID, appID, channelID to the same call.
        val device = DeviceCoverManager.getDevice(devID, channelID, appID)
        val request: MsgPushGet
        val sensorId: String
        // A whole-NVR query (channel -1) and a charging station read the device-level push
        // section; every other case reads the per-channel sensor name derived from the chn1 key.
        if ((device.isNVR && channelID == -1) || device.isChargingStation) {
            sensorId = DEVICE_MSG_PUSH_INFO
        } else {
            sensorId = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelID,
                appID,
                true,
                CHN1_MSG_PUSH_INFO,
            )
        }
        getNames.add(sensorId)
        request = MsgPushGet(CommonGetBean(getNames))
        val devResponse = TPDeviceInfoStorageContext.getDeviceResponse(
            devID,
            channelID,
            appID,
            request,
            true,
        )
        // A negative error code leaves the stored push flag unchanged, but the raw response is
        // still returned to the caller.
        if (devResponse.error >= 0) {
            val getResponseBean =
                TPGson.fromJson<SettingInfoBean>(devResponse.data, SettingInfoBean::class.java)
            SettingManagerContext.setChannelMsgPush(
                getResponseBean?.msgPush?.get(sensorId)?.enabled == "on",
                devID,
                channelID,
                appID,
            )
        }
        MethodTrace.methodOut(95759)
        return devResponse
    }

    fun joinChannelNames(channelIds: List<Int>?): String {
        MethodTrace.methodIn(95797)
        val channelNamesBuilder = StringBuilder()
        val delimiter = BaseApplication.getAppContext().getString(StringRes.common_joint_symbol)
        if (channelIds != null) {
            for (channelId in channelIds) {
                channelNamesBuilder.append(SettingUtil.getAlarmTypeText(channelId))
                // The separator is skipped whenever the id equals the last element's value, so a
                // duplicate of the last id anywhere in the list also gets no delimiter after it.
                if (channelIds.last() != channelId) {
                    channelNamesBuilder.append(delimiter)
                }

            }
        }
        // An empty builder, from a null or empty list or from alarm texts that are all empty,
        // falls back to the "no events selected" text.
        val channelNamesStr = if (channelNamesBuilder.isNotEmpty()) {
            channelNamesBuilder.toString()
        } else {
            BaseApplication.getAppContext().getString(
                StringRes.no_events_selected,
            )
        }
        MethodTrace.methodOut(95797)
        return channelNamesStr
    }

}
