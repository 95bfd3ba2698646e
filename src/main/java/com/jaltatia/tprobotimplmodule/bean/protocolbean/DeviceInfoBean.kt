/*
 * Nests a nullable BasicInfoBean read from the basic_info key.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceInfoBean(
    @SerializedName("basic_info")
    val basicInfo: BasicInfoBean? = null
)
