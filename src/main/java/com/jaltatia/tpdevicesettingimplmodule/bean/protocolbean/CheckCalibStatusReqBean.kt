package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Master and slave channel ids are sent as strings, both optional.
 */
data class CheckCalibStatusReqBean(
    @JsonKeyName("master_chn_id")
    val masterChannelID: String? = null,
    @JsonKeyName("slave_chn_id")
    val slaveChannelID: String? = null
)
