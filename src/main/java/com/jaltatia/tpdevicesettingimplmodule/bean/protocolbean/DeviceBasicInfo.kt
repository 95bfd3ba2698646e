/*
 * With Gson, basicInfo maps the device_info key and defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceBasicInfo(
    @SerializedName("device_info")
    val basicInfo: BasicInfo? = null
)
