/*
 * Holds master and slave channel IDs as nullable strings, the body nested under
 * check_calib_status.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckCalibStatusReqBean(
    @SerializedName("master_chn_id")
    val masterChannelID: String? = null,
    @SerializedName("slave_chn_id")
    val slaveChannelID: String? = null
)
