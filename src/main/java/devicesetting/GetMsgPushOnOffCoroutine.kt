/*
 * Fetches a channel's message-push on/off setting through SettingMsgDetectionImp. It then hands
 * the error code, the data and the matching error message to a ResponseCallback on the main
 * dispatcher.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun GetMsgPushOnOffCoroutine(deviceID: String, channelId: Int, callback: ResponseCallback<String>) {
    MethodTrace.enter(95011)
    val response = SettingMsgDetectionImp.fetchDeviceSettingSuspendStatic(deviceID,channelId)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95007)
        // The error message is looked up from the error code, so it is produced whether or not the
        // call failed.
        callback.callback(response.error, response.data, TPNetworkContext.getErrorMessage(response.error))
        MethodTrace.exit(95007)
    }
    MethodTrace.exit(95011)
}
