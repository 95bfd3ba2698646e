/*
 * Maps a ShareDeviceListByResult into the flat ShareResult4Web reported to the web side.
 * fromDeviceListResult turns absent strings into empty ones and wraps the conversion in
 * MethodTrace enter and exit calls.
 */
package com.jaltatia.superapp.bridge.share

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResult
import tracelog.MethodTrace

internal data class ShareResult4Web(
    val cloudDeviceID: String = "",
    val sharerUserName: String = "",
    val channelID: Int = 0,
    val errorCode: Int = 0
) {
    companion object {
        fun fromDeviceListResult(shareDeviceListByResult: ShareDeviceListByResult): ShareResult4Web {
            MethodTrace.enter(55406)
            val cloudDeviceID = shareDeviceListByResult.deviceId ?: ""
            val sharerUserName = shareDeviceListByResult.sharerUserName ?: ""
            // channelID is parsed from the subDevice string with toIntSafe, and a null subDevice
            // gives -1.
            val subDevice = shareDeviceListByResult.subDevice?.toIntSafe() ?: -1
            return ShareResult4Web(cloudDeviceID, sharerUserName, subDevice, shareDeviceListByResult.errorCode).also {
                MethodTrace.exit(55406)
            }
        }
    }
}
