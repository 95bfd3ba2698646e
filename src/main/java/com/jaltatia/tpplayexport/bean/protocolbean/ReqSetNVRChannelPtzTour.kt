/*
 * Outer request holding a nullable ReqSetNVRChannelPtzTourWrapper as ptz, with method defaulting
 * to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqSetNVRChannelPtzTour(val ptz: ReqSetNVRChannelPtzTourWrapper?,val method:String="do"){

    init {
        MethodTrace.enter(46125)
        MethodTrace.exit(46125)
    }
}
