/*
 * Gives one device's add outcome, identified by ip and uuid; -1 marks an error code or channel id
 * that was never set.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmAddDevResult(
    @SerializedName("error_code")
    val errorCode: Int = -1,
    val ip: String = "",
    val uuid: String = "",
    @SerializedName("chn_id")
    val chnId: Int = -1
)
