package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * stop_calibrating 接口请求实体
 */
data class StopCalibrateReqBean (
    @SerializedName("master_chn_id")
    val masterChannelID: String? = null,
    @SerializedName("slave_chn_id")
    val slaveChannelID: String? = null
)
