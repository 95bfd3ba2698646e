package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The request body sends this nested map under the "linecross_detection" key, and the base Method
 * is built with "do".
 */
data class NVRChannelLineCrossRegionAdd constructor(

    @SerializedName("linecross_detection")
    val linecrossingDetection: Map<String, Map<String, List<LineCrossRegionInfo>>>
) : Method("do"){

    override fun toString(): String {
        // The trace calls bracket the string build with the same id 61548, so any new early return
        // must also call MethodTrace.exit.
        MethodTrace.enter(61548)
        val result = "NVRChannelLineCrossRegionAdd(linecrossingDetection=$linecrossingDetection)"
        MethodTrace.exit(61548)
        return result
    }


}
