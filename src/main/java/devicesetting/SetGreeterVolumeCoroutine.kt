/*
 * Sets a channel's greeter volume on the device, stores the new volume in the shared GreeterConfig
 * on success, then starts a test-audio request on a detached IO coroutine. The caller gets the
 * volume response without waiting for the test request, whose result is not checked. On a failed
 * volume request neither the config nor the test request is touched.
 */
package devicesetting

import app.devicehelper.plusOneClamped
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TestAudio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SetGreeterVolumeCoroutine {

    suspend operator fun invoke(volume: Int, channelId: Int, deviceId: String, channelType: Int, hasAudioAlarm: Boolean): DevResponse {
        MethodTrace.enter(93199)
        val greeter = HashMap<String, GreeterRawBean>()
        val volStr = volume.toString()
        // The key embeds channelId passed through plusOneClamped rather than the raw id; volume
        // and audioVol carry the same string.
        greeter["chn${channelId.plusOneClamped()}_greeter_audio"] = GreeterRawBean(volume = volStr, audioVol = volStr)
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, ReqGreeterRaw(greeter = greeter), true)
        if (response.error == 0) {
            GreeterConfig.getInstance().configBean.volume = volume
            // Sends a test audio request once the new volume has been applied
            CoroutineScope(Dispatchers.IO).launch {
                MethodTrace.enter(93191)
                // With an audio alarm, the test names the greeter file by id and by its index; a
                // volume of -1 is sent as a null vol.
                if (hasAudioAlarm) {
                    val fileId = SettingAudioManagerImp.getGreeterAudioId()
                    val fileIndex = SettingAudioManagerImp.findGreeterFileIndex(fileId).toString()
                    val vol = if (volume == -1) null else volume.toString()
                    val testAudio = TestAudio(fileIndex, fileId, vol = vol)
                    TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, ReqTestAudio(ReqTestAudio.AudioLib(testAudio)))
                } else {
                    // Without an audio alarm, a greeter test request carrying "-1" is sent
                    // instead.
                    val testAudioBean = ReqGreeterTestAudioBean("-1")
                    TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, ReqGreeterTestAudio(ReqGreeterTestAudio.Greeter(testAudioBean)), true)
                }
                MethodTrace.exit(93191)
            }
        }
        MethodTrace.exit(93199)
        // May return before the launched test request has run.
        return response
    }
}
