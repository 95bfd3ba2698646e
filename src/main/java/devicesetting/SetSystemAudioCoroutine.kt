/*
 * Sets the system audio level on one device channel by sending a request and suspending until its
 * reply arrives. The reply is then handled on the main dispatcher, where a success also stores the
 * new level in the cached display config, if one exists.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudioSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SystemAudio
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SetSystemAudioCoroutine(
    devId: String,
    chId: Int,
    value: Int,
    callback: ResponseCallback
) {
    val cddSet = CameraDisplayerAudioSet(CameraDisplayerAudio(systemAudio = SystemAudio(value)))
    val response = TPDeviceInfoStorageContext.sendRequest(devId,-1,chId,cddSet)
    withContext(Dispatchers.Main){
        if ((response.error == 0)) {
            SettingManagerContext.getIpcDisplayConfig()?.systemVolume = value
        }
        // The callback receives the full reply on failure too, after any cache update.
        callback.onResponse(response)
    }
}
