/*
 * Keeps one sensitivity value for a channel and sends it to the device, choosing between two audio
 * requests according to cloudMode. loadSensitivity reads the value from SettingManagerContext.
 * setSensitivity stores the new value first and then sends it. The shared responseCallback writes
 * the value back to the cache on success, or reloads the cached value on failure. Set cloudMode
 * before loading or sending, because it picks both the cache slot and the request.
 */
package app.devicesetting.viewmodel

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.ResponseCallback
import devicesetting.SettingAudioManagerImp
import tracelog.MethodTrace

class SensitivityViewModel : DeviceSettingViewModel() {
    private var cloudMode: Boolean = false
    private var sensitivity = 0

    fun getSensitivity() = sensitivity

    fun isCloudMode() = cloudMode

    fun setSensitivity(sensitivity: Int) {
        MethodTrace.enter(109136)
        // Stored before the request so that the callback's getSensitivity() returns the value
        // being sent.
        this.sensitivity = sensitivity
        if (cloudMode) {
            SettingAudioManagerImp.querySpeakerInfo(
                getDeviceSetting().devID,
                sensitivity,
                channelId,
                streamId,
                responseCallback
            )
        } else {
            SettingAudioManagerImp.queryAudioPlay(
                getDeviceSetting().devID,
                sensitivity,
                channelId,
                streamId,
                responseCallback
            )
        }
        MethodTrace.exit(109136)
    }

    fun setCloudMode(cloudMode: Boolean) {
        this.cloudMode = cloudMode
    }

    fun loadSensitivity() {
        MethodTrace.enter(109135)
        // Cloud mode reads the channel's preset-id slot and passes the microphone volume as the
        // second argument; otherwise it reads the channel sensitivity slot with the speaker
        // volume.
        sensitivity = if (cloudMode) {
            SettingManagerContext.instance.getChannelPtzPresetId(channelId, getDeviceSetting().getMicrophoneVolume())
        } else {
            SettingManagerContext.instance.getChannelSensitivity(channelId, getDeviceSetting().getSpeakerVolume())
        }
        MethodTrace.exit(109135)
    }

    /**
     * A single callback serves both request kinds. It checks cloudMode when the response arrives,
     * so changing the mode while a request is pending writes the value to the other cache slot.
     */
    private val responseCallback = object : ResponseCallback {
        override fun onLoading() {
            MethodTrace.enter(109132)
            updateBaseUIState("")
            MethodTrace.exit(109132)
        }

        override fun onResponse(resp: DevResponse) {
            MethodTrace.enter(109133)
            updateBaseUIState(dismissLoading = true)
            if (resp.error == 0) {
                if (isCloudMode()) {
                    SettingManagerContext.instance.setChannelPtzPresetId(
                        channelId,
                        getSensitivity()
                    )
                } else {
                    SettingManagerContext.instance.setChannelSensitivity(
                        channelId,
                        getSensitivity()
                    )
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(resp.error))
                // Rolls the value back to what the cache holds, because the failed request left
                // the unsent value in sensitivity.
                loadSensitivity()
            }
            MethodTrace.exit(109133)
        }
    }
}
