package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.AICapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    override fun loadDeviceInfo(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<String>) {
        RequestExecutor.launchRequest(
            scope = scope,
            request = { fetchDeviceInfo(deviceId, channelId) },
            onSuccess = { callback.onSuccess(getDeviceInfoString(deviceId, channelId)) },
            onFailure = { callback.onFailure(it) }
        )
        // onRequest is signalled after the request is handed to the executor, so it does not
        // guarantee it runs before onSuccess or onFailure.
        callback.onRequest()
    }

    override fun getMsgPushEnabled(device: DeviceForList, listType: Int): Pair<Int, Boolean> {
        val response: DevResponse = getMsgPushInfo(device.getCloudDeviceID(), device.getChannelID(), listType)
        val settingInfo = TPGson.fromJson(response.data, SettingInfoBean::class.java)
        // NVR devices and charging stations keep their push switch under a device-level key
        val key = if (device.isNVR() && device.getChannelID() == -1 || device.isChargingStation()) {
            "device_msg_push_info"
        } else {
            TPDeviceInfoStorageContext.getChannelMsgKey(device.getCloudDeviceID(), device.getChannelID(), listType, true,
                "chn1_msg_push_info")
        }
        // A missing bean, missing map or absent key all read as disabled; only the exact string
        // "on" counts as enabled.
        val enabled = settingInfo?.msgPush?.get(key)?.enabled
        // The error code is returned even when parsing fails, so callers should check it before
        // trusting the boolean.
        return response.error to (enabled == "on")
    }

    fun isSoundAlarmEnabled(bean: SmartNotifyListBean?): Boolean {
        return bean?.soundAlarmEnabled?.equals("on") ?: false
    }

    override fun isSupportNonvehicleEnhance(deviceIndex: Int, detectType: Int, isMaskValue: Boolean): Boolean {
        var mask = detectType
        // Convert the detection type into its capability bit
        if (!isMaskValue) {
            // Types 2 and 4 map to swapped bits (4 and 2), so the mapping is not a plain shift.
            // Unknown types give mask 0, which always yields false.
            mask = when (detectType) {
                0 -> 1
                2 -> 4
                4 -> 2
                5 -> 8
                6 -> 16
                else -> 0
            }
        }
        val capability: AICapability? = SettingManagerContext.getAICapability(deviceIndex)
        // Any overlapping bit counts; for example, version 6 with detectType 4 (mask 2) gives 6
        // and 2 = 2, so it is supported.
        return capability != null && (capability.mNonvehicleEnhanceVersion and mask) > 0
    }

    override fun loadMsgPushInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = getMsgPushInfo(devID, channelID, listType)
            // The callback is delivered on the main thread after the blocking fetch on IO.
            withContext(Dispatchers.Main) {
                loadCallback(response.error)
            }
        }
    }

    fun getSoundAlarmTimes(info: SoundAlarmInfo?): Int {
        // A missing info or count falls back to 1 time.
        return info?.soundAlarmTimes ?: 1
    }

    override fun setSmartDetectionEnabled(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        eventType: Int,
        enable: Boolean,
        flag: Boolean,
        loadCallback: SettingLoadCallback
    ) {
        val device: DeviceForSetting = SettingDeviceProvider.getDeviceForSetting(devID, channelID, listType)
        val enabled = if (enable) "on" else "off"
        val smartDetectionSet: SmartDetectionSet = buildSmartDetectionSet(SmartDet(enabled), arrayListOf(eventType), true,
            devID, channelID, listType)
        // The last flag is false for NVR devices, which instead get an explicit refresh after
        // success.
        SettingManagerContext.reqSetSmartDetection(scope, devID, channelID, listType, smartDetectionSet, !device.isNVR(),
            callback = object : SettingLoadCallback {
                override fun onRequest() {
                    loadCallback.onRequest()
                }

                override fun onResult(errorCode: Int) {
                    // The refresh is started before loadCallback.onResult, but it is asynchronous,
                    // so callers may see the result before refreshed data arrives.
                    if (errorCode == 0 && device.isNVR()) {
                        refreshSmartDetection(scope, devID, channelID, listType, eventType)
                    }
                    loadCallback.onResult(errorCode)
                }
            })
    }
}
