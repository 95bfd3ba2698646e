package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * stop_calibrating 接口请求实体
 */
data class StopCalibrateReqBean (
    @JsonKeyName("master_chn_id")
    val masterChannelID: String? = null,
    @JsonKeyName("slave_chn_id")
    val slaveChannelID: String? = null
)
