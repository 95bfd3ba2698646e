package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Response counterpart of DeviceInfoGet, and deviceInfo is null if the key is missing.
 */
data class DeviceInfoResBean(
    @c_2("device_info")
    val deviceInfo: DeviceInfoBean? = null
)
