package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Both spellings are kept because devices may send either key; callers must check waitTime and
 * fall back to waitTimeOld.
 */
data class FirmwareDownloadTime(
    @SerializedName("wait_time")
    val waitTime: Int? = null,

    // legacy, misspelled key still sent by some devices
    @SerializedName("wati_time")
    val waitTimeOld: Int? = null,

    @SerializedName("retry_time")
    val retryTime: Int? = null
)
