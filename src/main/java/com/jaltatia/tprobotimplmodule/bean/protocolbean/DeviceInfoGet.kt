package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other beans, deviceInfo is non-null and is sent under Method("get").
 */
data class DeviceInfoGet(
    @c_2("device_info")
    val deviceInfo: CommonGetBean
): Method("get")
