package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * chmDeviceDiscovery has no default and is non-null, so "chm_device_discovery" must be present.
 */
data class Chm(
    @JsonKeyName("chm_device_discovery")
    val chmDeviceDiscovery: String
)
