/*
 * Request body with an optional TourModifyWrapper under tour, with method defaulting to do.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqTourModify(
    val tour: TourModifyWrapper?,
    val method: String = "do"
) {
    init {
        MethodTrace.begin(46519)
        MethodTrace.end(46519)
    }
}
