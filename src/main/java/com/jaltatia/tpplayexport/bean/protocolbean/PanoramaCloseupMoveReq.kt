/*
 * Request that passes "do" to the Method base and serializes its AbsoluteData under
 * "panorama_closeup", holding the PanoramaCloseupAbsMove under "absolute_move".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PanoramaCloseupMoveReq(
    @SerializedName("panorama_closeup")
    val absMoveData: AbsoluteData
): Method("do") {
    init {
        MethodTrace.enter(42757)
        MethodTrace.exit(42757)
    }

    data class AbsoluteData(
        @SerializedName("absolute_move")
        val absMove: PanoramaCloseupAbsMove? = null
    )
}
