/*
 * Fetches format progress for one disk through the relay, then either hands off to
 * setChannelTimeZone or reports the relay response directly. The follow-up call runs only when the
 * relay returned error 0 and the device supports reading format status. In every other case the
 * listener receives the relay response as is.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun formatProgressCoroutine2(deviceId: String, groupId: String, channelId: Int, diskId: Int, listener: DevResponseListener, deviceForSetting: DeviceForSetting, coroutineScope: CoroutineScope){
    MethodTrace.enter(91097)
    val devResponse = DeviceSettingManagerImpl.relayGetFormatProgress(deviceId, groupId, channelId, diskId, listener)
    if(devResponse.error == 0 && deviceForSetting.isSupportGetFormatStatus){
        // On this path the listener is called from inside the callback's onFinish, and this
        // function does not switch to the main dispatcher itself.
        DeviceSettingManagerImpl.setChannelTimeZone(coroutineScope, groupId, channelId, diskId, object :
            SimpleCallback {
            // Loading events from setChannelTimeZone are dropped and are not forwarded to the
            // listener.
            override fun onLoading() {

            }

            override fun onFinish(result: Int) {
                MethodTrace.enter(91078)
                // a successful result is passed on to the listener as code 162
                listener.onResponse(if (result == 0) {
                    DevResponse(162)
                } else {
                    DevResponse(result)
                })
                MethodTrace.exit(91078)
            }
        })
    }else{
        // The relay response is delivered on the main dispatcher.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(91083)
            listener.onResponse(devResponse)
            MethodTrace.exit(91083)
        }
    }
    MethodTrace.exit(91097)
}
