package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Reads only the "tour_1" key; other tour keys are not mapped here.
 */
data class RespPTZTour1Detail(
    @JsonKeyName("tour_1")
    val tour1: RawPTZTourDetailBean?
)
