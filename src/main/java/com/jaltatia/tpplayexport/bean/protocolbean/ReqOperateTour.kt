/*
 * Nests a tour operation under key tour; method defaults to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

//operate tour
data class ReqOperateTour(
    val tour : ReqOperateTourWrapper,
    val method : String = "do"
) {
    init {
        MethodTrace.enter(45544)
        MethodTrace.exit(45544)
    }
}
