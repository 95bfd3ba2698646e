package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Master and slave channel ids are sent as strings, both optional.
 */
data class CheckCalibStatusReqBean(
    @JsonKeyName("master_chn_id")
    val masterChannelID: String? = null,
    @JsonKeyName("slave_chn_id")
    val slaveChannelID: String? = null
)
