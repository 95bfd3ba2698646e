package devicesetting

import app.async.ResponseCallback
import app.res.NotificationManagerExt
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingMsgDetectionImp {

    // Every request that fails writes its error code into settingError.
    suspend fun getAllPushEventListTask(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        cacheTime: Int,
        device: DeviceForSetting,
        settingError: Ref.IntRef,
    ) {
        // All requests write into the same settingError, so when several fail only the last error
        // written is kept; zero results never clear an earlier error.
        getIntSettings(scope, deviceId, channelId, cacheTime, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                if (response.error != 0) {
                    settingError.element = response.error
                }
            }
        })
        getStringSetting(scope, deviceId, channelId, object : ResponseCallback<String> {
            override fun callback(result: Int, res: String, error: String) {
                if (result != 0) {
                    settingError.element = result
                }
            }
        })

        // Only devices that support the AI assistant and lack per-message permission support go on
        // to fetch push status and the two int states.
        if (device.isSupportAIAssistant && !SettingUtil.isMsgPermissionSupported(deviceId, channelId)) {
            NotificationManagerExt.getServiceService().pushEnableStatus(
                deviceId,
                channelId,
                ResponseCallback { result, pair, error ->
                    if (result == 0) {
                        // A success code with a null pair is still a failure; -1 is written so the
                        // caller cannot mistake a missing result for success.
                        if (pair != null) {
                            SettingManagerContext.setPushAll(pair.first)
                            SettingManagerContext.setPushSubscribed(pair.second)
                        } else {
                            settingError.element = -1
                        }
                    } else {
                        settingError.element = result
                    }
                }
            )

            getIntStateCallback(scope, deviceId, channelId, 1, object : ResponseCallback<String> {
                override fun callback(result: Int, res: String, error: String) {
                    if (result != 0) settingError.element = result
                }
            })

            getIntStateCallback(scope, deviceId, channelId, 2, object : ResponseCallback<String> {
                override fun callback(result: Int, res: String, error: String) {
                    if (result != 0) settingError.element = result
                }
            })
        }
    }

    suspend fun getAlarmInfoTask(
        deviceId: String,
        channelId: Int,
        cacheTime: Int,
        callback: ((Int) -> Unit)?,
    ) {
        val response: DevResponse = getSoundSettingStatic(deviceId, channelId, cacheTime)
        // The result callbacks in these tasks run on the main dispatcher after the suspend request
        // returns.
        withContext(Dispatchers.Main) {
            callback?.invoke(response.error)
        }
    }

    suspend fun bindStatusTask(
        deviceId: String,
        channelId: Int,
        responseCallback: ResponseCallback<String>,
    ) {
        val devResponse: DevResponse = loadSuspendSettingsStatic(deviceId, channelId)
        withContext(Dispatchers.Main) {
            responseCallback.callback(
                devResponse.error, devResponse.data,
                TPNetworkContext.getErrorMessage(
                    devResponse.error
                )
            )
        }
    }

    suspend fun setPercentageTask(deviceId: String, channelId: Int, cacheTime: Int, data: SmartDetectionSet, responseCallback: (Int) -> Unit) {
        val response: DevResponse = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, cacheTime, data)
        withContext(Dispatchers.Main) {
            responseCallback(response.error)
        }
    }

    class PairResultCallback(private val callback: DevResponseCallback) : (Pair<Int, String>) -> Unit {
        override fun invoke(p1: Pair<Int, String>) {
            // Only the error code in the pair's first value is passed on; the string in second is
            // dropped.
            callback.onResponse(
                DevResponse(
                    p1.first
                )
            )
        }
    }

    class RegionRectCallback(
        private val callback: DevResponseCallback,
        private val regionList: ArrayList<SmartDetRegionInfo>,
        private val setting: DeviceForSetting,
        private val chnId: Int
    ) : DevResponseCallback {
        override fun onLoading() {
            callback.onLoading()
        }

        override fun onResponse(response: DevResponse) {
            if (response.error == 0) {
                // Region flags are updated only on success, and before the wrapped callback runs,
                // so it sees regionList already adjusted.
                applySmartDetRegionsFlagStatic(regionList, setting.isRegionRectOnly(chnId))
            }
            // The wrapped callback is always called, on success or error, so callers finish their
            // own handling either way.
            callback.onResponse(response)
        }

    }

    class ThrowableErrorCallback(private val callback: DevResponseCallback): (Throwable) -> Unit{
        override fun invoke(p1: Throwable) {
            // Any throwable becomes error -1, so the callback only learns that the request failed,
            // not why.
            callback.onResponse(DevResponse(-1))
        }

    }
}
