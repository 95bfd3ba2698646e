/*
 * Holds the low and normal battery percentages, which Gson maps from the snake_case keys
 * low_percent and normal_percent.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class BatterySetting(
    @SerializedName("low_percent")
    val lowPercent: Int? = null,
    @SerializedName("normal_percent")
    val normalPercent: Int? = null
)
