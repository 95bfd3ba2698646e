/*
 * Holds the chm_device_discovery key as a string with no default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class Chm(
    @SerializedName("chm_device_discovery")
    val chmDeviceDiscovery: String
)
