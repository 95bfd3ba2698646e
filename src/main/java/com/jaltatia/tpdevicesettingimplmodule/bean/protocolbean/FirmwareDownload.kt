package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class FirmwareDownload constructor(
    @JsonKeyName("fw_download") val firmwareDownload: String = "null"
){
    init {
        MethodTrace.enter(50509)
        MethodTrace.exit(50509)
    }
}
