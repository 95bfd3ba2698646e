/*
 * Sets the talk audio level on one device channel, then on the main dispatcher caches the new
 * level after a success and reports the outcome.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudioSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TalkAudio
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SetTalkAudioCoroutine(
    value: Int,
    devId: String,
    chId: Int,
    callback: (Int) -> Unit
) {
    val cddSet = CameraDisplayerAudioSet(CameraDisplayerAudio(talkAudio = TalkAudio(value)))
    val response = TPDeviceInfoStorageContext.sendRequest(devId,-1,chId,cddSet, false)
    // Both the cached talkVolume write and the callback run on the main dispatcher.
    withContext(Dispatchers.Main) {
        if ((response.error == 0)) {
            SettingManagerContext.getIpcDisplayConfig()?.talkVolume = value
        }
        // Only the error code is reported, 0 meaning success, and it is reported whether or not
        // the request worked.
        callback(response.error)
    }
}
