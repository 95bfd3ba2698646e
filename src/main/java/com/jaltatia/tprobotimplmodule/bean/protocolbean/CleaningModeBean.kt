/*
 * Cleaning-mode parameters for Gson: the annotated fields use the snake_case JSON keys they name,
 * while mode keeps its own name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so the class can be built with no arguments.
 */
data class CleaningModeBean(
    var mode: String? = null,
    @field:SerializedName("clean_area_point_1")
    var cleanAreaPointOne: String? = null,
    @field:SerializedName("clean_area_point_2")
    var cleanAreaPointTwo: String? = null,
    @field:SerializedName("area_clean_id")
    var areaCleanID: String? = null,
    @field:SerializedName("new_map_flag")
    var newMapFlag: Int? = null,
)
