package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps basic_info, and stays null when the response has no such key.
 */
data class DeviceInfoBean(
    @c_2("basic_info")
    val basicInfo: BasicInfoBean? = null
)
