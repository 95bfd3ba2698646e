/*
 * Sends a HardDiskManagerInfoSet to a device channel and returns the DevResponse unchanged,
 * leaving any error check and thread choice to the caller.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoSet
import tracelog.MethodTrace

suspend fun setSdVideoPictureRatioRequest(
    cloudDeviceID: String,
    channel: Int,
    channelType: Int,
    hardDiskManagerInfoSet: HardDiskManagerInfoSet
): DevResponse {
    MethodTrace.enter(90830)
    // No dispatcher switch happens here, unlike resetRequest, so this runs on whatever context
    // called it.
    val response = TPDeviceInfoStorageContext.sendRequest(
        cloudDeviceID,
        channel,
        channelType,
        hardDiskManagerInfoSet,
        false
    )
    MethodTrace.exit(90830)
    return response
}
