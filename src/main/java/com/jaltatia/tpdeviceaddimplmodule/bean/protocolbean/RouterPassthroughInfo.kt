package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both errorCode and basicInfo are optional, so either may be null.
 */
data class RouterPassthroughInfo(
    @c_2("error_code")
    val errorCode: Int? = null,
    @c_2("device_info")
    val basicInfo: BasicInfoRes? = null
)
