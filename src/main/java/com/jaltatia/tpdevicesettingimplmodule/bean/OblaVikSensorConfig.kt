package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Only version has no default, so it must always be passed, even as null.
 */
data class OblaVikSensorConfig(
    @JsonKeyName("sensor_id")
    var id: String? = null,
    val name: String?  = null,
    @JsonKeyName("vendor")
    val vendorId: String? = null,
    val type: String? = null,
    val frequency: String? = null,
    val version: String?,
)
