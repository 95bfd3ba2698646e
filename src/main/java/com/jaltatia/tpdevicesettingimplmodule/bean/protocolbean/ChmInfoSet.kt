package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the payload under the "chm_set_device_info" key; null leaves that key unset.
 */
data class ChmInfoSet(
    @c_2("chm_set_device_info")
    val chmSetDeviceInfo: ChmSetDeviceInfo?
)
