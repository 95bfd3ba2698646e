/*
 * Holds one nullable ChmSetDeviceInfo, serialized under the key "chm_set_device_info".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmInfoSet(
    @SerializedName("chm_set_device_info")
    val chmSetDeviceInfo: ChmSetDeviceInfo?
)
