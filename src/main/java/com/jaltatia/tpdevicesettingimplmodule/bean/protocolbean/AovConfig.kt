/*
 * Holds nullable recording settings, with Gson mapping the snake_case keys record_resolution,
 * record_time and det_interval onto these fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AovConfig(
    @SerializedName("record_resolution")
    val recordResolution: String? = null,
    @SerializedName("record_time")
    val recordTime: Int? = null,
    @SerializedName("det_interval")
    val detInterval: Int? = null
)
