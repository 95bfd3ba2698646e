/*
 * Gives one remote device's outcome: error code, device id and channel id. -1 and an empty string
 * are the defaults for values not set.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmAddRemoteDevResult(
    @SerializedName("error_code")
    val errorCode: Int = -1,
    @SerializedName("device_id")
    val deviceId: String = "",
    @SerializedName("chn_id")
    val chnId: Int = -1
)
