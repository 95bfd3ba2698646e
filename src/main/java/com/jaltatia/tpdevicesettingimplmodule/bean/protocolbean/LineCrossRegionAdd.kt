/*
 * Sends line-crossing regions under the "linecrossing_detection" key, as two levels of
 * string-keyed maps ending in LineCrossRegionInfo lists.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LineCrossRegionAdd (@SerializedName("linecrossing_detection")val linecrossingDetection: Map<String,Map<String,List<LineCrossRegionInfo>>>): Method("do") {
    /**
     * Passes "do" to Method; this block only traces construction.
     */
    init {
        MethodTrace.enter(56953)
        MethodTrace.exit(56953)
    }
}
