/*
 * Request body whose track data Gson writes under the "multi_sensor_linkage" key; the parent
 * Method constructor receives "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PanoramaStitchCloseupTrackReq(@SerializedName("multi_sensor_linkage") val trackMoveData: ManualTrackBean) : Method("do") {
    init {
        MethodTrace.enter(42918)
        MethodTrace.exit(42918)
    }
}
