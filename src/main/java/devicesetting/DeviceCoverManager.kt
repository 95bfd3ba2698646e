package devicesetting

import app.async.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each public request wraps its arguments in a block and hands it to TPAsyncManager, so callers
 * return at once. Every block posts its result back on the main dispatcher.
 */
object DeviceCoverManager {

    fun devReqReloadNVRChannelDeviceModel(device: DeviceForSetting, channelId: Int, chnId: Int, callback: DevResponseCallback) {
        TPAsyncManager.getInstance().runOnCoroutine(ReloadNvrChannelBlock(device, channelId, chnId, callback))
    }

    fun devReqGetSWVersion(
        isAlarm: Boolean,
        setting: DeviceForSetting,
        index: Int,
        chnId: Int,
        callback: DevResponseCallback
    ) {
        TPAsyncManager.getInstance()
            .runOnCoroutine(SwVersionReqBlock(isAlarm, setting, index, chnId, callback))
    }

    fun devReqSetPwd(
        cloudDeviceID: String,
        channelId: Int,
        username: String,
        password: String,
        listener: FinishListener
    ) {
        TPAsyncManager.getInstance().runOnCoroutine(SetPwdBlock(cloudDeviceID, channelId, username, password, listener))
    }

    /**
     * The callback receives the Int result of setArModeEnabled on the main thread.
     */
    fun devSetARModeEnabled(cloudDeviceID: String, channelId: Int, enable: Boolean, callback: (Int) -> Unit) {
        TPAsyncManager.getInstance().runOnCoroutine(SetArModeBlock(cloudDeviceID, channelId, enable, callback))
    }

    private fun reqReloadChannelDeviceModel(
        cloudDeviceID: String,
        channelId: Int,
        chnId: Int,
        useChnId: Boolean,
        ignoreOffline: Boolean = false
    ): DevResponse {
        return TPDeviceInfoStorageContext.reloadDeviceSettingForNvr(cloudDeviceID, channelId, chnId, useChnId, ignoreOffline)
    }

    private fun relayLoadDeviceState(cloudDeviceID: String, channelId: Int, chnId: Int): DevResponse {
        return TPDeviceInfoStorageContext.relayLoadDeviceState(cloudDeviceID, channelId, chnId)
    }

    private fun relayLoadRecordState(cloudDeviceID: String, channelId: Int, chnId: Int, useChnId: Boolean, ignoreOffline: Boolean): DevResponse {
        return TPDeviceInfoStorageContext.relayLoadRecordState(cloudDeviceID, channelId, chnId, useChnId, ignoreOffline)
    }

    private fun relayLoadAlarmState(cloudDeviceID: String, channelId: Int, chnId: Int, useChnId: Boolean, ignoreOffline: Boolean): DevResponse {
        return TPDeviceInfoStorageContext.relayLoadAlarmState(cloudDeviceID, channelId, chnId, useChnId, ignoreOffline)
    }

    internal class ReloadNvrChannelBlock(
        private val setting: DeviceForSetting,
        private val channelId: Int,
        private val chnId: Int,
        private val callback: DevResponseCallback
    ) {
        /**
         * A channel not found by getChannelBeanByID yields null, which fails the == true check and
         * falls through to the relay request.
         */
        suspend fun invoke() {
            // Own devices reload their model directly, all others go through the relay request
            val response = if (setting.getChannelBeanByID(channelId)?.isOurOwnDevice == true)
                // chnId goes in the channel position and channelId in the chnId position, for both
                // the reload and the relay call. The bean lookup above uses channelId, so keep
                // this order as it stands.
                reqReloadChannelDeviceModel(setting.cloudDeviceID, chnId, channelId, true)
            else relayLoadDeviceState(setting.cloudDeviceID, chnId, channelId)
            // The storage call above runs on the coroutine's own dispatcher. Only the callback is
            // moved to Main, so UI code in onResponse can touch views.
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    // Reports a failed request as a response with error code -1
    internal class ReqErrorHandler(private val callback: DevResponseCallback) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) = callback.onResponse(DevResponse(-1))
    }

    internal class SwVersionReqBlock(
        private val isAlarm: Boolean,
        private val setting: DeviceForSetting,
        private val channel: Int,
        private val chnId: Int,
        private val callback: DevResponseCallback
    ) {
        suspend fun invoke() {
            // A negative chnId turns useChnId off, so callers pass -1 or lower to address the
            // device by channel alone. Alarm state ignores offline status; record state does not.
            val response = if (isAlarm) relayLoadAlarmState(setting.cloudDeviceID, channel, chnId, chnId >= 0, ignoreOffline = true)
            else relayLoadRecordState(setting.cloudDeviceID, channel, chnId, chnId >= 0, ignoreOffline = false)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    internal class SetPwdBlock(
        private val cloudDeviceID: String,
        private val channelId: Int,
        private val username: String,
        private val password: String,
        private val listener: FinishListener
    ) {
        suspend operator fun invoke() {
            val result = TPDeviceInfoStorageContext.setDevicePassword(cloudDeviceID, channelId, username, password)
            withContext(Dispatchers.Main) { listener.onFinish(result) }
        }
    }

    internal class DevErrorHandler(private val callback: ResultCallback<String>) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // A null message becomes the text "null" through toString, never an empty string. The
            // code is always -1 with empty data.
            callback.callback(-1, "", error.message.toString())
        }
    }

    internal class SetArModeBlock(private val deviceId: String, private val chnId: Int, private val enable: Boolean, private val listener: (Int) -> Unit) {
        suspend operator fun invoke() {
            val result = SettingManagerContext.setArModeEnabled(deviceId, chnId, enable)
            withContext(Dispatchers.Main) { listener(result) }
        }
    }

    internal class TesterWlanSsidBlock(
        private val response: DevResponse,
        private val ssid: ObjectRef<String>,
        private val callback: SsidResultCallback
    ) {
        /**
         * ssid.element is read when the block runs, not when it is built, so a value written into
         * the ref after construction is the one reported.
         */
        operator fun invoke() = callback.onStringResult(response, ssid.element)
    }
}
