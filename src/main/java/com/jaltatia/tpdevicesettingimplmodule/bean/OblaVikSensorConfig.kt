package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * The sensor settings a set request sends; a warning-rules change sends only id, name and rules.
 */
data class OblaVikSensorConfig(
    @SerializedName("sensor_id")
    var id: String? = null,
    val name: String?  = null,
    @SerializedName("vendor")
    val vendorId: String? = null,
    val type: String? = null,
    val frequency: String? = null,
    val version: String? = null,
    @SerializedName("warning_rules")
    val rules: List<OblaVikSensorWarningRule>? = null,
)
