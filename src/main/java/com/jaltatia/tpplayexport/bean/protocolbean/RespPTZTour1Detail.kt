package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * Reads only the "tour_1" key; other tour keys are not mapped here.
 */
data class RespPTZTour1Detail(
    @JsonKeyName("tour_1")
    val tour1: RawPTZTourDetailBean?
)
