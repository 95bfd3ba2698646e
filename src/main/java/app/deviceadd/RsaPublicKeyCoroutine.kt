/*
 * Sends a Hyfi request, with most of its fields null, to the device with the given cloudDeviceID
 * and channel, and returns the unparsed response.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import tracelog.MethodTrace

suspend fun RsaPublicKeyCoroutine(cloudDeviceID: String, channelID: Int) : DevResponse {
    MethodTrace.enter(11110)
    val hyfiRequest = Hyfi(HyfiBean(null, "null", null, null))
    // The device is addressed by its cloud ID string rather than a numeric devID.
    var playForDevice = TPDeviceInfoStorageContext.sendRequest(
        cloudDeviceID,
        -1,
        channelID,
        hyfiRequest
    )
    MethodTrace.exit(11110)
    return playForDevice
}
