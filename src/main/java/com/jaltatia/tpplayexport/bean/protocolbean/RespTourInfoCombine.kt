package com.jaltatia.tpplayexport.bean.protocolbean

import g6.c_2

/**
 * Both parts are nullable, so either block may be absent from a response.
 */
data class RespTourInfoCombine(
    @c_2("tour_info")
    val tourInfo: TourInfoBean?,
    @c_2("scan_tour")
    val scanTour: ScanTourBean?,
)
