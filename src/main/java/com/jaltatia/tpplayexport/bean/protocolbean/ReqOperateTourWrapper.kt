/*
 * Places an OperateTour under the operate_tour key, so ReqOperateTour serializes as
 * tour.operate_tour.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqOperateTourWrapper(
    @SerializedName("operate_tour")
    val operateTour : OperateTour
) {
    init {
        MethodTrace.enter(45593)
        MethodTrace.exit(45593)
    }
}
