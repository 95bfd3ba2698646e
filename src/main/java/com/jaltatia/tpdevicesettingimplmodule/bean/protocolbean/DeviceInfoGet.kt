/*
 * Passes "get" to Method and puts an optional CommonGetBean under device_info.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoGet (
        @SerializedName("device_info")
        val deviceInfo: CommonGetBean? = null
    ):Method("get")
