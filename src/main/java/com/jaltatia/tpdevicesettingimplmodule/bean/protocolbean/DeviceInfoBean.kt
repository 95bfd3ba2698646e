/*
 * With Gson, deviceInfo reads the device_info key and defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoBean (
        @SerializedName("device_info")
        val deviceInfo: DevInfo? = null
)
