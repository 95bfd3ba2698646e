/*
 * Generic cloud reply; err reads error_code or any of three alternate keys, and result stays raw
 * JSON.
 */
package com.jaltatia.tpnetworkutil.bean

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class CloudResponseBean(
    @SerializedName(value = "error_code", alternate = ["errCode", "errorCode", "code"])
    val err: Int,
    val msg: String?,
    val result: JsonElement?
)
