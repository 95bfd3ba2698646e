/*
 * Gson model for two display flags that are carried as strings rather than booleans; each defaults
 * to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BackendBoxDisplayResponseBean(
    @SerializedName("box_display_enabled")
    val boxDisplayEnabled: String? = null,
    @SerializedName("region_display_enabled")
    val regionDisplayEnabled: String? = null
)
