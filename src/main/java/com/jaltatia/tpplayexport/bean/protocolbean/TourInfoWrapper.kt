/*
 * Wraps a TourInfoBean under the "tour_info" key; the value may be null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class TourInfoWrapper(
    @SerializedName("tour_info")
    val tourInfo: TourInfoBean?
)
