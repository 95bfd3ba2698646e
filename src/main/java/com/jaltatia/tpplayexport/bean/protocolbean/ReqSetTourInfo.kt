/*
 * Request body that carries a TourInfoWrapper under tour, with method defaulting to set.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqSetTourInfo(
    val tour: TourInfoWrapper,
    val method: String = "set"
) {
    init {
        MethodTrace.begin(46443)
        MethodTrace.end(46443)
    }
}
