/*
 * Wraps a ReqModifyTourWrapper under the "modify_tour" key; the value may be null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class TourModifyWrapper(
    @SerializedName("modify_tour")
    val modifyTour: ReqModifyTourWrapper?
)
