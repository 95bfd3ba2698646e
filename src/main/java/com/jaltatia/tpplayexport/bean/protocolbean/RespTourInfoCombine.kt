package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts are nullable, so either block may be absent from a response.
 */
data class RespTourInfoCombine(
    @c_2("tour_info")
    val tourInfo: TourInfoBean?,
    @c_2("scan_tour")
    val scanTour: ScanTourBean?,
)
