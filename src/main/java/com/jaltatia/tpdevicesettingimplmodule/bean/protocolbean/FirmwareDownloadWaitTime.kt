package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either key may arrive; both are kept so a reader can use whichever is set.
 */
data class FirmwareDownloadWaitTime(
    @c_2("wait_time")
    val waitTime: Int? = null,
    @c_2("wati_time")
    val waitTimeOld: Int? = null,
)
