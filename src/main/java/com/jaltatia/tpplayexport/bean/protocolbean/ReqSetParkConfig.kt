/*
 * Request body that sends park configs keyed by string under ptz, with method defaulting to set.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqSetParkConfig(
    val ptz: Map<String, RawParkConfigBean>,
    val method: String = "set"
) {
    init {
        MethodTrace.begin(46200)
        MethodTrace.end(46200)
    }
}
