/*
 * Builds a greeter mute setting for one channel and sends it to the device. Only when the device
 * reports success does it copy the values into the config bean of the shared GreeterConfig
 * instance. The DevResponse is returned unchanged, so the caller sees the device error.
 */
package devicesetting

import app.devicehelper.plusOneClamped
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import tracelog.MethodTrace

/**
 * Coroutine to set greeter mute config.
 */
internal class SetGreeterMuteCoroutine(
    private val muteEnable: Boolean,
    private val triggerTime: Int,
    private val seconds: Int,
    private val channel: Int,
    private val devId: String,
    private val index: Int
) {
    suspend operator fun invoke(): DevResponse {
        MethodTrace.enter(93155)
        // The protocol carries strings: the flag becomes "on" or "off", and both numbers become
        // decimal text, e.g. a triggerTime of 3 is sent as "3".
        val greeterRawBean = GreeterRawBean(
            enabled = if (muteEnable) "on" else "off",
            triggerTimes = triggerTime.toString(),
            seconds = seconds.toString()
        )
        val requestMap = HashMap<String, GreeterRawBean>()
        requestMap["chn${channel.plusOneClamped()}_greeter_mute"] = greeterRawBean

        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channel, index,
            ReqGreeterRaw(requestMap),
            true
        )
        // The cached config is updated only after error 0, so it matches what the device accepted.
        // A failed request leaves the old values in place.
        if (response.error == 0) {
            val greeterMuteConfig = GreeterConfig.getInstance().configBean
            greeterMuteConfig.isMuteEnable = muteEnable
            greeterMuteConfig.triggerTime = triggerTime
            greeterMuteConfig.seconds = seconds
        }
        MethodTrace.exit(93155)
        return response
    }
}
