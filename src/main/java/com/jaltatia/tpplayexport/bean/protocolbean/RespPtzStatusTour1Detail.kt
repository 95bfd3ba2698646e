/*
 * Maps the tour_1 JSON field, and the tour counts as on only when it equals 1, so null reads as
 * off.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespPtzStatusTour1Detail(
    @SerializedName("tour_1")
    val tour1: Int? = null
) {
    val isPtzTourOn: Boolean
        get() = tour1 == 1
}
