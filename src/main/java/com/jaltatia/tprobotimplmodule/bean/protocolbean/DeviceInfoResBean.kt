/*
 * Response wrapper: nullable DeviceInfoBean under device_info, null when the key is absent.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoResBean(
    @SerializedName("device_info")
    val deviceInfo: DeviceInfoBean? = null
)
