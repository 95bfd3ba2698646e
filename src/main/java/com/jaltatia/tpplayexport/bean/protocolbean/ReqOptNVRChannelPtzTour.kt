/*
 * Outer request placing the tour wrapper under key ptz; method defaults to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqOptNVRChannelPtzTour(
    val ptz : ReqOptNVRChannelPtzTourWrapper,
    val method : String = "do"
) {
    init {
        MethodTrace.enter(45623)
        MethodTrace.exit(45623)
    }
}
