/*
 * Maps the JSON keys error_code and device_info onto a nullable integer code and a BasicInfoRes.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RouterPassthroughInfo(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("device_info")
    val basicInfo: BasicInfoRes? = null
)
