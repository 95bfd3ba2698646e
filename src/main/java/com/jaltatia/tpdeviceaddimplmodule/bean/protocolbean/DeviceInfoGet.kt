package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body for the "get" method; deviceInfo stays null unless a "device_info" object is
 * present.
 */
data class DeviceInfoGet(
    @c_2("device_info")
    val deviceInfo: DeviceInfo? = null
): Method("get")
