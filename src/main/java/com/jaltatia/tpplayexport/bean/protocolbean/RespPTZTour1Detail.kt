/*
 * Reads only the tour_1 entry of a reply into RawPTZTourDetailBean.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespPTZTour1Detail(
    @SerializedName("tour_1")
    val tour1: RawPTZTourDetailBean?
)
