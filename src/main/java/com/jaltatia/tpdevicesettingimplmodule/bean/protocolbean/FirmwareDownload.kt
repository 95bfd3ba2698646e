/*
 * Holds the fw_download value; built without an argument it defaults to the text "null", not
 * Kotlin null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FirmwareDownload constructor(
    @SerializedName("fw_download") val firmwareDownload: String = "null"
){
    init {
        MethodTrace.enter(50509)
        MethodTrace.exit(50509)
    }
}
