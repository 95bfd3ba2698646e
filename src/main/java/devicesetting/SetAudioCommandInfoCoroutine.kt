/*
 * Builds a set-audio-command request from an on/off flag, sends it through
 * TPDeviceInfoStorageContext and returns the DevResponse. It does not suspend, so it runs on the
 * caller's thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioCommandInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioCommandWrapper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetAudioCommand
import tracelog.MethodTrace

internal fun setAudioCommandInfoCoroutine(isOn: Boolean, devID: String, channelId: Int, listType: Int): DevResponse {
    MethodTrace.enter(93069)
    // The boolean becomes the string "on" or "off", nested inside the bean, the wrapper and the
    // request.
    val reqSetAudioCommand = ReqSetAudioCommand(
        AudioCommandWrapper(AudioCommandInfoBean(if (isOn) "on" else "off")))
    return TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, reqSetAudioCommand, true).also {
        MethodTrace.exit(93069)
    }
}
