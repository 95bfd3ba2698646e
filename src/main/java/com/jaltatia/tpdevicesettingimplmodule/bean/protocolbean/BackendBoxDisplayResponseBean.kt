package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both flags stay strings as sent, not booleans; each defaults to null when absent.
 */
data class BackendBoxDisplayResponseBean(
    @JsonKeyName("box_display_enabled")
    val boxDisplayEnabled: String? = null,
    @JsonKeyName("region_display_enabled")
    val regionDisplayEnabled: String? = null
)
