/*
 * Groups the tour_info and scan_tour JSON objects of one reply, and either may be absent and stay
 * null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespTourInfoCombine(
    @SerializedName("tour_info")
    val tourInfo: TourInfoBean?,
    @SerializedName("scan_tour")
    val scanTour: ScanTourBean?,
)
