/*
 * Extends Method with "do" and carries a cloud_config payload, which defaults to a
 * FirmwareDownload built with no arguments.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DownloadFirmwareDo(
    @field:SerializedName("cloud_config")
    val cloudConfig: FirmwareDownload = FirmwareDownload()
): Method("do") {
    init {
        MethodTrace.begin(49759)
        MethodTrace.end(49759)
    }
}
