/*
 * Gson-mapped firmware download wait time, read from either of two JSON keys into separate
 * nullable fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FirmwareDownloadWaitTime(
    @SerializedName("wait_time")
    val waitTime: Int? = null,
    @SerializedName("wati_time")
    val waitTimeOld: Int? = null,
)
