package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * JSON keys are snake_case. A missing key leaves the matching percent null.
 */
data class BatterySetting(
    @JsonKeyName("low_percent")
    val lowPercent: Int? = null,
    @JsonKeyName("normal_percent")
    val normalPercent: Int? = null
)
