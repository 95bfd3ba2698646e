/*
 * Sends a ring setting for a device channel and reports the device's response on the main thread.
 * The request includes the ring type and sound id only when the channel's display capability says
 * it supports them. The request is built as Ring inside CameraDisplayerAudio inside
 * CameraDisplayerAudioSet. On a non-negative error, selectID is stored in the shared display
 * config before the callback runs.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CameraDisplayerAudioSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Ring
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import app.res.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun audioRingSetter(deviceId: String, channelId: Int, ringType: Int, selectID: String, callback: DevResponseCallback) {
    MethodTrace.enter(93718)
    val deviceSetting = DeviceSettingManagerImpl.findDeviceSetting(deviceId, channelId)
    val capBean = ServiceLocator.getDeviceAddService().obtainCameraDisplayCapability(deviceId, channelId)
    // A null capability or an unsupported feature leaves that field null, so a channel supporting
    // only ring types sends type = ringType and id = null.
    val ring = Ring(
        type = if (capBean?.isSupportRingType == true) ringType else null,
        id = if (capBean?.isSupportRingAudioLib == true) selectID else null,
    )
    val camersDisplayerAudio = CameraDisplayerAudio(ring)
    val cameraDisplayerAudioSet = CameraDisplayerAudioSet(camersDisplayerAudio)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1,
        channelId, cameraDisplayerAudioSet)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(93710)
        // Any error of zero or more counts as success here. The config is updated before
        // onResponse so the callback already sees the new selectedID.
        if (response.error >= 0) {
            SettingManagerContext.getIpcDisplayConfig()?.let {
                it.selectedID = selectID
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(93710)
    }
    MethodTrace.exit(93718)
}
