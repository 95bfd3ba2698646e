/*
 * Describes a do request for tour status, nesting GetTourStatus inside TourStatusWrapper, whose
 * field Gson writes under the get_tour_status key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ReqGetPTZTourStatus(
    val tour: TourStatusWrapper,
    val method: String = "do"
) {
    data class TourStatusWrapper(@SerializedName("get_tour_status") val getTourStatus: GetTourStatus) {
        init {
            MethodTrace.enter(44109)
            MethodTrace.exit(44109)
        }
    }
    /**
     * No defaults here: callers must pass id and channel, though channel may be null.
     */
    data class GetTourStatus(
        val id: List<String>,
        val channel :String?
    ) {
        init {
            MethodTrace.enter(44060)
            MethodTrace.exit(44060)
        }
    }
    init {
        MethodTrace.enter(44157)
        MethodTrace.exit(44157)
    }
}
