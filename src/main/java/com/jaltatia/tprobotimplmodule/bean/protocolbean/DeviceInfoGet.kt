/*
 * Requires a CommonGetBean under device_info; passes "get" to its Method superclass.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoGet(
    @SerializedName("device_info")
    val deviceInfo: CommonGetBean
): Method("get")
