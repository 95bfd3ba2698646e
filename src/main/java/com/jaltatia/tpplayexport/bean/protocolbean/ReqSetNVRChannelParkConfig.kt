/*
 * Outer request placing a ReqSetNVRChannelParkConfigWrapper under ptz, with method defaulting to
 * "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqSetNVRChannelParkConfig(val ptz:ReqSetNVRChannelParkConfigWrapper,val method:String="do"){

    init {
        MethodTrace.enter(46034)
        MethodTrace.exit(46034)
    }
}
